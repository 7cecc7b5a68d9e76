/*
 * Shows a web page and, when energy and logistics detail arrives, renders that detail in the same
 * screen. LayoutFactory builds a vertical layout with a title bar and a full-size AdvancedWebView,
 * and onCreate finds that view and loads the "url" intent extra. showEnergyAndLogistics keeps the
 * detail in a field, and showDetail fills the image list and banner and loads the detail HTML;
 * onResume renders the kept detail again. The lifecycle overrides pass resume, pause, destroy,
 * saved state, activity results and back presses on to the web view.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail
import com.selnebex.dingchong.module.home.domain.Home
import com.selnebex.dingchong.module.home.domain.ImgData
import com.selnebex.dingchong.module.user.ui.abs.AnkoHomeBackActivity
import com.youth.banner.Banner
import im.delight.android.webview.AdvancedWebView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.include
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.verticalLayout

class WebViewActivity : AnkoHomeBackActivity() {

    private var energyDetail: EnergyAndLogistericDetail? = null

    private var url: String? = null
    /**
     * Assigned in onCreate, so the later lifecycle methods can use it, but any access before
     * onCreate throws.
     */
    private lateinit var webView: AdvancedWebView
    /**
     * Used only through safe calls, so the banner steps do nothing while it is null.
     */
    private var banner: Banner? = null
    private var imageList = mutableListOf<ImgData>()


    override fun getUIComponent(): AnkoComponent<Activity> = LayoutFactory()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The id matches the one LayoutFactory gives the web view.
        webView = findViewById<AdvancedWebView>(R.id.webview)
        webView.settings.setDefaultFontSize(22)
        webView.loadUrl(intent.getStringExtra("url"))
    }

    override fun getTopTitle(): String = intent.getStringExtra("title") ?: ""

    override fun showError(operate: HomeContract.View.Operate, message: String?) {}
    override fun showResult(operate: HomeContract.View.Operate, message: String?) {}
    override fun showHome(home: Home?) {
        TODO("not implemented")
    }

    //显示详情数据至view中
    private fun showDetail(detail: EnergyAndLogistericDetail){
        // Clearing first means that repeated renders, such as the one on every onResume, replace
        // the images instead of appending to them.
        imageList.clear()
        imageList.addAll(detail.imgData)
        findViewById<TextView>(com.zennoren.proa.R.id.title).text = detail.otherData.title

        if(imageList.size > 0) {
            banner?.setImages(imageList)
            banner?.start()
        }
        // The app base URL is given so that relative links and images in the detail HTML resolve
        // against it.
        webView.loadDataWithBaseURL(AppConfig.instance.baseUrl, detail.otherData.detail, "text/html", "utf-8", null)
    }

    override fun showEnergyAndLogistics(energyAndLogisteric: EnergyAndLogistericDetail) {
        energyDetail = energyAndLogisteric
       energyDetail?.let {
           showDetail(it)
       }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // The kept detail is rendered again whenever the screen returns to the foreground.
        energyDetail?.let {
            showDetail(it)
        }
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onStart() {
        super.onStart()
        banner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        webView.stopLoading()
        banner?.stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.onDestroy()
        energyDetail = null
        url = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The web view writes its own state into the same bundle.
        webView.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        webView.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // The web view returns false when it handled the press by going back in its own history,
        // and only otherwise does the activity handle it.
        if (webView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    private class LayoutFactory : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.energy_bg
                include<View>(R.layout.layout_title_bar_with_bg) {
                }

                // A theme of 0 means that no extra theme is applied to the created view.
                ankoView({ AdvancedWebView(it) }, 0) {
                    id = R.id.webview
                    backgroundColor = Color.WHITE
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }
}
