/*
 * Lets the logged-in user change their phone number by entering a new number, an SMS code and an
 * image captcha code. The Anko layout in getUIComponent fills the view fields. onCreate injects
 * the presenter through Dagger and asks for SMS permissions so that an incoming code can be typed
 * in automatically. The code button calls presenter.sendSms, and the presenter answers through
 * showOperateSuccess or showOperateError, where a sent SMS starts a 60-second countdown on that
 * button. Submitting checks the captcha locally, then passes the session token, phone and SMS code
 * to presenter.updatePhone; on success it clears the login and closes the activity stack.
 */
package com.selnebex.dingchong.module.user.ui

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.telephony.SmsMessage
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.zennoren.proa.application.receiver.SMSReceiver
import com.zennoren.proa.application.utils.ToastUtil
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.DaggerUserComponent
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.UserPresenterImpl
import com.selnebex.dingchong.module.user.UserViewHolder
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import com.selnebex.dingchong.weight.ValidationCode

import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.vertify_bt.*

import org.jetbrains.anko.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ModifyPhoneActivity : AnkoUserBackActivity() {

    /**
     * Set by injectModifyPhoneActivity in onCreate; a click handler that runs before injection
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var presenter: UserPresenterImpl
    private var rxPermissions: RxPermissions? = null
    private var validationView: ValidationCode? = null
    private var cardView: CardView? = null

    /**
     * Assigned inside the phone editText builder and read by both click handlers when they fire.
     */
    lateinit private var phoneEdit: EditText
    private var smsEdit: EditText? = null
    private  var imageCodeEdit: EditText? = null

    private var smsReceiver: BroadcastReceiver? = null
    /**
     * Set only after registerReceiver succeeds, so onDestroy unregisters only when permissions led
     * to a registration.
     */
    private var receiverRegistered = false
    /**
     * Holds the countdown subscription so an auto-read SMS can stop the countdown early.
     */
    private var timerDisposable : Disposable? = null


    /**
     * Number of one-second ticks; the button label runs from 60 down to 1.
     */
    private val countdownSeconds = 60L

    override fun getTopTitle() = "修改手机号"

    override fun getUIComponent(): AnkoComponent<Activity> {
        return object : AnkoComponent<Activity> {
            override fun createView(ui: AnkoContext<Activity>) : View {
                return ui.verticalLayout {
                    backgroundResource = R.drawable.app_bg

                    include<View>(R.layout.layout_title_bar_with_bg)


                    editText {
                        this.setBackgroundResource(R.drawable.login_editor)
                        setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yonghu, 0, 0, 0)
                        setCompoundDrawablePadding(dip(10))
                        this.setPadding(dip(15), dip(10), dip(15), dip(10))
                        singleLine = true
                        hintTextColor = Color.WHITE
                        hint = "请输入手机号"
                        this.inputType = InputType.TYPE_CLASS_PHONE
                        textColor = Color.WHITE
                        textSize = 14f
                        phoneEdit = this
                    }.lparams(width = matchParent, height = dip(45)){
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }
                    textView {
                        textColor = Color.parseColor("#E70E23")
                        textSize = 12f
                        // The result is force-unwrapped, so building this view requires a
                        // logged-in user in the session.
                        val loggedInUser = UserSession.findLoggedInUser()
                        text = "您当前的手机号：${loggedInUser!!.phone}"
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = dip(45)
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        setPadding(dip(25), dip(10),dip(25), dip(10))



                        editText {
                            id = R.id.vertify_sms_edit
                            this.setBackgroundResource(R.drawable.login_editor)
                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yanzm, 0, 0, 0)
                            setCompoundDrawablePadding(dip(10))
                            this.setPadding(dip(15), dip(10), dip(15), dip(10))
                            singleLine = true
                            hintTextColor = Color.WHITE
                            hint = "请输入短信验证码"
                            textColor = Color.WHITE
                            textSize = 14f
                            smsEdit = this

                        }.lparams(dip(0), dip(45)) {
                            weight = 2.2f
                            rightMargin = dip(5)
                        }

                        // The button from this layout is also reached as vertifyBt through the
                        // synthetic import, which startCountdown relabels and disables.
                        include<FlatButton>(R.layout.vertify_bt){
                            text = "获取验证码"
                            compoundDrawablePadding = dip(5)
                            // throttleFirst drops taps within 600 ms of the last accepted one, so
                            // a double tap at 0 ms and 300 ms sends a single request.
                            RxView.clicks(this)
                                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe{
                                        //发送验证码
                                        val phone = phoneEdit.text.toString()
                                        // The phone text is passed as typed, even when empty; no
                                        // local check is made before the presenter call.
                                        sendSmsCode(phone)
                                    }

                        }.lparams(dip(0), dip(40)) {
                            weight = 1.0f
                            leftMargin = dip(5)
                            gravity = Gravity.CENTER_VERTICAL

                        }

                    }.lparams(width = matchParent, height = wrapContent){
                        topMargin = dip(10)
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        setPadding(dip(25), dip(10),dip(25), dip(10))



                        editText {
                            id = R.id.vertify_edit
                            this.setBackgroundResource(R.drawable.login_editor)
                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yanzm, 0, 0, 0)
                            setCompoundDrawablePadding(dip(10))
                            this.setPadding(dip(15), dip(10), dip(15), dip(10))
                            singleLine = true
                            hintTextColor = Color.WHITE
                            hint = "请输入图形验证码"
                            textColor = Color.WHITE
                            textSize = 14f
                            imageCodeEdit = this

                        }.lparams(dip(0), dip(45)) {
                            weight = 2.2f
                            rightMargin = dip(5)
                        }

                        // Tapping the captcha view calls its refresh(), and the same view later
                        // checks the typed code through verify.
                        validationView = include<ValidationCode>(R.layout.view_vertify){
                            onClick {
                                refresh()
                            }
                        }.lparams(dip(0), matchParent) {
                            weight = 1.0f
                            leftMargin = dip(5)

                        }

                    }.lparams(width = matchParent, height = wrapContent){
                        topMargin = dip(10)
                    }



                    cardView = include<CardView>(R.layout.theme_bt){

                        // Same id that onCreate looks up to relabel and recolour this button.
                        val view = find<View>(R.id.bt)
                        RxView.clicks(view)
                                .throttleFirst(600, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    val phone = phoneEdit.text.toString()
                                    val imageCode = imageCodeEdit?.text.toString()
                                    // Checks run in order (captcha, then phone, then SMS code),
                                    // and only the first failure is reported. The verify result is
                                    // force-unwrapped, so a null result throws inside the
                                    // subscriber.
                                    val codeMatches = validationView!!.verify(imageCode)!!

                                    if (!codeMatches){
                                        ToastUtil.show(ui.ctx, "请输入正确的图形验证码")
                                    }else{
                                        val smsCode = smsEdit?.text.toString()
                                        when {
                                            TextUtils.isEmpty(phone) -> ToastUtil.show(ui.ctx.applicationContext, "请输入需要修改的手机号")
                                            TextUtils.isEmpty(smsCode) -> ToastUtil.show(ui.ctx.applicationContext, "请输入短信验证码")
                                            else -> updatePhone(phone, smsCode)
                                        }
                                    }
                                }
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(25)
                        rightMargin = dip(25)
                        topMargin = dip(40)
                    }



                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application as DingChongApp

        rxPermissions = RxPermissions(this)


        // UserViewHolder wraps this activity as the contract view, which is how the presenter
        // reaches showOperateSuccess and showOperateError.
        DaggerUserComponent.builder()
                .userRepositoryComponent(app.userRepositoryComponent)
                .schedulerProviderComponent(app.schedulerProviderComponent)
                .userViewHolder(UserViewHolder(this))
                .build()
                .injectModifyPhoneActivity(this)

        // cardView is set only once the layout has been built; if it is still null, the safe calls
        // skip the relabelling without error.
        val doneButton = cardView?.find<FlatButton>(R.id.bt)
        doneButton?.text = "完 成"
        doneButton?.textColor = Color.parseColor("#398FFF")

        // Runs after injection, so the receiver can be registered straight away when both
        // permissions are already held.
        checkSmsPermissions()
    }


    /**
     * Both RECEIVE_SMS and READ_SMS must be held. If either is missing, both are requested, and
     * RxPermissions.request emits one Boolean that is true only when every requested permission is
     * granted.
     */
    private fun checkSmsPermissions() {
        val hadReceiveSmsPermission = rxPermissions!!.isGranted(Manifest.permission.RECEIVE_SMS)
        val hadReadSmsPermission = rxPermissions!!.isGranted(Manifest.permission.READ_SMS)
        val hadSmsPermission = hadReceiveSmsPermission && hadReadSmsPermission

        if (!hadSmsPermission) {

            rxPermissions?.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
                    ?.subscribe(object : Observer<Boolean> {
                        // A denial only shows a toast. The receiver then stays unregistered and
                        // the code must be typed by hand.
                        override fun onNext(granted: Boolean) {
                            if (granted) {
                                registerSmsReceiver()
                            } else {
                                Toast.makeText(
                                        applicationContext,
                                        "Permission not granted",
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onComplete() {}

                        override fun onSubscribe(d: Disposable) {}

                        // Errors are only printed. receiverRegistered stays false, so onDestroy
                        // will not try to unregister.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                    })


        } else {
            registerSmsReceiver()
        }
    }

    private fun sendSmsCode(phone: String) {
        presenter.sendSms(phone)
    }

    private fun registerSmsReceiver() {
        smsReceiver = SMSReceiver(object : SMSReceiver.VerifyCodeListener {
            // Only messages containing all three fixed substrings are parsed. split(...)[1] is the
            // text between the first and second separator, and the first run of six digits there
            // is returned. For example, a body ending in "验证码为123456，" yields "123456", and a
            // seven-digit run yields its first six digits.
            override fun extractCode(sms: SmsMessage): String {
                val message = sms.messageBody

                if (message.contains("百源物联") && message.contains("验证码") && message.contains("为")) {
                    val pattern = Pattern.compile("\\d{6}")
                    val matcher = pattern.matcher(message.split("为")[1])
                    if (matcher.find(0)) {
                        return matcher.group(0)
                    }
                }

                // An empty string is returned for any message that fails the filter or holds no
                // six-digit run.
                return ""
            }

            // Disposing the countdown triggers its doFinally, which re-enables the code button
            // once the code has arrived.
            override fun onCodeRead(vertifyCode: String) {
                smsEdit?.setText(vertifyCode)
                timerDisposable?.dispose()
            }

        })

        // SMS_RECEIVED broadcasts are delivered to ordered receivers by priority, and
        // SYSTEM_HIGH_PRIORITY places this receiver near the top.
        val smsFilter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
        smsFilter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        getContext().registerReceiver(smsReceiver, smsFilter)
        receiverRegistered = true
    }

    private fun startCountdown() {

        // interval emits 0, 1, 2 … and take(60) stops after 0..59, so the label shows 60 − num,
        // from 60 down to 1. Both doOnComplete and doFinally reset the button on natural
        // completion. doFinally alone covers disposal by onCodeRead or by bindToLifecycle when the
        // lifecycle ends.
        timerDisposable = Flowable
                .interval(1, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .doOnComplete {
                    vertifyBt.text = "获取验证码"
                    vertifyBt.isEnabled = true
                }
                .doFinally {
                    vertifyBt.text = "获取验证码"
                    vertifyBt.isEnabled = true
                }
                .subscribe { num ->
                    vertifyBt.text = "还剩(${countdownSeconds - num})秒"
                }

        // The button stays disabled until the countdown ends or is stopped, which blocks repeat
        // requests during the 60 seconds.
        vertifyBt.isEnabled = false

    }


    /**
     * The receiver was registered on getContext(), so it is unregistered there, and only when a
     * registration took place.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (smsReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(smsReceiver)
        }
    }


    /**
     * A sent SMS shows the presenter's message, which is force-unwrapped, and starts the
     * countdown. A phone change clears the login, finishes every tracked activity through the
     * application, then finishes this one. Other operations are ignored.
     */
    override fun showOperateSuccess(operate: UserContract.View.Operate, msg: String?) {
        when (operate) {
            UserContract.View.Operate.SMS -> {
                ToastUtil.show(this, msg!!)
                startCountdown()
            }
            UserContract.View.Operate.UPDATE_PHONE -> {
                UserSession.clearLogin()

                val application = application as DingChongApp
                application.finishActivityStack()

                finish()
            }
            else -> {}
        }
    }

    /**
     * Only SMS failures produce a toast here; a failed phone update gives no feedback from this
     * method.
     */
    override fun showOperateError(operate: UserContract.View.Operate, msg: String?) {
        when (operate) {
            UserContract.View.Operate.SMS -> {
                ToastUtil.show(this, msg!!)
            }
            else -> {}
        }
    }

    /**
     * If no user is logged in, nothing is sent. The token is force-unwrapped, so a user with a
     * null token throws.
     */
    private fun updatePhone(phone: String, vertifyCode: String) {
        val loggedInUser = UserSession.findLoggedInUser()
        if (loggedInUser != null) {
            presenter.updatePhone(loggedInUser.token!!, phone, vertifyCode)
        }
    }

}
