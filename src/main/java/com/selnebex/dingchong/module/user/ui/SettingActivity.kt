/*
 * Builds a settings screen in code with Anko: a white column of rows (clear cache, about us, user
 * agreement, feedback, contact customer service, recharge agreement) separated by thin grey lines,
 * followed by a logout card. While the view is built, the logout card is stored in a field.
 * onCreate then reads that field to label the card's button, wire it to clear the session and
 * close the screen, and show it only when a user is logged in. Clearing the cache empties Glide's
 * memory cache on the main thread and its disk cache on the io scheduler. Contacting customer
 * service fetches a phone number through the api field, asks for CALL_PHONE through the
 * permissions field set in onCreate, and dials only if the permission is granted.
 */
package com.selnebex.dingchong.module.user.ui

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.View
import android.widget.LinearLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import com.bumptech.glide.Glide
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.domain.CustServiceResponse
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.session.UserSession
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.makeCall
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.concurrent.TimeUnit

/**
 * 设置页面
 */
class SettingActivity : AppAnkoBackActivity() {
    /**
     * Returns a new anonymous component on each call; its createView is what assigns logoutCard as
     * a side effect.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>) = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                // The shared title bar layout sits above the white list, on top of the app_bg
                // background.
                include<View>(R.layout.layout_title_bar_with_bg)
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    backgroundColor = Color.WHITE

                    // The horizontal padding is on the container, so every row and divider below
                    // is inset by 10dp on both sides.
                    leftPadding = dip(10)
                    rightPadding = dip(10)
                    textView {
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "清除缓存"
                        // The arrow drawable goes in the third slot (right), so the row shows its
                        // label on the left and an arrow on the right, like the other rows.
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                        onClick {
                            // Nothing is cleared until the user confirms; Cancel only closes the
                            // dialog.
                            SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("提示")
                                .setContentText("是否清除缓存")
                                .setConfirmText("确认")
                                .setCancelText("取消")
                                .setConfirmClickListener { sDialog ->
                                    Glide.get(applicationContext).clearMemory()
                                    // The disk cache has to be cleared off the main thread
                                    Flowable.create(FlowableOnSubscribe<Boolean> { subscriber ->
                                        try {
                                            Glide.get(applicationContext).clearDiskCache()
                                            // A single true is emitted only when clearDiskCache
                                            // returns without throwing; the observer ignores the
                                            // value and treats any onNext as success.
                                            subscriber.onNext(true)
                                        } catch (e: Exception) {
                                            // The emitter is already terminated once onError is
                                            // called, so the onComplete below has no effect on
                                            // this path.
                                            subscriber.onError(e)
                                        }

                                        subscriber.onComplete()
                                    }, BackpressureStrategy.ERROR)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : io.reactivex.subscribers.DisposableSubscriber<Boolean>() {
                                            // Runs on the main thread because of observeOn. The
                                            // dialog is dismissed only on success; on failure it
                                            // stays open so the user can retry.
                                            override fun onNext(success: Boolean) {
                                                ToastUtil.show(context, "清除缓存成功!")
                                                sDialog?.dismissWithAnimation()
                                            }

                                            // Only a toast is shown here, and the confirm dialog
                                            // is left on screen.
                                            override fun onError(throwable: Throwable) {
                                                throwable.printStackTrace()
                                                ToastUtil.show(context, "清除失败!")
                                            }

                                            // Nothing happens on completion; all feedback is given
                                            // in onNext or onError.
                                            override fun onComplete() {

                                            }
                                        })

                                }
                                .show()

                        }
                    }.lparams(width = matchParent, height = wrapContent)
                    // Divider: an empty image view 0.5dp tall whose grey background draws a
                    // hairline between rows. The same pattern repeats after each row.
                    imageView {
                        backgroundColor = Color.parseColor("#EFEFEF")
                    }.lparams(width = matchParent, height = dip(0.5f))



                    textView {
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "关于我们"
                        onClick {
                            startActivity<AboutUsActivity>()
                        }
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                    }.lparams(width = matchParent, height = wrapContent)

                    imageView {
                        backgroundColor = Color.parseColor("#EFEFEF")
                    }.lparams(width = matchParent, height = dip(0.5f))

                    textView {
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "用户协议"
                        onClick {
                            // XieyiActivity is opened for two rows; only the "title" extra tells
                            // them apart (this one and the recharge agreement row below).
                            startActivity<XieyiActivity>("title" to "用户协议")
                        }
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                    }.lparams(width = matchParent, height = wrapContent)

                    imageView {
                        backgroundColor = Color.parseColor("#EFEFEF")
                    }.lparams(width = matchParent, height = dip(0.5f))
                    textView {
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "意见反馈"
                        onClick {
                            startActivity<FeedBackActivity>()
                        }
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                    }.lparams(width = matchParent, height = wrapContent)
                    imageView {
                        backgroundColor = Color.parseColor("#EFEFEF")
                    }.lparams(width = matchParent, height = dip(0.5f))


                    textView {
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "联系客服"

                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)


                        onClick {
                            // A user who is not logged in gets nothing past this check;
                            // checkLoginOrPrompt decides what prompt, if any, they see.
                            if (UserSession.checkLoginOrPrompt(owner)) {
                                val user = UserSession.findLoggedInUser()
                                // The request is bound to this activity's lifecycle through
                                // RxUtils. The token is read with !!, so a logged-in user with a
                                // null token throws here.
                                RxUtils.subscribeWithActivityLifecycle(owner as SettingActivity, api.getCustService(user!!.token!!), object : ApiSubscriber<CustServiceResponse>(true) {
                                    override fun onSuccess(errorMsg: String?, data: CustServiceResponse) {
                                        // Only the first customer service entry is used. An empty
                                        // list, or a first entry with no system_phone, ends the
                                        // click silently.
                                        if (!data.data.custService.isEmpty()) {
                                            if (data.data.custService[0].system_phone != null) {
                                                // permissions is set in onCreate, so it is non-null
                                                // by the time a click can happen; the ?. means a
                                                // null value would skip the call without error.
                                                permissions?.request(Manifest.permission.CALL_PHONE)?.subscribe(object : io.reactivex.observers.DisposableObserver<Boolean>() {
                                                    override fun onNext(granted: Boolean) {
                                                        // A denied permission does nothing further: no dial
                                                        // and no message.
                                                        if (granted) {
                                                            // The phone is read again inside the callback; the
                                                            // null check above is what the !! on the next line
                                                            // relies on.
                                                            val phone = data.data.custService[0].system_phone
                                                            ctx.makeCall(phone!!)
                                                        }
                                                    }

                                                    override fun onError(throwable: Throwable) {
                                                        throwable.printStackTrace()
                                                    }

                                                    override fun onComplete() {

                                                    }
                                                })
                                            }

                                        }
                                    }

                                    // A failed customer service request leaves this screen
                                    // unchanged; any message depends on ApiSubscriber.
                                    override fun onFailure(errorMsg: String?) {

                                    }
                                })
                            }
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    imageView {
                        backgroundColor = Color.parseColor("#EFEFEF")
                    }.lparams(width = matchParent, height = dip(0.5f))

                    textView {
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        textColor = Color.parseColor("#666666")
                        text = "充值协议"
                        onClick {
                            startActivity<XieyiActivity>("title" to "充值协议")
                        }
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                    }.lparams(width = matchParent, height = wrapContent)

                    imageView {
                        backgroundColor = Color.parseColor("#EFEFEF")
                    }.lparams(width = matchParent, height = dip(0.5f))


                    // The included red_bt card is both added to the layout and kept in logoutCard.
                    // The 40dp top margin sets it apart from the last divider.
                    logoutCard = include<CardView>(R.layout.red_bt).lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(40)
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                    }


                }.lparams(width = matchParent, height = matchParent)
            }
        }
    }

    /**
     * Title text that the base class is expected to show in the included title bar.
     */
    override fun getTopTitle(): String = "设置"

    /**
     * Created in onCreate and used only by the contact customer service row to request CALL_PHONE.
     */
    private var permissions: RxPermissions? = null
    /**
     * Set while the view is built; read in onCreate to find the button and to switch visibility.
     */
    private var logoutCard: CardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The button is looked up by id bt inside the included card, so red_bt must contain a
        // FlatButton with that id.
        val logoutButton = logoutCard?.find<FlatButton>(R.id.bt)
        logoutButton?.setText("退 出 登 录")
        logoutButton?.textColor = Color.WHITE

        // RxPermissions is constructed with this activity before any row can be clicked.
        permissions = RxPermissions(this)
        permissions?.setLogging(true)
        // logoutButton!! throws if logoutCard was not set while the view was built. This block must
        // therefore stay after super.onCreate, which is where logoutCard gets filled before it is
        // read here.
        RxView.clicks(logoutButton!!).throttleFirst(600, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {

                // Because of the 600ms throttleFirst, only the first tap in a burst arrives here;
                // taps at 0ms and 400ms give one logout, while a tap at 700ms would arrive again.
                // The session is cleared before finish() closes this screen.
                UserSession.clearLogin()
                finish()
            }

        // Visibility is decided once, when the screen is created; a login or logout elsewhere
        // while this screen is open does not update the card.
        if (UserSession.findLoggedInUser() != null) {
            logoutCard?.visibility = View.VISIBLE
        } else {
            logoutCard?.visibility = View.GONE
        }
    }

    /**
     * This is initialised when the activity is constructed, before onCreate and any click handler.
     * The !! throws at construction if getInstance returns null.
     */
    val api: ApiService = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)


}
