/*
 * Robolectric tests for the place-picking screens: search with its history, common addresses,
 * adding a common address, and choosing a city. The search screens hand the picked place over as a
 * sticky Address and then either start the map or simply finish. Search history lives in a local
 * DBFlow table, and a footer row clears it. Common addresses are set and read through direct posts
 * to the server, and the city list filters by the text typed.
 */
package com.selnebex.dingchong.module.home

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.City
import com.selnebex.dingchong.module.home.ui.AddAddressActivity
import com.selnebex.dingchong.module.home.ui.CityChoiceActivity
import com.selnebex.dingchong.module.home.ui.MapActivity
import com.selnebex.dingchong.module.home.ui.SearchActivity
import com.selnebex.dingchong.module.user.ui.AddressActivity
import com.selnebex.dingchong.weight.MySearchView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

@RunWith(RobolectricTestRunner::class)
class PlacesTest : HomeTest() {

    @Before
    fun inChengdu() {
        AppConfig.currentAddress = "成都市"
    }

    /**
     * This counts data rows only. For example, a history list with one entry and a clear footer
     * has an adapter count of 2, which gives 1 row.
     */
    private fun rows(list: ListView) = list.adapter.count - list.headerViewsCount - list.footerViewsCount

    private fun pick(list: ListView, index: Int) {
        // performItemClick calls the item click listener with the adapter position, which is what
        // a real tap does. The id is 0.
        list.performItemClick(list.adapter.getView(index, null, list), index, 0)
        idle()
    }

    @Test
    fun searchPicksAPlaceKeepsItInHistoryAndClearsIt() {
        logIn()
        val search = open<SearchActivity>()
        val list = search.window.decorView.first<ListView>()
        // A new user has no history yet, so the footer that clears it is absent.
        assertEquals(0, list.footerViewsCount)
        // Passing true submits the query, which starts the search.
        search.rightArea!!.first<MySearchView>().setQuery("春熙", true)
        idleUntil { rows(list) == 2 }
        pick(list, 1)
        val picked = EventBus.getDefault().getStickyEvent(Address::class.java)
        assertEquals("春熙路停车场充电站", picked.address)
        assertEquals(MapActivity::class.java.name, started(search)!!.component!!.className)
        // After starting the map, the search screen finishes itself.
        assertTrue(search.isFinishing)

        val again = open<SearchActivity>()
        val history = again.window.decorView.first<ListView>()
        // The pick was saved, so reopening shows one history row together with its footer.
        assertEquals(1, rows(history))
        assertEquals(1, history.footerViewsCount)
        // The footer is at the last adapter position. Clicking it must empty both the shown
        // history and the DBFlow Address table.
        history.adapter.getView(history.adapter.count - 1, null, history).performClick()
        idle()
        assertEquals(0, rows(history))
        assertTrue(SQLite.select().from(Address::class.java).queryList().isEmpty())
    }

    @Test
    fun aPlacePickedForTheMapOrTheStationListGoesBackToIt() {
        // With "operate" set to "map" or "charges", the caller is already open, so the pick is
        // handed over and the screen finishes without starting anything.
        for (operate in listOf("map", "charges")) {
            val search = open<SearchActivity>("operate" to operate)
            val list = search.window.decorView.first<ListView>()
            search.rightArea!!.first<MySearchView>().setQuery("春熙", true)
            idleUntil { rows(list) == 2 }
            pick(list, 1)
            assertEquals("春熙路停车场充电站", EventBus.getDefault().getStickyEvent(Address::class.java).address)
            assertNull(started(search))
            assertTrue(search.isFinishing)
        }
    }

    @Test
    fun commonAddressesShowInTheHeader() {
        val token = logIn()
        // Only the first common address is set directly on the server, and the second slot is left
        // empty.
        post("home/setCommonAddress", "token" to token, "address1" to "宽窄巷子", "lat1" to "30.66959", "lng1" to "104.05342")
        val search = open<SearchActivity>()
        val header = search.findViewById<View>(R.id.searchHeaderArea)
        // The header stays hidden until the common addresses have loaded.
        idleUntil { header.visibility == View.VISIBLE }
        assertEquals("宽窄巷子", search.findViewById<TextView>(R.id.detail1).text.toString())
        assertEquals("点击设置", search.findViewById<TextView>(R.id.detail2).text.toString())
        // An empty slot opens AddressActivity to set it. A filled slot hands its Address over and
        // opens the map.
        click(search.findViewById(R.id.area2))
        assertEquals(AddressActivity::class.java.name, started(search)!!.component!!.className)
        click(search.findViewById(R.id.area1))
        // The lat is compared within 1e-6.
        assertEquals(30.66959, EventBus.getDefault().getStickyEvent(Address::class.java).lat!!, 1e-6)
        assertEquals(MapActivity::class.java.name, started(search)!!.component!!.className)
    }

    @Test
    fun setsACommonAddressOnlyForALoggedInUser() {
        // While logged out, picking a result for this screen saves nothing and leaves it open.
        val loggedOut = open<AddAddressActivity>("type" to "2")
        val results = loggedOut.window.decorView.first<ListView>()
        loggedOut.rightArea!!.first<MySearchView>().setQuery("宽窄", true)
        idleUntil { rows(results) == 1 }
        pick(results, 0)
        assertFalse(loggedOut.isFinishing)

        val token = logIn()
        val add = open<AddAddressActivity>()
        val list = add.window.decorView.first<ListView>()
        add.rightArea!!.first<MySearchView>().setQuery("宽窄", true)
        idleUntil { rows(list) == 1 }
        pick(list, 0)
        // Saving is asynchronous, so the test waits for the screen to finish before asking the
        // server.
        idleUntil { add.isFinishing }
        assertTrue(post("home/getCommonAddress", "token" to token).contains("宽窄巷子"))
    }

    @Test
    fun choosesACityFromTheOpenedOnes() {
        val choice = open<CityChoiceActivity>()
        // currentLoc shows AppConfig.currentAddress, which the @Before set.
        assertEquals("成都市", choice.findViewById<TextView>(R.id.currentLoc).text.toString())
        val list = choice.window.decorView.first<StickyListHeadersListView>()
        idleUntil { list.adapter.count == 3 }
        // The header id is a letter's character code, for example 67 for 'C', so the three cities
        // fall into sections C, D and M.
        assertEquals(setOf("C", "D", "M"), (0 until 3).map { list.adapter.getHeaderId(it).toInt().toChar().toString() }.toSet())

        val search = choice.rightArea!!.first<MySearchView>()
        // false only filters as the user types and submits nothing.
        search.setQuery("绵", false)
        idleUntil { list.adapter.count == 1 }
        // each text filters the full list, not the one the previous text narrowed
        search.setQuery("阳", false)
        idleUntil { list.adapter.count == 2 }
        search.setQuery("绵", false)
        idleUntil { list.adapter.count == 1 }
        // The row has its own click listener, so performClick on the row view chooses the city.
        list.adapter.getView(0, null, list.wrappedList).performClick()
        assertEquals("绵阳市", AppConfig.currentAddress)
        // Choosing the city also sets AppConfig.status.
        assertEquals(510700, AppConfig.status)
        assertTrue(choice.isFinishing)
        // After the screen finishes, the adapter still holds the filtered row.
        assertEquals("绵阳市", (list.adapter.getItem(0) as City).city)
    }
}
