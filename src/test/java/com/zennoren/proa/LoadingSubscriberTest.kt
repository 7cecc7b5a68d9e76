package com.zennoren.proa

import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase
import com.selnebex.dingchong.testing.AppTest
import com.zennoren.proa.usecase.network.LoadingSubscriber
import com.zennoren.proa.usecase.network.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** How LoadingSubscriber routes a failed request to its three handlers. */
@RunWith(RobolectricTestRunner::class)
class LoadingSubscriberTest : AppTest() {

    private class Recorder : LoadingSubscriber<LoadHomeCase.ResponseValues>(false) {
        val done = CountDownLatch(1)
        var route = ""
        var code = 0

        override fun onNext(t: LoadHomeCase.ResponseValues) {
            route = "next"
        }

        override fun onError(throwable: Throwable, response: Response<*>?) {
            route = "http"
            code = response?.code() ?: -1
            done.countDown()
        }

        override fun onInternetNoConnect(throwable: Throwable) {
            route = "noConnect"
            done.countDown()
        }

        override fun onTimeOut(throwable: Throwable) {
            route = "timeout"
            done.countDown()
        }
    }

    private fun request(baseUrl: String): Recorder {
        val client = RetrofitClient(RuntimeEnvironment.getApplication(), baseUrl, false, 1, null)
        val recorder = Recorder()
        client.create(ApiService::class.java).getHomePage().subscribe(recorder)
        recorder.done.await(10, TimeUnit.SECONDS)
        return recorder
    }

    @Test
    fun httpErrorGoesToOnErrorWithTheResponse() {
        val recorder = request(server.baseUrl.replace("/charging/app/", "/missing/"))
        assertEquals("http", recorder.route)
        assertEquals(404, recorder.code)
    }

    @Test
    fun refusedConnectionGoesToOnInternetNoConnect() {
        val port = ServerSocket(0).use { it.localPort }
        assertEquals("noConnect", request("http://127.0.0.1:$port/").route)
    }

    @Test
    fun silentServerGoesToOnTimeOut() {
        ServerSocket(0).use { silent ->
            val accepted = Thread { runCatching { silent.accept().use { Thread.sleep(5000) } } }.apply { start() }
            assertEquals("timeout", request("http://127.0.0.1:${silent.localPort}/").route)
            accepted.interrupt()
        }
    }
}
