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
        private val pages = mapOf(1 to (1..10).map { "a$it" }, 2 to (1..10).map { "b$it" })

        override fun getLayoutId() = R.layout.pull_refresh_frame
        override fun initView(view: View) {}
        override fun getApi(page: Int, limit: Int): Flowable<List<String>>? {
            asked += page
            return Flowable.just(pages[page] ?: emptyList())
        }
        override fun getListData() = rows
        override fun getAdapter() = ArrayAdapter(requireContext(), AndroidR.layout.simple_list_item_1, rows)
        override fun loadAll(data: List<String>) {
            rows.addAll(data)
        }
        override fun getDataSize(data: List<String>) = data.size
        override fun getPullView(): PullToRefreshAdapterViewBase<android.widget.ListView> =
                fmView!!.findViewById(R.id.refreshListView) as PullToRefreshListView
    }

    @Test
    fun pagesForwardAndAsksAnEmptyPageAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PagedFragment()
        activity.supportFragmentManager.beginTransaction().add(AndroidR.id.content, fragment).commitNow()
        val pullView = fragment.getPullView()

        pullView.setRefreshing(true)
        idleUntil { fragment.rows.size == 10 }
        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.rows.size == 20 }
        assertEquals("b1", fragment.rows[10])

        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.asked.size == 3 }
        fragment.onPullUpToRefresh(pullView)
        idleUntil { fragment.asked.size == 4 }
        assertEquals(listOf(1, 2, 3, 3), fragment.asked)
        assertEquals(20, fragment.rows.size)

        fragment.onPullDownToRefresh(pullView)
        idleUntil { fragment.asked.size == 5 && fragment.rows.size == 10 }
        assertEquals("a1", fragment.rows[0])
    }
}
