/*
 * Shows whether the logged-in user's account is bound to WeChat and to QQ, and lets the user bind
 * whichever one is not yet bound. The labels are built in the Anko UI. loadBindInfo then fills
 * them from the server: a bound platform is marked selected and shows its account name, and an
 * unbound one gets a throttled tap handler. A tap runs bindPlatform, which authorizes through
 * ShareSDK. It reads the token and nickname that ShareSDK stores, sends them to the bind endpoint,
 * and on success calls loadBindInfo again so the labels refresh.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.domain.BindInfoResponse
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.session.UserSession

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.json.JSONObject

class AccountBindActivity : AppAnkoBackActivity() {
    /**
     * One Retrofit-backed API instance per activity, with retry on connection failure, shared by
     * the status request and the bind request.
     */
    private val apiService = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)

    /**
     * Assigned while the Anko view is built; the unbound branch of loadBindInfo dereferences these
     * with !!, so they must exist before any bind-info response arrives.
     */
    private var wechatView: TextView? = null
    private var qqView: TextView? = null

    /**
     * A vertical stack holds the shared title bar and, below it, a centred column: the WeChat
     * label with the QQ label 60dp beneath, each with its icon drawn above the text.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                relativeLayout {
                    linearLayout {
                        orientation = LinearLayout.VERTICAL
                        wechatView = textView {
                            gravity = Gravity.CENTER
                            setTextColor(Color.WHITE)
                            text = "未绑定"
                            compoundDrawablePadding = dip(10)
                            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bd_wechat, 0, 0)
                        }
                        qqView = textView {
                            gravity = Gravity.CENTER
                            setTextColor(Color.WHITE)
                            text = "未绑定"
                            compoundDrawablePadding = dip(10)
                            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bd_qq, 0, 0)
                        }.lparams { topMargin = dip(60) }
                    }.lparams { centerInParent() }
                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

    override fun getTopTitle(): String = "账号绑定"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per creation; after that, only a successful bind reloads the status.
        loadBindInfo()
    }

    private fun loadBindInfo() {
        // Throws if no user is logged in or the user has no token.
        val user = UserSession.findLoggedInUser()!!
        RxUtils.subscribeWithActivityLifecycle(this, apiService.getBindInfo(user.token!!), object : ApiSubscriber<BindInfoResponse>(true) {
            override fun onSuccess(errorMessage: String?, response: BindInfoResponse) {
                val data = response.data
                // A response without data leaves both labels as first built.
                data?.let {
                    // Only an unbound platform gets a click handler, so tapping a bound platform
                    // does nothing; one bound since the last load loses the handler it had.
                    if (it.wechat != null) {
                        wechatView?.setOnClickListener(null)
                        wechatView?.isSelected = true
                        wechatView?.text = data.wechatName
                    }else
                        RxView.clicks(wechatView!!).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe{
                            bindPlatform(0)
                        }

                    if (it.qq != null) {
                        qqView?.setOnClickListener(null)
                        qqView?.isSelected = true
                        qqView?.text = data.qqName
                    }else
                        RxView.clicks(qqView!!).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe{
                            bindPlatform(1)
                        }
                }
            }

            override fun onFailure(errorMessage: String?) {
            }
        })
    }

    // 0 authorizes with WeChat, any other value with QQ
    private fun bindPlatform(platformType: Int) {
        val platformName = when (platformType) {
            0 -> Wechat.NAME
            else -> QQ.NAME
        }

        val platform = ShareSDK.getPlatform(platformName)
        // The listener is set before showUser or authorize below, so their results reach it.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                // Reads the platform's stored authorization data as JSON; getString throws if the
                // token, icon or nickname key is missing.
                val db = platform?.getDb()?.exportData()
                var id: String? = null
                var name: String? = null
                // Only 0 and 1 fill id and name; any other type leaves them null and no bind
                // request is sent.
                when (platformType) {
                    0 -> {
                        val jsonObject = JSONObject(db)
                        id = jsonObject.getString("token")
                        jsonObject.getString("icon")
                        name = jsonObject.getString("nickname")
                    }
                    1 -> {
                        val jsonObject = JSONObject(db)
                        id = jsonObject.getString("token")
                        jsonObject.getString("icon")
                        name = jsonObject.getString("nickname")
                    }
                }
                val user = UserSession.findLoggedInUser()

                if (id != null && name != null) {
                    // Posts the bind request and its lifecycle-bound subscription to the UI
                    // thread.
                    runOnUiThread {
                        // The type sent is the reverse of platformType: WeChat (0) sends 1 and QQ (1)
                        // sends 0.
                        RxUtils.subscribeWithActivityLifecycle(this@AccountBindActivity, apiService.bindThirdAccount(user!!.token!!, if (platformType == 1) 0 else 1, id!!, name!!), object : ApiSubscriber<BaseResponse>(true) {
                            override fun onSuccess(errorMessage: String?, response: BaseResponse) {
                                // Reloading turns the newly bound label to selected with the
                                // account name and drops its tap handler.
                                loadBindInfo()
                            }

                            override fun onFailure(errorMessage: String?) {
                            }
                        })
                    }
                }
            }

            override fun onCancel(platform: Platform?, i: Int) {
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

            }
        }
        // A platform with a stored user id asks for that user's profile; one without starts a new
        // authorization; either way the result goes to the listener set above.
        val userId = platform.db.userId
        if (!TextUtils.isEmpty(userId)) {
            platform.showUser(userId)
        } else {
            platform.authorize()
        }
    }
}
