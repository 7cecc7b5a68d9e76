/*
 * Robolectric tests for the new-energy and logistics article screens. Each list screen must load
 * two articles. Tapping a row starts the shared detail activity, and the test rebuilds that
 * activity from the recorded intent to check the title it shows. One test detaches and reattaches
 * the list fragment and checks that no rows are duplicated. Another walks the customer-service
 * wave through three states: logged out, logged in without CALL_PHONE, and logged in with
 * CALL_PHONE.
 */
package com.selnebex.dingchong.module.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.widget.ListView
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity
import com.selnebex.dingchong.module.home.ui.LogisticsActivity
import com.selnebex.dingchong.module.home.ui.NewEnergyActivity
import com.selnebex.dingchong.weight.WaveView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ArticlesTest : HomeTest() {

    /** Opens the list screen, waits for its two articles and opens the detail of the second. */
    private fun openSecond(list: AppCompatActivity): EnergyAndLogisticsActivity {
        val rows = list.findViewById<ListView>(R.id.list)
        // getView is only safe once the adapter holds both rows.
        idleUntil { rows.adapter.count == 2 }
        // getView builds a fresh row view for position 1 (the second article), and clicking it
        // runs that row's click handler.
        click(rows.adapter.getView(1, null, rows))
        // Robolectric only records started activities, so the detail activity is built from the
        // intent the list screen started.
        return Robolectric.buildActivity(EnergyAndLogisticsActivity::class.java, started(list)).setup().get()
    }

    /**
     * The title view comes from the com.zennoren.proa library's R, not from the app's R.
     */
    private fun titleOf(detail: EnergyAndLogisticsActivity) = detail.findViewById<TextView>(com.zennoren.proa.R.id.title)

    @Test
    fun newEnergyArticleOpensWithItsDetail() {
        val detail = openSecond(open<NewEnergyActivity>())
        // The title arrives as an intent extra first, while the title view is filled in later,
        // which is why the next line waits.
        assertEquals("快充与慢充怎么选", detail.intent.getStringExtra("title"))
        idleUntil { titleOf(detail).text.toString() == "快充与慢充怎么选" }
    }

    @Test
    fun theListMadeAgainKeepsItsArticlesOnce() {
        val energy = open<NewEnergyActivity>()
        idleUntil { energy.findViewById<ListView>(R.id.list).adapter.count == 2 }
        // The fragment is looked up by the tag "energy". The !! fails the test if the list screen
        // used a different tag.
        val fragment = energy.supportFragmentManager.findFragmentByTag("energy")!!
        // commitNow applies detach and then attach synchronously, which tears down and rebuilds
        // the fragment's view and makes it load again.
        energy.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        energy.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // The sleep gives a reload on another thread time to finish before idle delivers it. If
        // the articles were appended again, the count would be 4, not 2.
        Thread.sleep(1000)
        idle()
        assertEquals(2, energy.findViewById<ListView>(R.id.list).adapter.count)
    }

    @Test
    fun logisticsArticleOpensTheLogisticsDetail() {
        val detail = openSecond(open<LogisticsActivity>())
        idleUntil { titleOf(detail).text.toString() == "新能源物流车通行政策解读" }
    }

    @Test
    fun customerServiceIsCalledOnceLoggedInWithPhonePermission() {
        val energy = open<NewEnergyActivity>()
        val wave = energy.window.decorView.first<WaveView>()
        click(wave)
        // While logged out, the click shows a SweetAlertDialog instead of calling.
        assertTrue(ShadowDialog.getLatestDialog() is SweetAlertDialog)

        logIn()
        click(wave)
        Thread.sleep(500)
        idle()
        // Logged in but without CALL_PHONE, the click still starts nothing.
        assertNull(started(energy))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        click(wave)
        // peekNextStartedActivity does not take the intent out of the queue, so started(energy) on
        // the next line still receives it.
        idleUntil { shadowOf(energy).peekNextStartedActivity() != null }
        val call = started(energy)!!
        assertEquals(Intent.ACTION_CALL, call.action)
        // The call is an ACTION_CALL intent whose data is a tel: URI.
        assertEquals(Uri.parse("tel:400-028-6611"), call.data)
    }
}
