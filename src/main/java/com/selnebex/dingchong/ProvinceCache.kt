/*
 * Reads the bundled province.json asset on a background thread into companion-level fields, and
 * builds the network request for the list of opened cities. loadProvinces starts a new thread
 * running ProvinceLoader, which joins the asset's lines into provinceJson and then parses that
 * text with Gson into provinces. Until that thread finishes, both fields keep their empty
 * defaults. fetchOpenedCities gets an ApiService from RetrofitClient and maps each CityResponse to
 * its inner city list through CityListMapper.
 */
package com.selnebex.dingchong

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.home.domain.City
import com.selnebex.dingchong.module.home.domain.CityResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 省份缓存
 */
class ProvinceCache {

    companion object {
        /**
         * Because the target type is List<Any>, the elements are Gson's generic objects for
         * untyped JSON.
         */
        private var provinces: List<Any> = emptyList()
        private var provinceJson: String = ""

        fun loadProvinces(context: Context) {
            startProvinceLoader(context)
        }

        private fun startProvinceLoader(context: Context) {
            // Each call starts another thread that rereads and reparses the asset, and the call
            // returns before loading completes.
            Thread(ProvinceLoader(context)).start()
        }

        internal class ProvinceLoader(private val context: Context) : Runnable {
            override fun run() {
                val isr = InputStreamReader(context.resources.assets.open("province.json"))
                val br = BufferedReader(isr)
                var line: String? = ""
                var json = ""
                br.use {
                    line = br.readLine()
                    while (line != null) {
                        // Line breaks are dropped, which the JSON parser does not need.
                        json += line
                        line = br.readLine()
                    }
                }
                provinceJson = json

                // The anonymous TypeToken subclass keeps the generic List<Any> type, which Gson
                // needs at runtime.
                val type = object : TypeToken<List<Any>>() { }.type
                provinces = Gson().fromJson(provinceJson, type)
            }
        }

        fun fetchOpenedCities(): Flowable<List<City>> {
            // The !! throws if RetrofitClient returns no instance.
            return RetrofitClient.getInstance()!!
                    .setRetryOnConnectionFailure(true)
                    .setTimeoutSeconds(15).create(ApiService::class.java)
                    .getOpenedCities()
                    .map(CityListMapper)
        }

        object CityListMapper : Function<CityResponse, List<City>> {
            override fun apply(value: CityResponse): List<City> {
                return value.data.cityList
            }
        }
    }
}
