/*
 * Shows a guide's HTML in an AdvancedWebView. onCreate reads an "id" extra, fetches the guide
 * detail through ApiService, and loads the returned markup into the view. The screen title comes
 * from the "title" extra. The other lifecycle, state and result callbacks forward to the web view
 * so it pauses, resumes, saves state and is torn down together with the activity.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.domain.GuideDetailResponse
import com.selnebex.dingchong.net.ApiSubscriber
import im.delight.android.webview.AdvancedWebView
import org.jetbrains.anko.AnkoComponent

class WebViewActivity :AppAnkoBackActivity() {
    /**
     * The service client is created when the activity is constructed, with retry on connection
     * failure switched on.
     */
    private val api = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)

    override fun getUIComponent() : AnkoComponent<Activity> = WebViewActivityUi()

    override fun getTopTitle(): String {
        return intent.getStringExtra("title")
    }

    /**
     * Assigned in onCreate; every lifecycle override below reads it, so none of them may run
     * before onCreate has set it.
     */
    private lateinit var webView : AdvancedWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = findViewById(R.id.webview)
        // Wide viewport together with overview mode fits the page width to the screen; the large
        // default font size applies to text that the HTML does not size itself.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.defaultFontSize = 40
        val id = intent.getStringExtra("id")
        // With a null or empty id, nothing is fetched and the view stays blank.
        if(!TextUtils.isEmpty(id)){
            RxUtils.subscribeWithActivityLifecycle(this,api.getGuideDetail(id),
                    object :ApiSubscriber<GuideDetailResponse>(false){
                        override fun onSuccess(errMsg: String?, data: GuideDetailResponse) {
                            // Loading with the app's base URL lets relative links and images in
                            // the content resolve against that server.
                            webView.loadDataWithBaseURL(AppConfig.instance.baseUrl,data.data.guideContent,"text/html","utf-8",null)
                        }

                        override fun onFailure(errMsg: String?) {
                        }

                    })
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
        // Stops any page load still in progress once the screen is no longer visible.
        webView.stopLoading()
    }
    override fun onDestroy() {
        super.onDestroy()
        webView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the web view's state into the same bundle as the activity's own state.
        webView.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        webView.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // Back only closes the activity when webView.onBackPressed() returns true.
        if (webView.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
