/*
 * Shows one energy or logistics item. On creation the activity injects a HomePresenter through
 * Dagger, reads the pending item from a sticky EventBus event and asks the presenter to load it.
 * The presenter answers through showEnergyAndLogistics, which stores the detail and fills the
 * title, the image banner and the web view. The stored detail is shared state that onResume uses
 * to redraw the screen. The call button fetches a customer-service number for the logged-in user
 * and dials the first entry once CALL_PHONE is granted, while the lifecycle methods forward to the
 * web view and start or stop banner autoplay.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.DaggerHomeComponent
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.HomeViewWrapper
import com.selnebex.dingchong.module.home.domain.Discover
import com.selnebex.dingchong.module.home.domain.EnergyAndLogisteric
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.module.home.domain.ImgData
import com.selnebex.dingchong.module.user.domain.CustServiceResponse
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.ui.abs.AnkoHomeBackActivity
import com.selnebex.dingchong.net.ApiSubscriber
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import im.delight.android.webview.AdvancedWebView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.makeCall
import org.jetbrains.anko.sdk25.coroutines.onClick
import javax.inject.Inject

/**
 * Implements OnBannerListener so the banner reports clicks by position to this activity.
 */
class EnergyAndLogisticsActivity : AnkoHomeBackActivity(), OnBannerListener {
    @Inject
    lateinit var presenter: HomePresenter
    /**
     * Created in onCreate; while it is null, the call button's safe call skips the permission
     * request.
     */
    private var permissions: RxPermissions? = null
    /**
     * Last loaded detail, kept so onResume can draw it again; onDestroy clears it.
     */
    private var detail: EnergyAndLogistericDetail? = null
    private lateinit var webView: AdvancedWebView
    private var callPhone: String? = null
    private var banner: Banner? = null


    /**
     * Built once for each activity instance when the activity is constructed, with retry on
     * connection failure turned on.
     */
    val apiService:ApiService= RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)

    /**
     * Backing list for the banner; showDetail clears and refills it, so repeated calls do not
     * stack images.
     */
    private val images: MutableList<ImgData> = ArrayList()

    override fun getUIComponent(): AnkoComponent<Activity> {
        return EnergyAndLogisticsActivityUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finds the web view that EnergyAndLogisticsActivityUi tags with R.id.webview; it is
        // lateinit, so any use before this line throws.
        webView = findViewById<AdvancedWebView>(R.id.webview)
        callPhone = intent.getStringExtra("callPhone")

        permissions = RxPermissions(this)
        permissions?.setLogging(true)


        (application as DingChongApp).let {
            // Injection has to happen before the sticky-event handling below, because that code
            // calls presenter.
            DaggerHomeComponent
                    .builder()
                    .homeRepositoryComponent(it.homeRepositoryComponent)
                    .schedulerProviderComponent(it.schedulerProviderComponent)
                    .homeViewWrapper(HomeViewWrapper(this))
                    .build().inject(this)
        }

        // The item to show is handed over as a sticky event and consumed here
        EventBus.getDefault().getStickyEvent(EnergyAndLogisteric::class.java)?.let {
            EventBus.getDefault().removeStickyEvent(it)
            // Removing the event before loading stops a later launch from picking up the same item
            // again. A type of 1 maps to "logistic"; any other value, such as 0 or 2, maps to
            // "energy".
            presenter.loadEnergyLogistic(it.id, if (it.type == 1) "logistic" else "energy")
        }

        // An item can also arrive as a Discover event; if both events are pending, both loads run.
        EventBus.getDefault().getStickyEvent(Discover::class.java)?.let {
            EventBus.getDefault().removeStickyEvent(it)
            presenter.loadEnergyLogistic(it.id, if (it.type == 1) "logistic" else "energy")
        }

        initCallButton()

        // Wide viewport together with overview mode fits page content to the screen width; the
        // default font size is set to 22.
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultFontSize = 22
        }

        banner = findViewById<Banner>(R.id.banner)
        // Banner items are ImgData objects rather than URL strings, so the custom loader below has
        // to resolve them.
        banner?.setImageLoader(AppBannerImageLoader())
        banner?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner?.setBannerAnimation(Transformer.DepthPage)
        banner?.setOnBannerListener(this)
        banner?.setIndicatorGravity(BannerConfig.CENTER)
    }

    override fun getTopTitle(): String {
        return intent.getStringExtra("title") ?: ""
    }

    private fun initCallButton() {
        findViewById<TextView>(R.id.callBt).onClick {

            // Continues only when checkLoginOrPrompt returns true, which is what the non-null
            // assertion on the logged-in user relies on.
            if(UserSession.checkLoginOrPrompt(this@EnergyAndLogisticsActivity)){

                val user: User = UserSession.findLoggedInUser()!!


                // The request is tied to the activity lifecycle, and a failure leaves the screen
                // unchanged.
                RxUtils.subscribeWithActivityLifecycle(this@EnergyAndLogisticsActivity,apiService.getDiscoverPhone(user.token!!),object : ApiSubscriber<CustServiceResponse>(true){
                    override fun onFailure(s: String?) {

                    }

                    override fun onSuccess(s: String?, custServiceResponse: CustServiceResponse) {
                        // Uses only the first custService entry, and only when the list is
                        // non-empty and that entry's car_phone is set.
                        if(!custServiceResponse.data.custService.isEmpty() && custServiceResponse.data.custService.get(0).car_phone!=null) {
                            this@EnergyAndLogisticsActivity.permissions?.let { permissions ->
                                permissions.request(android.Manifest.permission.CALL_PHONE)?.let {
                                    // Dials only when the request emits true; a denial emits false
                                    // and nothing happens.
                                    it.subscribe(object : io.reactivex.observers.DisposableObserver<Boolean>() {
                                        override fun onNext(hasPermission: Boolean) {
                                            if (hasPermission) {
                                                this@EnergyAndLogisticsActivity.makeCall(custServiceResponse.data.custService.get(0).car_phone!!)
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            e.printStackTrace()
                                        }

                                        override fun onComplete() {

                                        }
                                    })
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Replaces the banner images, sets the title and renders the detail HTML against the base URL,
     * so relative links and images resolve to the server.
     */
    private fun showDetail(detail: EnergyAndLogistericDetail) {
        images.clear()
        images.addAll(detail.imgData)
        findViewById<TextView>(com.zennoren.proa.R.id.title).text = detail.otherData.title
        // With an empty image list the banner is not restarted and keeps whatever it showed
        // before.
        if (images.size > 0) {
            banner?.setImages(images)
            banner?.start()
        }
        webView.loadDataWithBaseURL(AppConfig.instance.baseUrl, detail.otherData.detail, "text/html", "utf-8", null)
    }
    override fun showError(operate: HomeContract.View.Operate, msg: String?) {

    }

    override fun showResult(operate: HomeContract.View.Operate, msg: String?) {
    }

    override fun showHome(home: Home?) {
        TODO("not implemented")
    }

    /**
     * Presenter callback; the detail is stored before drawing so onResume can redraw it later.
     */
    override fun showEnergyAndLogistics(detail: EnergyAndLogistericDetail) {
        this.detail = detail
        this.detail?.let { showDetail(it) }
    }

    override fun onResume() {
        super.onResume()
        this.webView.onResume()
        // Until the presenter has answered, detail is null and nothing is drawn here.
        this.detail?.let { showDetail(it) }
    }

    override fun onPause() {
        super.onPause()
        this.webView.onPause()
    }


    override fun onStart() {
        super.onStart()
        banner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        // Stops any page load while the activity is hidden; banner autoplay is paused here and
        // resumes in onStart.
        webView.stopLoading()
        banner?.stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.onDestroy()
        detail = null
        callPhone = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adds the web view's state to the same bundle as the activity state.
        this.webView.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Passes every activity result on to the web view so it can handle results for requests it
        // started.
        this.webView.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // Back leaves the activity only when webView.onBackPressed() returns true.
        if (webView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun OnBannerClick(position: Int) {

    }


    /**
     * Declared as an inner class, so every instance keeps a reference to the activity.
     */
    inner class AppBannerImageLoader : ImageLoader() {

        override fun displayImage(context: Context?, url: Any?, imageView: ImageView?) {
            if (url is ImgData) {
                // head_img is appended to baseUrl with no separator added, so the slash has to
                // come from one of the two values; the placeholder shows while the image loads.
                Glide.with(context).load(AppConfig.instance.baseUrl + url.head_img)
                        .placeholder(R.mipmap.img_default).into(imageView)
            }
        }
    }
}
