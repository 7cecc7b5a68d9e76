/*
 * Robolectric tests for the two station lists. ChargesActivity lists stations nearest first from
 * the default location. A row opens the charge detail, and its nav button offers map apps. A
 * filter chosen on SiftActivity narrows the list after pause and resume, and a later pull refresh
 * must keep it. CollectionActivity lists a favourite set through the server, or shows the empty
 * view when there is none.
 */
package com.selnebex.dingchong.module.home

import android.widget.ListView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase
import com.selnebex.dingchong.module.home.ui.ChargeDetailActivity
import com.selnebex.dingchong.module.home.ui.ChargesActivity
import com.selnebex.dingchong.module.home.ui.CollectionActivity
import com.selnebex.dingchong.module.home.ui.SiftActivity
import com.selnebex.dingchong.module.home.ui.fragments.ChargesListFragment
import com.selnebex.dingchong.module.home.ui.fragments.CollectionsListFragment
import com.zennoren.proa.application.views.EmptyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StationListsTest : HomeTest() {

    @Test
    fun listsTheNearestStationsAndFiltersThem() {
        val controller = Robolectric.buildActivity(ChargesActivity::class.java).setup()
        val charges = controller.get()
        // single() fails unless ChargesActivity holds exactly one ChargesListFragment.
        val fragment = charges.supportFragmentManager.fragments.filterIsInstance<ChargesListFragment>().single()
        idleUntil { fragment.getListData().size == 4 }
        // nearest first: the default location is Tianfu Square
        assertEquals(1, (fragment.getListData()[0] as Station)._id)

        val list = fragment.getPullView().getRefreshableView() as ListView
        // Skipping the header views picks the second data row. For example, with one header,
        // adapter position 2 is getListData()[1].
        val row = list.adapter.getView(list.headerViewsCount + 1, null, list)
        click(row)
        val detail = started(charges)!!
        assertEquals(ChargeDetailActivity::class.java.name, detail.component!!.className)
        assertEquals((fragment.getListData()[1] as Station)._id.toString(), detail.getStringExtra("id"))
        // A row's own nav button opens the chooser of map apps.
        click(row.findViewById(R.id.navBt))
        assertTrue(texts(charges.window.decorView).contains("高德地图"))

        // the filter screen opens from the shown title strip
        val siftTitle = charges.window.decorView.findViewWithText("筛选")
        // isShown also requires every ancestor to be visible, so the title strip is really on
        // screen.
        assertTrue(siftTitle.isShown)
        click(siftTitle)
        val sift = Robolectric.buildActivity(SiftActivity::class.java, started(charges)).setup().get()
        click(sift.window.decorView.findViewWithText("国标2011"))
        click(sift.window.decorView.findViewWithText("快充"))
        click(sift.findViewById(R.id.bt))
        // SiftActivity does not return into the list, so pause().resume() plays the return and
        // applies the filter.
        controller.pause().resume()
        idleUntil { fragment.getListData().size == 1 }
        assertEquals(4, (fragment.getListData()[0] as Station)._id)
        // a refresh after another pause keeps the filter
        controller.pause().resume()
        // Clearing the data first means the wait below only ends with rows from the refresh.
        fragment.getListData().clear()
        // The pull handler is called directly, with a null view. Getting only station 4 back shows
        // the refresh reused the filter.
        fragment.onPullDownToRefresh(null)
        idleUntil { fragment.getListData().isNotEmpty() }
        assertEquals(listOf(4), fragment.getListData().map { (it as Station)._id })
    }

    @Test
    fun listsTheUsersFavouritesAndOpensOne() {
        val token = logIn()
        // Station 3 is made a favourite directly on the server.
        post("home/collectStation", "token" to token, "stationId" to "3")
        val collections = open<CollectionActivity>()
        val fragment = collections.supportFragmentManager.findFragmentByTag("collections") as CollectionsListFragment
        idleUntil { fragment.getListData().size == 1 }
        val favourite = fragment.getListData()[0] as LoadCollectionsCase.Favorite
        assertEquals("天府软件园公交场站充电站", favourite._name)
        val list = fragment.getPullView().getRefreshableView() as ListView
        // The first data row sits right after the header views.
        val row = list.adapter.getView(list.headerViewsCount, null, list)
        assertTrue(texts(row).contains(favourite._name))
        click(row)
        // The favourite's station id travels as the string extra "3".
        assertEquals("3", started(collections)!!.getStringExtra("id"))
    }

    @Test
    fun noFavouritesShowsTheEmptyView() {
        logIn()
        val fragment = open<CollectionActivity>().supportFragmentManager.findFragmentByTag("collections") as CollectionsListFragment
        // The empty view switches to EMPTY once the load returns nothing.
        idleUntil { fragment.getEmptyView().status == EmptyView.Status.EMPTY }
        assertTrue(fragment.getListData().isEmpty())
    }
}
