/*
 * Shows one charging station's details. The "id" argument is read when the fragment attaches, and
 * the station is requested once the activity is created. The request sends a location chosen by
 * AppConfig, and the response fills the views that StationDetailUi builds. Binding works only
 * through shared view ids, so each id used in bindDetail must exist in that layout. The argument
 * has to be read before onActivityCreated runs, and the view must exist when the response arrives,
 * or nothing is bound.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.cengalabs.flatui.views.FlatButton
import com.zennoren.proa.application.fragment.anko.AnkoProaFragment
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.home.domain.StationDetail
import com.selnebex.dingchong.module.home.domain.StationDetailResponse
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.net.MapNavigator
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.sdk25.coroutines.onClick

class StationDetailFragment : AnkoProaFragment() {

    /**
     * Stays null when the fragment has no arguments, and in that case no request is made.
     */
    private var stationId: String?=null

    /**
     * Built once for each fragment instance, with retry on connection failure turned on before the
     * service is created.
     */
    private val stationApi=RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Fragment> {
        return StationDetailUi()
    }

    override fun initView(view: View?) {
    }

    @SuppressLint("MissingSuperCall")
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments!=null){
            // Kept as a string and converted to Int only in onActivityCreated; toInt throws
            // NumberFormatException for a non-numeric value.
            stationId=arguments!!.getString("id")
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        stationId?.apply {
            // Runs after the view hierarchy exists, so the response can be bound into it.
            loadStation(toInt())
        }
    }

    private fun loadStation(id:Int){
        // When AppConfig.isEnabled() is true, the fixed defaultLocation is sent instead of
        // currentLocation; the chosen value must be non-null.
        val location=if (AppConfig.isEnabled()) AppConfig.defaultLocation else AppConfig.currentLocation
        // The subscription is tied to the fragment's lifecycle through RxUtils; a failure leaves
        // every value field with its empty initial text.
        RxUtils.subscribeWithFragmentLifecycle(this@StationDetailFragment,
                stationApi.getStationDetail(id,location!!.latitude,location.longitude),
                object : ApiSubscriber<StationDetailResponse>(true){
                    override fun onSuccess(s: String?, t: StationDetailResponse) {
                        // t.data may be null, and then bindDetail changes nothing.
                        bindDetail(t.data)
                    }

                    override fun onFailure(s: String?) {
                    }
                })
    }

    private fun bindDetail(detail: StationDetail?){
        // Null text fields show as empty strings, and counts are joined as they are, so
        // quikleisure 2 with quik 5 gives 空闲2/共5个, and a null _price gives only the unit suffix.
        detail?.apply {
            (view?.findViewById(com.zennoren.proa.R.id.title) as TextView).setText(_name?:"")
            (view?.findViewById(R.id.address) as TextView).setText(_address?:"")

            (view?.findViewById(R.id.fast) as TextView).setText("空闲"+quikleisure+"/"+"共"+quik+"个")
            (view?.findViewById(R.id.slow) as TextView).setText("空闲"+slowleisure+"/"+"共"+slow+"个")

            (view?.findViewById(R.id.price) as TextView).setText((_price?:"")+"元/度")

            (view?.findViewById(R.id.time) as TextView).setText(_openTime?:"")

            (view?.findViewById(R.id.phone) as TextView).setText(_phone?:"")

            (view?.findViewById(R.id.detail) as TextView).setText(_chargeDesc?:"")

            (view?.findViewById(R.id.navBt) as FlatButton).onClick {
                // Missing coordinates fall back to 0.0, so a station without _lat and _lng is
                // passed to the chooser as LatLng(0.0, 0.0).
                MapNavigator.showMapChooser(getContext(),LatLng(_lat?:0.0, _lng?:0.0),_name?:"")
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
