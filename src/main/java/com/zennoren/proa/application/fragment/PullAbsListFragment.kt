/*
 * Base fragment for a paged, pull-to-refresh list that uses an EmptyView to show the loading,
 * empty and timeout states. The lifecycle steps build on each other in order: onAttach creates the
 * EmptyView, onCreate takes the list and adapter from the subclass, and onActivityCreated wires up
 * the pull view and may start a page-1 load. Each pull calls bindApi, which subscribes to the
 * subclass's Flowable until the view is destroyed and passes the rows to loadAll. Rows end in
 * updateComplete, while empty or failed results end in updateNoComplete; both post to
 * refreshListHandler, which notifies the adapter and stops refreshing. The fields page, clear and
 * pageTotal decide which page the next pull requests.
 */
package com.zennoren.proa.application.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zennoren.proa.usecase.network.ApiSubscriber
import com.zennoren.proa.usecase.rx.RxUtils
import com.zennoren.proa.application.views.EmptyView

import io.reactivex.Flowable

import java.net.SocketTimeoutException

import retrofit2.Response

/**
 * 列表封装Fragment，继承该类会自动请求网络和刷新列表
 */
abstract class PullAbsListFragment<T : AbsListView, U> : AbsListFragment(), PullToRefreshBase.OnRefreshListener2<T> {

    /**
     * Set in onActivityCreated from getPullView. The listView property, setupPullView and both
     * handlers read it, so none of them may run before that point.
     */
    private lateinit var pullView: PullToRefreshAdapterViewBase<T>
    private lateinit var eView: EmptyView
    /**
     * This is the same list the subclass returns from getListData. This class only clears it on
     * page-1 results and reads its size in updateNoComplete; filling it is left to loadAll.
     */
    private lateinit var listData: MutableList<*>
    /**
     * 适配器由子类继承
     */
    private lateinit var adapter: BaseAdapter

    /**
     * 使得数据在每次进入页面之后之加载一次的变量，以免重复加载数据
     */
    private var attached = false
    /**
     * 是否正在更新中
     */
    private var updating = false
    /**
     * 拉取的页数是否超过总页数
     */
    private var pageExceeded = false
    /**
     * 用于判断列表是否到尽头
     */
    private var pageTotal = 0
    /**
     * 获得当前页面的AbsListView
     */
    override val listView: AbsListView
        get() = pullView.getAbsListView()
    /**
     * 这些变量是API中的请求参数变量
     */
    //load more equal two, first default page is 1
    private var page = 1
    //默认加载数据的数量为10
    private var limit = 10
    //用于判断刷新是否从列表顶部开始
    private var refreshFromTop = true
    //默认每次数据从顶部开始刷新需清空已有数据
    private var clear = true
    //开发状态，DEBUG时不自动刷新
    private var devState = DevState.DEBUG

    //使用onAttach通常为了获取context
    override fun onAttach(context: Context?) {
        // eView is built here because it needs the context. context!! throws if the context is
        // null, and setupPullView and refreshData rely on eView already existing.
        super.onAttach(context)
        //标识此Fragment已经被加载
        attached = true
        //在这里初始化context相关的视图 (eView)
        eView = EmptyView(context!!)
    }

    /**
     * 当页面首次初始化时，是否自动执行刷新列表操作
     */
    open fun autoPull(): Boolean = false

    /**
     * Called once per request with the page and limit to fetch. Returning null makes bindApi skip
     * the request, so no completion method runs for that pull.
     */
    abstract fun getApi(page: Int, limit: Int): Flowable<U>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list and adapter are both taken once per onCreate, and onActivityCreated needs the
        // adapter already present to attach it to the list.
        listData = getListData()
        //准备数据和适配器
        adapter = getAdapter()
    }

    //onCreateView方法之后，一般当作第二个onCreate使用
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //获取一些可能用到的容器对象预置在类缓存中
        pullView = getPullView()
        // Applies the subclass style, a transparent selector, BOTH mode, this fragment as listener
        // and the EmptyView, all before the adapter is set.
        setupPullView(pullView)
        //设置列表的适配器
        val lv = pullView.getRefreshableView()!!
        lv.setAdapter(adapter)
        //自动刷新列表
        if (devState != DevState.DEBUG && isAutoRefresh() && attached) {
            // Auto refresh needs three things: devState changed from the default DEBUG through
            // setDevState before this call, isAutoRefresh true, and attached still true.
            // refreshData then clears attached, so a later onActivityCreated without onAttach or
            // onDestroy skips this.
            clear = true
            eView.setVisibility(View.VISIBLE)
            refreshData()
        }
    }

    /**
     * 初始化下拉列表的样式、监听和空白页面
     */
    private fun setupPullView(base: PullToRefreshAdapterViewBase<T>) {
        initPullStyle(base)
        // The transparent selector removes the pressed-row highlight from the list.
        base.getRefreshableView()!!.setSelector(ColorDrawable(Color.TRANSPARENT))
        base.setMode(PullToRefreshBase.Mode.BOTH)
        base.setOnRefreshListener(this)
        setEmptyView(eView)
    }

    /**
     * 此空白页面有可能为空，有可能是初始化失败的提示
     *
     * @param view 新建的空展示页
     */
    private fun setEmptyView(view: EmptyView) {
        // An empty view already set on the pull view is kept; eView is only installed when there
        // is none.
        if (pullView.getmEmptyView() == null) {
            pullView.setEmptyView(view)
        }
    }

    /**
     * 若子类继承初始化之后展示本View，获取emptyView并进行操作
     */
    fun getEmptyView(): EmptyView {
        // Valid from onAttach on, since eView is created there.
        return eView
    }

    /**
     * 是否会自动刷新列表
     */
    abstract fun isAutoRefresh(): Boolean

    /**
     * 获取列表显示的数据List
     *
     * @return 列表对应的数据结构List
     */
    abstract fun getListData(): MutableList<*>

    /**
     * 适配器直接以最简形式new在此之中...
     */
    abstract fun getAdapter(): BaseAdapter

    /**
     * Called only when getDataSize reports rows, after listData was cleared for page-1 loads.
     * updateNoComplete counts pages from listData's size, so what loadAll adds there drives that
     * count.
     */
    abstract fun loadAll(data: U)

    /**
     * 子类负责进行进行rxSignal的获取，通过activity/fragment调用rxSignal
     */
    private fun bindApi(page: Int, limit: Int) {
        // Each call builds a new subscriber. Its overrides read clear when results arrive, not
        // when the request starts.
        val signal = getApi(page, limit)
        if (signal != null) {
            val subscriber = object : ApiSubscriber<U>(false) {
                override fun onNext(data: U) {
                    // The list is cleared before the size check, so a page-1 load that returns
                    // nothing still empties it, and the EmptyView then shows EMPTY.
                    if (clear) {
                        listData.clear()
                    }
                    if (getDataSize(data) > 0) {
                        loadAll(data)
                        updateComplete()
                        eView.setVisibility(View.GONE)
                    } else {
                        // On an empty page, updateNoComplete steps page back after a pull-up, or
                        // recounts it from the now-empty list after a pull-down, so the next
                        // pull-up asks for the same page again.
                        updateNoComplete()
                        eView.status = EmptyView.Status.EMPTY
                    }
                }

                override fun onError(e: Throwable) {
                    // Shows the EmptyView with its current status and ends the refresh through
                    // updateNoComplete.
                    super.onError(e)
                    eView.visibility = View.VISIBLE
                    updateNoComplete()
                }

                // This only marks the view EMPTY and hands the response to the overridable
                // onError; it does not call updateNoComplete itself.
                override fun onError(e: Throwable, response: Response<*>?) {
                    super.onError(e, response)
                    eView.status = EmptyView.Status.EMPTY
                    this@PullAbsListFragment.onError(response)
                }

                override fun onTimeOut(e: Throwable) {
                    // The base timeout handler may throw SocketTimeoutException; catching it here
                    // switches the EmptyView to INTERNET_ERROR instead of letting the exception
                    // propagate.
                    try {
                        super.onTimeOut(e)
                    } catch (ee: SocketTimeoutException) {
                        eView.status = EmptyView.Status.INTERNET_ERROR
                        ee.printStackTrace()
                    }
                }
            }
            // Ends with the view, not at pause: a request cut at pause never calls updateComplete,
            // and the pull view would stay refreshing, taking no further pull.
            RxUtils.subscribeWithFragmentEvent(this, FragmentEvent.DESTROY_VIEW, signal, subscriber)
        }
    }

    /**
     * 接口错误处理
     */
    open fun onError(response: Response<*>?) {
    }

    /**
     * Picks the branch in onNext: a value above zero loads and completes, while zero or less takes
     * the empty path.
     */
    abstract fun getDataSize(data: U): Int

    /**
     * 刷新数据
     */
    protected fun refreshData() {
        // 初始化数据
        eView.status = EmptyView.Status.LOADING
        // Setting page to 1 lets the delayed check for message 1 go ahead. attached is cleared
        // afterwards, so onActivityCreated will not start this again until onAttach or onDestroy
        // sets it.
        page = 1
        listRefreshHandler.sendEmptyMessage(1)
        attached = false
    }

    /**
     * 上拉刷新数据
     *
     * @param refreshView 列表View
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<T>?) {
        // A pull-up appends, so results are not cleared. Example: with pageTotal 3 and page 3,
        // page becomes 4, hasReachedLastPage is true, and message 0 ends the refresh without
        // making a request.
        clear = false
        //加载新旧数据
        page++
        if (pageTotal != 0) {
            if (page > pageTotal) {
                pageExceeded = true
            } else {
                pageExceeded = false
            }
        }
        refreshFromTop = false
        // Both skip branches still post message 0, so the pull view leaves its refreshing state.
        if (updating) {
            // 未完成，不刷新
            listRefreshHandler.sendEmptyMessage(0)
        } else if (hasReachedLastPage()) {
            // 已是最后一页，不刷新
            listRefreshHandler.sendEmptyMessage(0)
        } else {
            // 列表加载更多
            bindApi(page, limit)
        }
    }

    /**
     * 下拉刷新数据
     *
     * @param refreshView 列表View
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<T>?) {
        //加载最新数据
        page = 1
        // A pull-down always restarts from page 1 and clears the list when the result arrives.
        clear = true
        refreshFromTop = true
        if (updating) {
            // 未完成，不刷新
            listRefreshHandler.sendEmptyMessage(0)
        } else {
            // 开始加载
            bindApi(page, limit)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // attached is set true here as well as in onAttach; refreshData is the only place that
        // clears it.
        attached = true
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 ends a refresh,
     * message 1 starts the page-1 refresh display, and any other what is left unhandled.
     */
    val listRefreshHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            0 -> {
                // 刷新完成
                updateComplete()
                return@Callback true
            }
            1 -> {
                // 下拉刷新
                //列表页面初始化500毫秒之后执行自动刷新
                if (autoPull()) {
                    // The page == 1 check skips the call if a pull-up moved page during the 500 ms
                    // delay.
                    pullView.postDelayed({ if (page == 1) pullView.setRefreshing(true) }, 500)
                } else {
                    pullView.post { if (page == 1) pullView.setRefreshing(false) }
                }
                return@Callback true
            }
            else -> return@Callback false
        }
    })

    //网络请求等接口完成后
    protected fun updateComplete(): Boolean {
        // Clears updating and lets refreshListHandler redraw the rows and stop the pull view; the
        // true return carries no condition.
        updating = false
        refreshListHandler.sendEmptyMessage(0)
        return true
    }

    /**
     * Any message sent to this handler redraws the list and ends refreshing, because its callback
     * ignores msg.what.
     */
    fun getRefreshListHandler(): Handler {
        return refreshListHandler
    }

    //请求出错时
    protected fun updateNoComplete() {
        //有错误时也必须调用updateComplete，否则将不会停止pullView
        // A pull-up steps page back. A page-1 reload leaves page at the pages its list still holds:
        // none once cleared, or those of the rows a failure kept.
        page = if (clear) (listData.size + limit - 1) / limit else page - 1
        // Example with limit 10: a failed pull-down that kept 25 rows gives (25+9)/10 = 3. One
        // that cleared the list gives 0, so the next pull-up asks for page 1.
        updateComplete()
    }

    /**
     * 刷新列表
     */
    private val refreshListHandler = Handler(Handler.Callback {
        //刷新全部列表
        adapter.notifyDataSetChanged()
        // The callback returns whatever post returns, and that value becomes the handled flag.
        pullView.post { if (pullView != null) pullView.onRefreshComplete() }
    })

    protected fun setDevState(devState: DevState) {
        this.devState = devState
    }


    /**
     * limit is sent with each request and is the divisor in updateNoComplete, so it must be above
     * zero.
     */
    protected fun setLimit(limit: Int) {
        this.limit = limit
    }

    /**
     * Sets the base for the next pull-up, which requests this value plus one; a pull-down resets
     * it to 1.
     */
    protected fun setPage(page: Int) {
        this.page = page
    }

    //是否已经到达列表尽头
    private fun hasReachedLastPage(): Boolean {
        // pageTotal 0 means the total is unknown, so every pull-up is allowed to request.
        return if (pageTotal != 0) page > pageTotal else false
    }

    protected fun getPageTotal(): Int {
        return pageTotal
    }

    /**
     * Until this is called, pageTotal stays 0 and no last-page stop happens.
     */
    protected fun setPageTotal(pageTotal: Int) {
        this.pageTotal = pageTotal
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //初始化pullTo属性
    abstract fun initPullStyle(pullView: PullToRefreshAdapterViewBase<T>)

    //获取内容列表的View对象由子类继承
    abstract fun getPullView(): PullToRefreshAdapterViewBase<T>

    /**
     * Only a non-DEBUG state lets onActivityCreated start the automatic first load; DEBUG is the
     * default.
     */
    enum class DevState {
        PUBLIC,
        DEBUG
    }
}
