package com.zennoren.proa

import android.R as AndroidR
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ArrayAdapter
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.testing.AppTest
import com.zennoren.proa.application.fragment.PullListFragment
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** How a pull list pages: pull down loads page 1, pull up appends the next page, an empty page is asked again. */
@RunWith(RobolectricTestRunner::class)
class PullListPagingTest : AppTest() {

    class PagedFragment : PullListFragment<List<String>>() {
        val rows = mutableListOf<String>()
        val asked = mutableListOf<Int>()
        var handled = 0
        var failing = false
        var failed = 0
        var slow = false
        private val pages = mapOf(1 to (1..10).map { "a$it" }, 2 to (1..10).map { "b$it" })

        override fun getLayoutId() = R.layout.pull_refresh_frame
        override fun initView(view: View) {}
        override fun getApi(page: Int, limit: Int): Flowable<List<String>>? {
            asked += page
            if (failing) return Flowable.error(java.io.IOException("offline"))
            val reply = Flowable.just(pages[page] ?: emptyList())
            return if (slow) reply.delay(300, java.util.concurrent.TimeUnit.MILLISECONDS) else reply
        }
        override fun getListData() = rows
        override fun getAdapter() = ArrayAdapter(requireContext(), AndroidR.layout.simple_list_item_1, rows)
        override fun loadAll(data: List<String>) {
            rows.addAll(data)
        }
        override fun getDataSize(data: List<String>): Int {
            handled++
            return data.size
        }
        override fun onError(response: retrofit2.Response<*>?) {
            failed++
        }
        override fun getPullView(): PullToRefreshAdapterViewBase<android.widget.ListView> =
                fmView!!.findViewById(R.id.refreshListView) as PullToRefreshListView
    }

    /** Shows [fragment] in a new activity and lets its first pull down load page 1. */
    private fun showFirstPage(fragment: PagedFragment): PullToRefreshAdapterViewBase<android.widget.ListView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(AndroidR.id.content, fragment).commitNow()
        val pullView = fragment.getPullView()
        pullView.setRefreshing(true)
        idleUntil { fragment.handled == 1 }
        return pullView
    }

    @Test
    fun pagesForwardAndAsksAnEmptyPageAgain() {
        val fragment = PagedFragment()
        val pullView = showFirstPage(fragment)
        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.handled == 2 }
        assertEquals("b1", fragment.rows[10])

        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.handled == 3 }
        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.handled == 4 }
        assertEquals(listOf(1, 2, 3, 3), fragment.asked)
        assertEquals(20, fragment.rows.size)

        fragment.onPullDownToRefresh(pullView)
        idleUntil { fragment.handled == 5 }
        assertEquals(10, fragment.rows.size)
        assertEquals("a1", fragment.rows[0])
    }

    @Test
    fun aFailedReloadKeepsItsRowsAndTheirPage() {
        val fragment = PagedFragment()
        val pullView = showFirstPage(fragment)
        fragment.failing = true
        fragment.onPullDownToRefresh(pullView)
        idleUntil { fragment.failed == 1 }
        fragment.failing = false
        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.handled == 2 }
        assertEquals(listOf(1, 1, 2), fragment.asked)
        assertEquals(listOf("a1", "b1"), listOf(fragment.rows[0], fragment.rows[10]))
    }

    @Test
    fun aReplyArrivingWhileTheScreenIsAwayStillEndsTheRefresh() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = PagedFragment().apply { slow = true }
        controller.get().supportFragmentManager.beginTransaction().add(AndroidR.id.content, fragment).commitNow()
        val pullView = fragment.getPullView()

        pullView.setRefreshing(true)
        controller.pause().resume()
        idleUntil(3000) { fragment.handled == 1 && !pullView.isRefreshing }
        assertEquals(10, fragment.rows.size)
    }
}
