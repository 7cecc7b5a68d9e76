/*
 * Shows the home screen as one scrolling sticky-header list, with three inflated header views
 * (banner, card, notice) above the discover rows. After injection in onCreate, onActivityCreated
 * builds the list, wires the click handlers and banner settings, and then asks the presenter to
 * load. A delivered Home is cached in home and bound only while the fragment is resumed; otherwise
 * onResume binds it. bindHome refills the banners and discovers lists in place, and the banner
 * click handler and DiscoverAdapter both read those lists. Banner autoplay follows onStart and
 * onStop, and the collection and record entries require a login check first.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zennoren.proa.application.utils.ToastUtil
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.DaggerHomeComponent
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.HomeViewWrapper
import com.selnebex.dingchong.module.home.domain.BannerData
import com.selnebex.dingchong.module.home.domain.Discover
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.module.home.ui.ChargesActivity
import com.selnebex.dingchong.module.home.ui.CollectionActivity
import com.selnebex.dingchong.module.home.ui.LogisticsActivity
import com.selnebex.dingchong.module.home.ui.MapActivity
import com.selnebex.dingchong.module.home.ui.NewEnergyActivity
import com.selnebex.dingchong.module.home.ui.RecordsActivity
import com.selnebex.dingchong.module.home.ui.WebViewActivity
import com.selnebex.dingchong.module.home.ui.adapter.DiscoverAdapter
import com.selnebex.dingchong.module.home.ui.fragments.energy.EnergyLogisticsFragment
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import javax.inject.Inject
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/**
 * Implements OnBannerListener itself, so the banner reports clicks to OnBannerClick below.
 */
class HomeFragment : EnergyLogisticsFragment(), OnBannerListener {
    @Inject
    lateinit var homePresenter: HomePresenter
    private var listView: StickyListHeadersListView? = null
    private var adapter: DiscoverAdapter? = null
    /**
     * Refilled in place by bindHome and handed to the banner as its image list, so a click
     * position indexes straight into it.
     */
    private val banners: MutableList<BannerData> = ArrayList()
    /**
     * Shared by reference with DiscoverAdapter, so changes here show after notifyDataSetChanged
     * without building a new adapter.
     */
    private val discovers: MutableList<Discover> = ArrayList()

    /**
     * Last non-null result passed to showHome, kept so onResume can bind it when the fragment
     * comes back to the foreground.
     */
    private var home: Home? = null

    override fun getUIComponent(): AnkoComponent<Fragment> {
        return HomeFragmentLayout()
    }

    override fun initView(view: View?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assumes the host context is an Activity whose application is DingChongApp. The component
        // combines that application's repository and scheduler components with a HomeViewWrapper
        // around this fragment, and injection here fills homePresenter before any view work.
        val application = (context as Activity).application as DingChongApp
        DaggerHomeComponent.builder()
            .homeRepositoryComponent(application.homeRepositoryComponent)
            .schedulerProviderComponent(application.schedulerProviderComponent)
            .homeViewWrapper(HomeViewWrapper(this))
            .build().inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listView = view?.findViewById<StickyListHeadersListView>(R.id.home_list) as StickyListHeadersListView

        adapter = DiscoverAdapter(context, discovers)
        listView?.setAdapter(adapter)

        // Headers are added only while the list has none, so running this again on the same list
        // does not stack a second set.
        if (listView?.headerViewsCount == 0) {
            // 顶部的信息 根据数据进行动态的更改
            // banner
            val bannerView = LayoutInflater.from(context).inflate(R.layout.layout_home_head_banner, null)
            val bannerParams = AbsListView.LayoutParams(org.jetbrains.anko.matchParent, org.jetbrains.anko.wrapContent)
            bannerView.layoutParams= bannerParams
            listView?.addHeaderView(bannerView)
            // card
            val cardView = LayoutInflater.from(context).inflate(R.layout.layout_home_head_card, null)
            val cardParams = AbsListView.LayoutParams(org.jetbrains.anko.matchParent, org.jetbrains.anko.wrapContent)
            cardView.layoutParams= cardParams
            listView?.addHeaderView(cardView)
            // 公告提示
            val newsHintView = LayoutInflater.from(context).inflate(R.layout.layout_home_head_news_hint, null)
            // Unlike the two headers above, this one is wrap-content in width as well as height.
            val newsHintParams = AbsListView.LayoutParams(org.jetbrains.anko.wrapContent, org.jetbrains.anko.wrapContent)
            newsHintView.layoutParams= newsHintParams
            listView?.addHeaderView(newsHintView)
        }



        view!!.findViewById<LinearLayout>(R.id.logisticsArea).onClick {
            // 物流信息界面
            startActivity<LogisticsActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.carSaleArea).onClick {
            // 新能源界面
            startActivity<NewEnergyActivity>()
        }

        // The banner is configured before loadHome runs, so images can be set and started as soon
        // as a result is bound.
        view!!.findViewById<Banner>(R.id.banner).setImageLoader(AppBannerImageLoader())
        view!!.findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        view!!.findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.DepthPage)
        view!!.findViewById<Banner>(R.id.banner).setOnBannerListener(this)
        view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)

        // Runs after the adapter and banner are ready, so a result bound right away has somewhere
        // to go.
        presenter.loadHome()



        // 下面的四个(充电桩 藏券, 订单, 网点)
        view!!.findViewById<LinearLayout>(R.id.home_icon_list).onClick {
            // 充电地点
            startActivity<ChargesActivity>()
        }

        // Collection and records open only when checkLoginOrPrompt passes, while the charge list
        // and map open without that check.
        view!!.findViewById<LinearLayout>(R.id.home_icon_collection).onClick {
            // 收藏
            if (UserSession.checkLoginOrPrompt(getContext())) {
                startActivity<CollectionActivity>()
            }
        }

        view!!.findViewById<LinearLayout>(R.id.home_icon_record).onClick {
            // 充电记录
            if (UserSession.checkLoginOrPrompt(getContext())) {
                startActivity<RecordsActivity>()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.home_icon_map).onClick {
            // 网点地图
            startActivity<MapActivity>()
        }
    }

    override fun onResume() {
        super.onResume()

        // Rebinds the cached result on each resume. This covers a result that arrived while the
        // fragment was not resumed, and it restores the banner and list after the user returns.
        home?.let {
            bindHome(it)
        }


    }

    override fun OnBannerClick(position: Int) {
        // Only type 1 does anything. For example, a banner of type 1 at position 0 opens
        // WebViewActivity with its related_tab as the "url" extra, and any other type is ignored.
        when(banners[position].type) {
            1 -> {
                startActivity<WebViewActivity>("url" to banners[position].related_tab!!)
            }
        }
    }

    inner class AppBannerImageLoader: ImageLoader() {
        /**
         * Each item passed to setImages is a BannerData, so its banner_img is appended to
         * AppConfig.baseUrl. A path of any other kind draws nothing.
         */
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            if (path is BannerData) {
                Glide.with(context).load(AppConfig.baseUrl + path.banner_img).placeholder(R.mipmap.img_default).into(imageView)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Autoplay runs only between onStart and onStop, so the banner does not cycle while the
        // fragment is off screen.
        view!!.findViewById<Banner>(R.id.banner).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        view!!.findViewById<Banner>(R.id.banner).stopAutoPlay()
    }

    override fun showResult(operate: HomeContract.View.Operate, message: String?) {
        // A reply without a body carries no message, and nothing is shown for it.
        message?.let { ToastUtil.show(context, it) }
    }

    override fun showHome(home: Home?) {
        // A null result is dropped. One that arrives while not resumed is kept, and onResume binds
        // it.
        if (home == null) {
            return
        }

        this.home = home
        if (isResumed) bindHome(home)

    }

    /**
     * Clears and refills the banners and discovers lists rather than replacing them, because the
     * banner and DiscoverAdapter hold those same lists. An empty bannerList or discoverList leaves
     * the matching list empty.
     */
    private fun bindHome(home: Home) {
        // banner
        banners.clear()
        banners.addAll(home.bannerList)
        // The banner is reset only when the view still contains one, and start redraws it with the
        // new images.
        if (view?.findViewById<Banner>(R.id.banner) != null) {
            view!!.findViewById<Banner>(R.id.banner).setImages(banners)
            view!!.findViewById<Banner>(R.id.banner).start()
        }


        discovers.clear()
        discovers.addAll(home.discoverList)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
