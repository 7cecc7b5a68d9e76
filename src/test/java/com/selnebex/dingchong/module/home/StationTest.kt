/*
 * Robolectric tests for ChargeDetailActivity on station 2. The detail's "posts" fragment holds
 * PileListFragments in its child manager, one for each position. Gun filters chosen on
 * SiftActivity take effect after pause and resume, and a refresh must keep them. Tapping a gun
 * hands the Pile over as a sticky event and starts MakeChargeSureActivity. Marking the station a
 * favourite needs a login and is checked against the server's own answer.
 */
package com.selnebex.dingchong.module.home

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import co.ceryle.segmentedbutton.SegmentedButtonGroup
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.charge.ui.MakeChargeSureActivity
import com.selnebex.dingchong.module.home.domain.Pile
import com.selnebex.dingchong.module.home.ui.ChargeDetailActivity
import com.selnebex.dingchong.module.home.ui.SiftActivity
import com.selnebex.dingchong.module.home.ui.fragments.PileListFragment
import com.zennoren.proa.application.views.EmptyView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StationTest : HomeTest() {

    /**
     * Each PileListFragment has a "position" argument, and the one at 0 is taken. A fragment
     * without arguments makes the !! throw.
     */
    private fun firstPileList(detail: ChargeDetailActivity): PileListFragment =
            detail.supportFragmentManager.findFragmentByTag("posts")!!.childFragmentManager.fragments
                    .filterIsInstance<PileListFragment>().first { it.arguments!!.getInt("position") == 0 }

    /**
     * The server is asked directly, and its JSON reply is searched for "isFavorite":1.
     */
    private fun isFavourite(token: String) = post("home/isCollectStation", "token" to token, "stationId" to "2").contains("\"isFavorite\":1")

    @Test
    fun showsTheStationAndItsGunsAndAGunOpensTheChargeConfirmation() {
        val controller = Robolectric.buildActivity(ChargeDetailActivity::class.java,
                android.content.Intent().putExtra("id", "2")).setup()
        val detail = controller.get()
        val title = detail.findViewById<TextView>(com.zennoren.proa.R.id.title)
        idleUntil { title.text.toString() == "春熙路停车场充电站" }
        // The station's own details sit in the fragment tagged "chargeDetail".
        val stationView = detail.supportFragmentManager.findFragmentByTag("chargeDetail")!!.view!!
        // Only the unit of the price is checked, not the amount.
        assertTrue(stationView.findViewById<TextView>(R.id.price).text.endsWith("元/度"))

        // The last child of centerArea is the SegmentedButtonGroup, and its second button switches
        // to the gun list.
        click((detail.centerArea!!.getChildAt(detail.centerArea!!.childCount - 1) as SegmentedButtonGroup).getChildAt(1))
        val piles = firstPileList(detail)
        idleUntil { piles.getListData().size == 3 }

        // a filter picked on the filter screen narrows the list when it shows again
        click(detail.window.decorView.findViewWithText("筛选"))
        val sift = Robolectric.buildActivity(SiftActivity::class.java, started(detail)).setup().get()
        click(sift.window.decorView.findViewWithText("国标2015"))
        click(sift.window.decorView.findViewWithText("快充"))
        click(sift.findViewById(R.id.bt))
        assertTrue(sift.isFinishing)
        // SiftActivity only finishes, so pause().resume() plays the return and applies the filter.
        controller.pause().resume()
        idleUntil { piles.getListData().size == 1 }
        val pile = piles.getListData()[0] as Pile
        // The one gun left must have interfaceType 1 and chargeType 0.
        assertEquals(1, pile.interfaceType)
        assertEquals(0, pile.chargeType)
        // a refresh after another pause keeps the filter
        controller.pause().resume()
        // Clearing the list first means the wait below only ends with rows from the refresh, and
        // they must equal the single filtered pile.
        piles.getListData().clear()
        piles.onPullDownToRefresh(null)
        idleUntil { piles.getListData().isNotEmpty() }
        assertEquals(listOf(pile), piles.getListData())

        val list = piles.getPullView().getRefreshableView() as ListView
        // The first data row is the one after the header views.
        click(list.adapter.getView(list.headerViewsCount, null, list))
        assertEquals(MakeChargeSureActivity::class.java.name, started(detail)!!.component!!.className)
        // The tapped Pile is handed to the confirmation screen as a sticky event.
        assertEquals(pile, EventBus.getDefault().getStickyEvent(Pile::class.java))
    }

    @Test
    fun aFilterNoGunMatchesLeavesTheEmptyView() {
        val controller = Robolectric.buildActivity(ChargeDetailActivity::class.java,
                android.content.Intent().putExtra("id", "2")).setup()
        val piles = firstPileList(controller.get())
        idleUntil { piles.getListData().size == 3 }
        // SiftActivity is opened on its own rather than from the detail's intent, yet the detail
        // still applies the choice when it resumes.
        val sift = open<SiftActivity>()
        click(sift.window.decorView.findViewWithText("国标2011"))
        click(sift.window.decorView.findViewWithText("快充"))
        click(sift.findViewById(R.id.bt))
        controller.pause().resume()
        // Both checks are needed: no piles, and the empty view set to EMPTY.
        idleUntil { piles.getListData().isEmpty() && piles.getEmptyView().status == EmptyView.Status.EMPTY }
    }

    @Test
    fun collectsAndUncollectsWhenLoggedIn() {
        val token = logIn()
        val detail = open<ChargeDetailActivity>("id" to "2")
        val collect: Button = detail.top_right_bt!!
        // A new user starts with the station not collected, once the initial state has loaded.
        idle()
        assertFalse(collect.isSelected)
        click(collect)
        // The button becomes selected only after the server replies, and isFavourite then confirms
        // the server's state.
        idleUntil { collect.isSelected }
        assertTrue(isFavourite(token))
        Thread.sleep(700)
        click(collect)
        idleUntil { !collect.isSelected }
        assertFalse(isFavourite(token))
    }

    @Test
    fun collectingWhenLoggedOutAsksForLogin() {
        val detail = open<ChargeDetailActivity>("id" to "2")
        // While logged out, the click shows a SweetAlertDialog and leaves the button unselected.
        click(detail.top_right_bt!!)
        assertTrue(ShadowDialog.getLatestDialog() is SweetAlertDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(detail.top_right_bt!!.isSelected)
    }
}
