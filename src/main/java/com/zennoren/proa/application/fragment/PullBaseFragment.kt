/*
 * Base fragment for a paged pull-to-refresh view of any View type, where the subclass supplies
 * both the pull view and the AbsListView that receives the adapter. onCreate takes the list and
 * adapter, and onActivityCreated wires up the pull view and, outside DEBUG, starts a page-1 load.
 * Each pull calls bindApi, which subscribes to the subclass's Flowable until the view is destroyed
 * and passes the rows to loadAll. Results end in updateComplete or updateNoComplete, which post to
 * refreshListHandler to notify the adapter and stop refreshing; page, clear and pageTotal decide
 * the next request. Timeouts show a toast rather than an empty view.
 */
package com.zennoren.proa.application.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zennoren.proa.usecase.network.ApiSubscriber
import com.zennoren.proa.usecase.rx.RxUtils
import com.zennoren.proa.application.utils.ToastUtil

import io.reactivex.Flowable

import java.net.SocketTimeoutException

import retrofit2.Response

/**
 * 列表封装Fragment，继承该类会自动请求网络和刷新列表
 */
abstract class PullBaseFragment<T : View, U> : ProaFragment(), PullToRefreshBase.OnRefreshListener2<T> {

    //UI类配置成员变量
    //根View基于T泛型
    private lateinit var pullView: PullToRefreshBase<T>
    //list默认数据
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
    private lateinit var absListView: AbsListView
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
        // attached marks that the next onActivityCreated may start the automatic load. refreshData
        // clears it, and onDestroy sets it again.
        super.onAttach(context)
        //标识此Fragment已经被加载
        attached = true
    }

    /**
     * 当页面首次初始化时，是否自动执行刷新列表操作
     */
    open fun autoPull(): Boolean = true

    /**
     * Returning null makes bindApi skip the request without calling any completion method.
     */
    abstract fun getApi(page: Int, limit: Int): Flowable<U>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //准备数据和适配器
        listData = getListData()
        // Taken once per onCreate; the adapter must exist before onActivityCreated attaches it.
        adapter = getAdapter()
    }

    //onCreateView方法之后，一般当作第二个onCreate使用
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //获取一些可能用到的容器对象预置在类缓存中
        pullView = getPullView()
        // Applies the subclass style first, then BOTH mode and this fragment as listener. Unlike
        // the list variant, no empty view or selector is set.
        setupPullView(pullView)
        //设置列表的适配器
        absListView = getAbsListView()
        // The adapter is set on the AbsListView returned by getAbsListView, not on the pull view
        // itself.
        absListView.setAdapter(adapter)
        //自动刷新列表
        if (devState != DevState.DEBUG && attached) {
            // The automatic load only needs devState changed from the default DEBUG through
            // setDevState before this call, and attached still true; there is no isAutoRefresh
            // check here.
            clear = true
            refreshData()
        }
    }

    /**
     * 初始化下拉列表的样式和监听
     */
    private fun setupPullView(base: PullToRefreshBase<T>) {
        initPullStyle(base)
        base.setMode(PullToRefreshBase.Mode.BOTH)
        base.setOnRefreshListener(this)
    }

    /**
     * 获取列表显示的数据List
     *
     * @return 列表对应的数据结构List
     */
    //返回List对象
    abstract fun getListData(): MutableList<*>

    /**
     * 适配器以最简单形式new在此之中...
     */
    //返回adapter
    abstract fun getAdapter(): BaseAdapter

    //重写此方法对数据进行绑定解析
    abstract fun loadAll(data: U)

    /**
     * 子类负责进行进行rxSignal的获取，通过activity/fragment调用rxSignal
     */
    private fun bindApi(page: Int, limit: Int) {
        // Each call builds a new subscriber, and clear is read when onNext runs, not when the
        // request starts.
        val signal = getApi(page, limit)
        if (signal != null) {
            val subscriber = object : ApiSubscriber<U>(false) {
                override fun onNext(data: U) {
                    if (clear) {
                        // The list is cleared before the size check, so an empty page-1 result
                        // still empties it.
                        listData.clear()
                    }
                    if (getDataSize(data) > 0) {
                        loadAll(data)
                        updateComplete()
                    } else {
                        // updateNoComplete steps page back or recounts it, so the next pull-up
                        // asks for the same page again.
                        updateNoComplete()
                    }
                }

                override fun onError(e: Throwable) {
                    // Ends the refresh through updateNoComplete after the base handling.
                    super.onError(e)
                    updateNoComplete()
                }

                override fun onError(e: Throwable, response: Response<*>?) {
                    super.onError(e, response)
                    // Passes the response to the overridable onError; no completion method is
                    // called here.
                    this@PullBaseFragment.onError(response)
                }

                override fun onTimeOut(e: Throwable) {
                    try {
                        // A SocketTimeoutException thrown by the base handler is caught and
                        // reported as a toast.
                        super.onTimeOut(e)
                    } catch (ee: SocketTimeoutException) {
                        ToastUtil.showError(context, "连接超时，请重试!")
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
     * A value above zero selects loadAll and updateComplete; zero or less takes updateNoComplete.
     */
    abstract fun getDataSize(data: U): Int

    /**
     * 刷新数据
     */
    protected fun refreshData() {
        // 初始化数据
        setPage(1)
        // No EmptyView is involved here. Because autoPull defaults to true, message 1 turns
        // refreshing on after 500 ms if page is still 1.
        listRefreshHandler.sendEmptyMessage(1)
        attached = false
    }

    /**
     * 上拉刷新数据
     *
     * @param refreshView 列表View
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<T>?) {
        // Example: with pageTotal 2 and page 2, page becomes 3, the last-page check stops the
        // request, and message 0 ends the refresh.
        clear = false
        //加载新旧数据
        setPage(page + 1)
        if (pageTotal != 0) {
            if (page > pageTotal) {
                pageExceeded = true
            } else {
                pageExceeded = false
            }
        }
        refreshFromTop = false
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
        setPage(1)
        // A pull-down always requests page 1 and clears listData when the result arrives.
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
        // Sets attached back to true, alongside onAttach.
        attached = true
    }

    /**
     * Bound to the looper of the constructing thread. Message 0 ends a refresh, message 1 sets the
     * refreshing state for page 1, and other values are not handled.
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
                    // The page == 1 check drops the call if a pull-up moved page during the delay.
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
        // Clears updating and posts to refreshListHandler; it always returns true.
        updating = false
        refreshListHandler.sendEmptyMessage(0)
        return true
    }

    /**
     * The handler's callback ignores msg.what, so any message redraws the adapter and ends
     * refreshing.
     */
    fun getRefreshListHandler(): Handler {
        return refreshListHandler
    }

    //请求出错时
    protected fun updateNoComplete() {
        //有错误时也必须调用updateComplete，否则将不会停止pullView
        // A pull-up steps page back. A page-1 reload leaves page at the pages its list still holds:
        // none once cleared, or those of the rows a failure kept.
        setPage(if (clear) (listData.size + limit - 1) / limit else page - 1)
        // Example with limit 10: a failed pull-down that kept 12 rows gives (12+9)/10 = 2, and a
        // failed pull-up from page 3 gives 2.
        updateComplete()
    }

    /**
     * 刷新列表
     */
    private val refreshListHandler = Handler(Handler.Callback {
        //刷新全部列表
        adapter.notifyDataSetChanged()
        // The handled flag is the result of post.
        pullView.post { if (pullView != null) pullView.onRefreshComplete() }
    })

    protected fun setDevState(devState: DevState) {
        this.devState = devState
    }


    /**
     * limit is used in requests and as the divisor in updateNoComplete, so it must be above zero.
     */
    protected fun setLimit(limit: Int) {
        this.limit = limit
    }

    protected fun setPage(page: Int) {
        this.page = page
    }

    //是否已经到达列表尽头
    private fun hasReachedLastPage(): Boolean {
        // pageTotal 0 means no known end, so pull-ups always request.
        return if (pageTotal != 0) page > pageTotal else false
    }

    protected fun getPageTotal(): Int {
        return pageTotal
    }

    protected fun setPageTotal(pageTotal: Int) {
        // Until this is called, pageTotal stays 0 and no pull-up is stopped at a last page.
        this.pageTotal = pageTotal
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //初始化pullTo属性
    abstract fun initPullStyle(pullView: PullToRefreshBase<T>)

    //获取内容列表的View对象由子类继承
    abstract fun getPullView(): PullToRefreshBase<T>

    //获取绑定AbsListView子类，用于setAdapter
    abstract fun getAbsListView(): AbsListView

    /**
     * Only a non-DEBUG state lets onActivityCreated start the automatic load; DEBUG is the
     * default.
     */
    enum class DevState {
        PUBLIC,
        DEBUG
    }
}
