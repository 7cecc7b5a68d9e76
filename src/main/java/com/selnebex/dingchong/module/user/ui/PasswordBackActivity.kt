/*
 * Runs a password-reset screen: an Anko layout with an SMS code field, a send-code button, two
 * password fields and a submit card, driven by a Dagger-injected presenter. The lookups right
 * after super.onCreate expect the base class to have built the layout from getUIComponent by then.
 * A send-code click asks the presenter for an SMS for the "phone" extra. Only the presenter's
 * success callback starts the 60-second countdown that disables the button. If SMS permissions are
 * granted, a receiver fills the code field from the incoming message and stops the countdown. A
 * submit click validates the inputs and calls updatePassword, and the success callback picks where
 * to go based on the "isLoginUse" extra.
 */
package com.selnebex.dingchong.module.user.ui

import android.Manifest.permission.READ_SMS
import android.Manifest.permission.RECEIVE_SMS
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.telephony.SmsMessage
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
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
import com.selnebex.dingchong.module.user.DaggerUserComponent
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.UserPresenterImpl
import com.selnebex.dingchong.module.user.UserViewHolder
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.android.synthetic.main.vertify_bt.*
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.find
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PasswordBackActivity:AnkoUserBackActivity() {



    /**
     * Assigned inside PasswordBackUi.createView when the theme_bt layout is included; onCreate
     * reads it afterwards to relabel the button inside it.
     */
    private var themeCard: CardView? = null
    private var permissionHelper: RxPermissions? = null
    private var smsReceiver:BroadcastReceiver? = null
    /**
     * Set only after registerReceiver succeeds, so onDestroy unregisters only a receiver that was
     * actually registered; unregistering an unknown receiver throws IllegalArgumentException.
     */
    private var receiverRegistered = false

    /**
     * Points at the same view as PasswordBackUi.checkCodeEdit (id vertify_edit), so the SMS
     * listener can fill in the code without reaching into the UI component.
     */
    private var vertifyEdit: EditText? = null

    /**
     * Kept so an arriving SMS can cancel a running countdown; null until the first successful
     * send.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Defaults to true when the extra is absent, which makes a successful reset simply finish this
     * screen.
     */
    private var loginUse = true
    /**
     * Used both as the number of ticks taken and as the base of the remaining-seconds label.
     */
    private val countdownSeconds = 60L

    override fun getUIComponent(): AnkoComponent<Activity> {
        return PasswordBackUi()
    }

    override fun getTopTitle(): String {
        return "修改密码"
    }

    /**
     * Usable only after the Dagger inject call in onCreate; both click actions and
     * requestVertifyCode go through it.
     */
    @Inject
    lateinit var presenter:UserPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application as DingChongApp

        // Read before any network call, because showOperateSuccess uses it to choose between
        // finish and returning to login.
        loginUse = intent.getBooleanExtra("isLoginUse",true)

        permissionHelper = RxPermissions(this)
        vertifyEdit = find<EditText>(R.id.vertify_edit)

        // Wires the repository and scheduler components from the application plus a UserViewHolder
        // for this activity, then fills presenter.
        DaggerUserComponent.builder()
                .userRepositoryComponent(application.userRepositoryComponent)
                .schedulerProviderComponent(application.schedulerProviderComponent)
                .userViewHolder(UserViewHolder(this))
                .build().injectPasswordBackActivity(this)
        // Runs after injection, so the SMS receiver is only ever registered once the presenter and
        // vertifyEdit are ready.
        checkSmsPermission()

        // The safe calls skip the relabel and recolour if themeCard was not set while the view was
        // built.
        val doneButton = themeCard?.find<FlatButton>(R.id.bt)
        doneButton?.setText("完 成")
        doneButton?.textColor = Color.parseColor("#398FFF")

    }

    private fun requestVertifyCode(phone:String){
        presenter.sendSms(phone)
    }

    /**
     * If both SMS permissions are already granted the receiver is registered at once; otherwise
     * both are requested together and RxPermissions emits one combined result, true only when
     * every requested permission was granted.
     */
    private fun checkSmsPermission() {
        if (!(permissionHelper!!.isGranted(RECEIVE_SMS) && permissionHelper!!.isGranted(READ_SMS))) {

            permissionHelper?.request(RECEIVE_SMS, READ_SMS)
                    ?.subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        // A denial only shows a toast and leaves no receiver registered, so the
                        // user has to type the code by hand.
                        override fun onNext(granted: Boolean) {
                            onGranted(granted)
                        }

                        // Request errors are only printed; the screen keeps working without
                        // automatic code entry.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {}

                        fun onGranted(granted: Boolean) {
                            if (granted) {
                                registerSmsReceiver()
                            } else {
                                Toast.makeText(applicationContext, "Permission not granted", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
        } else {
            registerSmsReceiver()
        }

    }

    private fun registerSmsReceiver(){
        smsReceiver = SMSReceiver(object :SMSReceiver.VerifyCodeListener{
            // Fills the code field and disposes the countdown; disposal triggers the doOnCancel in
            // startCountdown, which restores and re-enables the send button.
            override fun onCodeRead(vertifyCode: String) {

                vertifyEdit?.setText(vertifyCode)

                countdownDisposable?.dispose()
            }

            override fun extractCode(sms: SmsMessage): String {

                val smsText = sms.messageBody

                var verifyCode = ""

                // The body must contain three fixed markers. The text is split on "为", and only
                // the piece between the first and second "为" is searched for the first run of six
                // digits. For example, "...验证码为4821937..." yields "482193", since \d{6} also
                // matches inside a longer run. With no match, the empty string is returned.
                if (smsText.contains("示例公司")&&smsText.contains("验证码")&&smsText.contains("为")){
                    val matcher = Pattern.compile("\\d{6}").matcher(smsText.split("为")[1])
                    if (matcher.find(0)){
                        verifyCode = matcher.group(0)
                    }
                }

                return verifyCode

            }
        })

        // Listens for the system SMS_RECEIVED broadcast. SYSTEM_HIGH_PRIORITY places this receiver
        // ahead of lower-priority receivers for that ordered broadcast.
        val intentFilter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
        intentFilter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY

        // Registered on getContext(), and onDestroy unregisters from that same context.
        getContext().registerReceiver(smsReceiver,intentFilter)
        receiverRegistered = true
    }

    /**
     * Reached only after ResetPasswordAction has checked that all three fields are non-empty and
     * the two passwords match.
     */
    private fun submitPasswordReset(phone:String,newPassword:String,vertifyCode:String){
        //修改密码
        presenter.updatePassword(phone,newPassword,vertifyCode)
    }

    /**
     * Flowable.interval emits 0, 1, 2 and so on, one per second, and take(60) stops after the
     * value 59. The label therefore reads 60 after the first second and 1 at the last tick, after
     * which doOnComplete restores the button. Ticks are produced on the io scheduler and moved to
     * the main thread before touching the view. bindToLifecycle ends the stream with the activity,
     * and both cancellation and completion reset the button to the same state.
     */
    private fun startCountdown(){

        countdownDisposable = Flowable.interval(1,TimeUnit.SECONDS).take(countdownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .doOnCancel {
                    vertifyBt.text = "获取验证码"
                    vertifyBt.isEnabled = true
                }
                .doOnComplete {
                    vertifyBt.text = "获取验证码"
                    vertifyBt.isEnabled = true
                }
                .subscribe{ num ->
                    vertifyBt.text = "还剩(${countdownSeconds-num})秒"
                }

        // The button is disabled right after subscribing; the first label update comes only one
        // second later, so for that second the old text stays on a disabled button.
        vertifyBt.isEnabled = false
    }

    /**
     * With loginUse true, a successful update just closes this screen. Otherwise the screen is
     * closed, the application's activity stack is cleared and LoginActivity is started. A
     * successful SMS send shows the server message and only then starts the countdown; a null info
     * would throw at the !! operator.
     */
    override fun showOperateSuccess(operate: UserContract.View.Operate, info: String?) {
        when(operate){
            UserContract.View.Operate.UPDATE_PWD->{
                if (loginUse){
                    finish()
                }else{
                    finish()
                    (application as DingChongApp).finishActivityStack()
                    startActivity<LoginActivity>()
                }
            }
            UserContract.View.Operate.SMS ->{
                ToastUtil.show(this,info!!)
                startCountdown()
            }
            else -> {}
        }
    }

    /**
     * Failures only show the message, so the send button stays enabled and the user can retry at
     * once.
     */
    override fun showOperateError(operate: UserContract.View.Operate, info: String?) {
        when(operate){
            UserContract.View.Operate.UPDATE_PWD->{
                ToastUtil.show(this,info!!)
            }
            UserContract.View.Operate.SMS ->{
                ToastUtil.show(this,info!!)
            }
            else -> {}
        }
    }

    /**
     * Guarded by both checks because the receiver is created and registered only when the SMS
     * permissions were granted.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (smsReceiver!=null && receiverRegistered){
            getContext().unregisterReceiver(smsReceiver)
        }
    }

    /**
     * Its lateinit fields are assigned during createView and read later by the two click actions,
     * so the actions must not fire before the view is built.
     */
    inner class PasswordBackUi:AnkoComponent<Activity>{

        private lateinit var passwordEdit:EditText
        private lateinit var passwordAgainEdit:EditText
        private lateinit var checkCodeEdit:EditText

        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {

                verticalLayout {

                    //背景图片
                    backgroundResource = R.drawable.app_bg

                    linearLayout {

                        backgroundResource = R.mipmap.bg

                        orientation = LinearLayout.VERTICAL

                        include<View>(R.layout.layout_title_bar_with_bg)

                        linearLayout {

                            orientation = LinearLayout.HORIZONTAL
                            leftPadding = dip(25)
                            rightPadding = dip(25)
                            topPadding = dip(10)
                            bottomPadding = dip(10)

                            // This id is the one onCreate looks up to set vertifyEdit.
                            checkCodeEdit = editText {

                                id = R.id.vertify_edit
                                backgroundResource = R.drawable.login_editor

                                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yanzm,0 , 0, 0)
                                compoundDrawablePadding = dip(10)

                                topPadding = dip(10)
                                bottomPadding = dip(10)
                                leftPadding = dip(15)
                                rightPadding = dip(15)
                                singleLine = true
                                hintTextColor = Color.WHITE
                                hint = "请输入短信验证码"
                                textColor = Color.WHITE
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            }.lparams (dip(0),dip(45)){

                                //权重
                                weight = 2.2f
                                // With zero widths, the row's spare space is split by weight 2.2
                                // to 1 between the code field and the send button.
                                rightMargin = dip(5)
                            }

                            include<FlatButton>(R.layout.vertify_bt){

                                text = "获取验证码"
                                compoundDrawablePadding = dip(5)

                                // throttleFirst lets the first click through and drops further
                                // clicks within the next 600 ms, so a double tap sends only one
                                // SMS request.
                                RxView.clicks(this)
                                        .throttleFirst(600,TimeUnit.MILLISECONDS)
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe(SendVertifyCodeAction(ui))

                            }.lparams (dip(0),dip(40)){

                                //权重
                                weight = 1f
                                gravity = Gravity.CENTER_VERTICAL
                                //marginleft
                                leftMargin = dip(5)
                            }

                        }.lparams(matchParent,wrapContent)

                        passwordEdit = editText {

                            id = R.id.password_edit
                            backgroundResource = R.drawable.login_editor

                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mima,0 , 0, 0)
                            compoundDrawablePadding = dip(10)

                            topPadding = dip(10)
                            bottomPadding = dip(10)
                            leftPadding = dip(15)
                            singleLine = true

                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                            rightPadding = dip(15)
                            textColor = Color.WHITE
                            hintTextColor = Color.WHITE
                            hint = "请设置密码,6-16位数字、字母或字符"
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                        }.lparams (matchParent,dip(45)){

                            leftMargin = dip(25)
                            rightMargin = dip(25)
                            topMargin = dip(10)
                            bottomMargin = dip(10)
                        }

                        passwordAgainEdit =  editText {

                            id = R.id.password_again_edit
                            backgroundResource = R.drawable.login_editor

                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mima,0 , 0, 0)
                            compoundDrawablePadding = dip(10)

                            topPadding = dip(10)
                            bottomPadding = dip(10)
                            leftPadding = dip(15)
                            singleLine = true

                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                            rightPadding = dip(15)
                            textColor = Color.WHITE
                            hintTextColor = Color.WHITE
                            hint = "请再次输入密码"
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                        }.lparams (matchParent,dip(45)){

                            leftMargin = dip(25)
                            rightMargin = dip(25)
                            topMargin = dip(10)
                            bottomMargin = dip(30)

                        }

                        // The returned CardView is stored on the activity; the click stream is
                        // bound to the inner view with id bt, the same view onCreate relabels.
                        themeCard = include<CardView>(R.layout.theme_bt) {

                            val textBtn = find<View>(R.id.bt)

                            // Uses the same 600 ms throttle as the send button, so a double tap
                            // submits once.
                            RxView.clicks(textBtn)
                                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ResetPasswordAction(ui))

                        }.lparams(matchParent, wrapContent) {

                            leftMargin = dip(25)
                            rightMargin = dip(25)
                            topMargin = dip(40)
                        }
                    }
                }
            }
        }

        /**
         * Reads the phone from the "phone" extra and checks the inputs in a fixed order: code,
         * password, then repeated password, each only for emptiness. The first failing check shows
         * a toast and stops. When the two passwords differ, both fields are cleared so they must
         * be typed again.
         */
        inner class ResetPasswordAction(private val ui:AnkoContext<Activity>):Consumer<Any> {

            override fun accept(t: Any?) {

                val phone = ui.owner.intent.getStringExtra("phone")
                val password = passwordEdit.text.toString()

                val passwordAgain = passwordAgainEdit.text.toString()

                val checkCode = checkCodeEdit.text.toString()

                if (TextUtils.isEmpty(checkCode)){
                    ToastUtil.show(ui.ctx,"请输入短信验证码")
                    return
                }

                if (TextUtils.isEmpty(password)){
                    ToastUtil.show(ui.ctx,"请输入密码")
                    return
                }

                if (TextUtils.isEmpty(passwordAgain)){
                    ToastUtil.show(ui.ctx,"请再次输入密码")
                    return
                }

                if (!TextUtils.equals(password,passwordAgain)){
                    ToastUtil.show(ui.ctx,"两次输入的密码不一致，请重新输入")
                    passwordEdit.setText("")
                    passwordAgainEdit.setText("")
                    return
                }

                // The phone is passed to the presenter as read from the intent, with no check of
                // its own.
                submitPasswordReset(phone,password,checkCode)
            }
        }



        /**
         * Sends the code request for the "phone" extra; the countdown starts only once the
         * presenter reports success in showOperateSuccess.
         */
        inner class SendVertifyCodeAction(private val ui:AnkoContext<Activity>):Consumer<Any> {

            override fun accept(t: Any?) {
                val phone = ui.owner.intent.getStringExtra("phone")
                requestVertifyCode(phone)
            }
        }
    }
}
