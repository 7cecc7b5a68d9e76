/*
 * Shows the logged-in user's invitation code and a row of share buttons on a screen with a
 * back-enabled title bar. The layout is built in code by getUIComponent, which keeps a reference
 * to the text view that will hold the code. onCreate asks the server for the code using the
 * session token. On success, the code is written into that view and into inviteCode, and a
 * ShareHelper is created. The share buttons only act once that helper exists, and onResume and
 * onDestroy call register and unregister on it when it is present.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.InvertCodeResponse
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.net.ShareHelper
import org.jetbrains.anko.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The screen content comes from getUIComponent and the title from getTopTitle, both overriding
 * AppAnkoBackActivity.
 */
class InvertActivity : AppAnkoBackActivity() {
    /**
     * Created when the activity instance is constructed, with retry on connection failure turned
     * on, and used only for the invitation-code request in onCreate.
     */
    private val inviteApi: ApiService =
            RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
    /**
     * Set while the layout is being built, so it is non-null by the time the network response can
     * arrive and fill it.
     */
    private var codeView: TextView? = null
    /**
     * Stays null until the invitation-code request succeeds, so every share click and lifecycle
     * call reaches it through a safe call.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Holds the same code shown in codeView; orEmpty() in the share text turns a missing value
     * into an empty string.
     */
    private var inviteCode: String? = null

    override fun getUIComponent(): AnkoComponent<Activity> {
        return object : AnkoComponent<Activity> {
            override fun createView(ui: AnkoContext<Activity>) = with(ui) {
                // The outer vertical layout holds the included title bar above one relative layout
                // that takes all remaining space.
                verticalLayout {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg)
                    // Inside this relative layout, the code badge is anchored near the top and the
                    // share panel is pinned to the bottom with ALIGN_PARENT_BOTTOM.
                    relativeLayout {
                        // The badge sits horizontally centred and 120dp from the top. Its label
                        // and code text share one bottom-aligned row, so the 12sp label lines up
                        // with the bottom of the 22sp code.
                        relativeLayout {
                            backgroundResource = R.mipmap.yaoqingma_bg
                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.BOTTOM
                                textView("您的邀请码为: ") {
                                    textSize = 12f
                                    textColor = Color.WHITE
                                }
                                // Starts empty and is filled only by onSuccess.
                                this@InvertActivity.codeView = textView("") {
                                    textColor = Color.WHITE
                                    textSize = 22f
                                }
                            }.lparams(height = wrapContent, width = wrapContent) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }
                        }.lparams(height = wrapContent, width = wrapContent) {
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                            topMargin = dip(120)
                        }
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL
                            // A centred caption with a 1dp white rule on each side. The rules are
                            // matchParent but are constrained LEFT_OF and RIGHT_OF the caption's
                            // id, so each fills the space between the 80dp outer margin and the
                            // caption, less a 5dp gap.
                            relativeLayout {
                                textView("分 享 到") {
                                    // The id is needed so the two rule views can position
                                    // themselves relative to this caption.
                                    this.id = R.id.centerText
                                    textColor = Color.WHITE
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    addRule(RelativeLayout.CENTER_IN_PARENT)
                                }
                                view {
                                    backgroundColor = Color.WHITE
                                }.lparams(width = matchParent, height = dip(1)) {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    addRule(RelativeLayout.LEFT_OF, R.id.centerText)
                                    rightMargin = dip(5)
                                }
                                view {
                                    backgroundColor = Color.WHITE
                                }.lparams(width = matchParent, height = dip(1)) {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    addRule(RelativeLayout.RIGHT_OF, R.id.centerText)
                                    leftMargin = dip(5)
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                leftMargin = dip(80)
                                rightMargin = dip(80)
                            }
                            // Four share columns, each with width 0 and weight 1, so they split
                            // the row evenly after the 20dp padding.
                            linearLayout {
                                padding = dip(20)
                                orientation = LinearLayout.HORIZONTAL
                                linearLayout {
                                    orientation = LinearLayout.VERTICAL
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    imageView {
                                        imageResource = R.mipmap.wechat
                                    }
                                    textView("微 信") {
                                        textColor = Color.WHITE
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        topMargin = dip(5)
                                    }
                                    // The whole column, icon and label, is the touch target. Until
                                    // the code request succeeds, shareHelper is null and the click
                                    // does nothing.
                                    onClick {
                                        this@InvertActivity.shareHelper?.shareToWechat("测试","您的邀请码是:" + this@InvertActivity.inviteCode.orEmpty(), "https://www.baidu.com")
                                    }
                                }.lparams(width = 0, height = wrapContent) {
                                    weight = 1f
                                }
                                linearLayout {
                                    orientation = LinearLayout.VERTICAL
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    imageView {
                                        imageResource = R.mipmap.qq
                                    }
                                    textView("QQ") {
                                        textColor = Color.WHITE
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        topMargin = dip(5)
                                    }

                                    // The same message text as the other columns, with one extra
                                    // trailing argument passed as null.
                                    onClick {
                                        this@InvertActivity.shareHelper?.shareToQq("测试","您的邀请码是:" + this@InvertActivity.inviteCode.orEmpty(), "https://www.baidu.com",null)
                                    }
                                }.lparams(width = 0, height = wrapContent) {
                                    weight = 1f
                                }
                                linearLayout {
                                    orientation = LinearLayout.VERTICAL
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    imageView {
                                        imageResource = R.mipmap.piaoquan
                                    }
                                    textView("朋友圈") {
                                        textColor = Color.WHITE
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        topMargin = dip(5)
                                    }
                                    onClick {
                                        this@InvertActivity.shareHelper?.shareToWechatMoments("测试","您的邀请码是:" + this@InvertActivity.inviteCode.orEmpty(), "https://www.baidu.com")
                                    }
                                }.lparams(width = 0, height = wrapContent) {
                                    weight = 1f
                                }
                                linearLayout {
                                    orientation = LinearLayout.VERTICAL
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    imageView {
                                        imageResource = R.mipmap.weibo
                                    }
                                    textView("微 博") {
                                        textColor = Color.WHITE
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        topMargin = dip(5)
                                    }
                                    onClick {
                                        this@InvertActivity.shareHelper?.shareToWechatMoments("测试","您的邀请码是:" + this@InvertActivity.inviteCode.orEmpty(), "https://www.baidu.com")
                                    }
                                }.lparams(width = 0, height = wrapContent) {
                                    weight = 1f
                                }
                            }.lparams(height = wrapContent, width = matchParent) {
                                topMargin = dip(20)
                            }
                        }.lparams(height = wrapContent, width = matchParent) {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }
            }
        }
    }

    /**
     * The Chinese title string for the bar included at the top of the layout.
     */
    override fun getTopTitle(): String {
        return "邀请好友"
    }

    /**
     * Assumes a logged-in user whose token is set. If either is null, the !! operators throw
     * before any request is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = UserSession.findLoggedInUser()
        val token = user!!.token!!
        // The request is subscribed through RxUtils together with this activity, so the callbacks
        // are tied to the activity's lifecycle rather than left as a free subscription.
        RxUtils.subscribeWithActivityLifecycle(this, inviteApi.getInvitationCode(token),
                object : ApiSubscriber<InvertCodeResponse>(true) {
                    override fun onFailure(message: String?) {

                    }

                    // Fills the visible code, stores it for the share text, and only then creates
                    // the helper. This ordering means any share that becomes possible already has
                    // the code available.
                    override fun onSuccess(message: String?, response: InvertCodeResponse) {
                        codeView?.text = response.data.invitationCode
                        inviteCode = response.data.invitationCode
                        // This is the only place a ShareHelper is created, so the share buttons
                        // and the register and unregister calls depend entirely on this success
                        // path.
                        shareHelper = ShareHelper(this@InvertActivity)
                    }
                })

    }

    /**
     * Runs on every resume, but calls register only if the helper already exists at that moment.
     */
    override fun onResume() {
        super.onResume()
        shareHelper?.register()
    }

    /**
     * Unregisters only when a helper was created; if the request never succeeded there is nothing
     * to release.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareHelper?.unregister()
    }

}
