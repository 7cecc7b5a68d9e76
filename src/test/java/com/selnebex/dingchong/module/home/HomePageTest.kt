/*
 * Robolectric tests for HomeFragment, hosted alone in a plain AppCompatActivity. They cover the
 * banner pager and what its pages open, the icon entries, and the discover list. A discover row
 * hands its article over as a sticky EventBus event. Other tests check data that arrives before
 * resume and entries that ask for login. Because started() consumes each recorded intent, the test
 * checks every tap's intent before the next tap.
 */
package com.selnebex.dingchong.module.home

import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Discover
import com.selnebex.dingchong.module.home.ui.ChargesActivity
import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity
import com.selnebex.dingchong.module.home.ui.MapActivity
import com.selnebex.dingchong.module.home.ui.WebViewActivity
import com.selnebex.dingchong.module.home.ui.fragments.HomeFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

@RunWith(RobolectricTestRunner::class)
class HomePageTest : HomeTest() {

    private fun openHome(): Pair<AppCompatActivity, HomeFragment> {
        // A bare AppCompatActivity hosts the fragment, so the home shell's tabs play no part.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HomeFragment()
        // commitNow adds the fragment synchronously, so fragment.view is ready when openHome
        // returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    @Test
    fun showsBannersAndDiscoverListAndOpensTheEntries() {
        val (host, fragment) = openHome()
        val list = fragment.view!!.findViewById<StickyListHeadersListView>(R.id.home_list)
        idleUntil { list.adapter.count > 0 }
        assertEquals(4, list.adapter.count)
        // The Banner's first child is its ViewPager, and its adapter must hold exactly the two
        // banners.
        val pager = fragment.view!!.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        assertEquals(2, pager.adapter!!.count)

        // the second banner has type 1: it opens its page in the web view
        pager.currentItem = 1
        // The pager has to create views for both pages before getChildAt(1) can be clicked.
        idleUntil { pager.childCount == 2 }
        pager.getChildAt(1).performClick()
        // started() takes this intent out of the queue, so a null on the later check means the
        // type 0 banner started nothing.
        val web = started(host)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("http://storage.example/pages/charging_guide.html", web.getStringExtra("url"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        // The shadow WebView's lastLoadedUrl shows that the page loaded exactly the url extra.
        assertEquals(web.getStringExtra("url"), shadowOf(page.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
        // the first (type 0) does nothing
        pager.getChildAt(0).performClick()
        assertNull(started(host))

        click(fragment.view!!.findViewById(R.id.home_icon_list))
        assertEquals(ChargesActivity::class.java.name, started(host)!!.component!!.className)
        click(fragment.view!!.findViewById(R.id.home_icon_map))
        assertEquals(MapActivity::class.java.name, started(host)!!.component!!.className)

        // a discover row hands its article over and opens the detail under its title
        val row = list.adapter.getView(0, null, list.wrappedList)
        idle()
        click(row)
        val detail = started(host)!!
        assertEquals(EnergyAndLogisticsActivity::class.java.name, detail.component!!.className)
        val article = list.adapter.getItem(0) as Discover
        assertEquals(article.title, detail.getStringExtra("title"))
        // The sticky event must equal the adapter's item. resetState clears sticky events before
        // each test, so a leftover event cannot make this pass.
        assertEquals(article, EventBus.getDefault().getStickyEvent(Discover::class.java))
    }

    @Test
    fun homeDataThatArrivesWhileNotResumedShowsOnResume() {
        // create().start() stops short of resume, so the home data arrives while the fragment is
        // started but not resumed.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create().start()
        val fragment = HomeFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The sleep lets the request finish and idle delivers its result while the screen is not
        // resumed. After resume the 4 rows must already be there without any further wait.
        Thread.sleep(1500)
        idle()
        controller.resume()
        val list = fragment.view!!.findViewById<StickyListHeadersListView>(R.id.home_list)
        assertEquals(4, list.adapter.count)
    }

    @Test
    fun collectionsAndRecordsAskForLoginFirst() {
        // No login happens in this test, so both the collection and the record entry must show a
        // dialog and start nothing.
        val (host, fragment) = openHome()
        click(fragment.view!!.findViewById(R.id.home_icon_collection))
        assertNull(started(host))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(fragment.view!!.findViewById(R.id.home_icon_record))
        assertNull(started(host))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
