/*
 * Checks the application Robolectric starts. instance must point at it, its base URL must be the
 * test server's, and a RetrofitClient must exist. A home load through the app's own repository and
 * scheduler components must end with status 0 and data.
 */
package com.selnebex.dingchong.app

import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase
import com.selnebex.dingchong.testing.AppTest
import com.zennoren.proa.usecase.network.RetrofitClient
import io.reactivex.subscribers.TestSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DingChongAppTest : AppTest() {

    /**
     * A getter, so each read fetches the running application instead of keeping one.
     */
    private val app get() = RuntimeEnvironment.getApplication() as DingChongApp

    @Test
    fun startsWithApiClientAndRepositories() {
        assertTrue(DingChongApp.instance === app)
        assertEquals(server.baseUrl, app.getBaseApiUrl())
        assertNotNull(RetrofitClient.getInstance())
        val case = LoadHomeCase(app.homeRepositoryComponent.getHomeRepository(),
                app.schedulerProviderComponent.getSchedulerProvider())
        val result = TestSubscriber<LoadHomeCase.ResponseValues>()
        case.buildUseCase(LoadHomeCase.RequestValues()).subscribe(result)
        // On timeout this just returns, and the value lookups below then fail.
        result.awaitTerminalEvent(10, TimeUnit.SECONDS)
        result.assertNoErrors()
        assertEquals(0, result.values()[0].status)
        assertNotNull(result.values()[0].data)
    }
}
