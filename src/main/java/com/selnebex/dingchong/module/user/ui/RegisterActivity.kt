/*
 * Drives the registration screen: a presenter filled in by a Dagger component sends the SMS code
 * and submits the account, and the activity reacts to the results it reports back. On creation it
 * checks the SMS permissions and, once they are granted, registers a receiver that fills the code
 * field from an incoming message. A successful send starts a 60-second countdown on the send
 * button, and a code read from an SMS cuts that countdown short. A successful registration closes
 * the screen, and onDestroy unregisters the receiver only if registration was recorded.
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
import android.widget.EditText
import android.widget.Toast
import com.cengalabs.flatui.views.FlatButton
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
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.vertify_bt.vertifyBt
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.textColor
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class RegisterActivity : AnkoUserBackActivity() {

    /**
     * Filled by injectRegisterActivity in onCreate; doRegister and sendVertifyCode depend on that
     * having run.
     */
    lateinit var presenter: UserPresenterImpl

    private var smsReceiver: BroadcastReceiver? = null

    /**
     * Records whether registerSmsReceiver ran, because unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered: Boolean = false

    /**
     * Sets both the number of ticks the countdown takes and the base from which the remaining
     * seconds are shown.
     */
    private val countdownSeconds: Long = 60
    private var permissions: RxPermissions? = null
    /**
     * Found by the R.id.vertify_edit id that RegisterActivityUi assigns; the SMS listener writes
     * the extracted code into it.
     */
    private var vertifyEdit: EditText? = null


    override fun getUIComponent(): AnkoComponent<Activity> {
        return RegisterActivityUi(this)
    }


    override fun getTopTitle(): String {
        return " "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as DingChongApp
        vertifyEdit = findViewById<EditText>(R.id.vertify_edit)
        permissions = RxPermissions(this)
        // Builds presenter from the application's repository and scheduler components, together
        // with a view holder wrapping this activity.
        DaggerUserComponent.builder()
                .userRepositoryComponent(app.userRepositoryComponent)
                .schedulerProviderComponent(app.schedulerProviderComponent)
                .userViewHolder(UserViewHolder(this))
                .build().injectRegisterActivity(this)
        // Runs after injection, so the receiver can already be registered during onCreate when
        // both permissions were granted earlier.
        checkSmsPermission()

        // themeCard is assigned by RegisterActivityUi while it builds the view; the ?. calls leave
        // the button unchanged while it is still null.
        val button = themeCard?.findViewById<FlatButton>(R.id.bt)

        button?.setText("完 成")
        button?.textColor = Color.parseColor("#398FFF")


    }

    private fun checkSmsPermission() {
        // The prompt is skipped only when both permissions are already held; otherwise both are
        // requested together, and RxPermissions emits one combined result that is true only when
        // every requested permission is granted.
        if (permissions!!.isGranted(RECEIVE_SMS) && permissions!!.isGranted(READ_SMS)) {
            // The request was already granted, you're good to go
            registerSmsReceiver()
        } else {
            // The request has not been granted yet, request it
            permissions?.request(RECEIVE_SMS, READ_SMS)
                    ?.subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(isGranted: Boolean) {
                            if (isGranted) {
                                // The permission is granted
                                registerSmsReceiver()
                            } else {
                                // On refusal no receiver is registered, so the code has to be
                                // typed by hand and onDestroy has nothing to unregister.
                                Toast.makeText(applicationContext, "Permission not granted", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }
                    })
        }
    }

    private fun registerSmsReceiver() {
        smsReceiver = SMSReceiver(object : SMSReceiver.VerifyCodeListener {

            // A message is accepted only when its body contains all three fixed phrases; the text
            // between the first 为 and any second 为 is then searched for a run of six digits. For
            // example, a matching body whose segment after 为 reads 482913，5分钟内有效 yields 482913.
            // Any other message yields an empty string.
            override fun extractCode(sms: SmsMessage): String {
                val content = sms.messageBody
                if (content.contains("示例科技") && content.contains("验证码") && content.contains("为")) {
                    val parts = content.split("为")
                    val pattern: Pattern
                    val matcher: Matcher
                    pattern = Pattern.compile("\\d{6}")
                    matcher = pattern.matcher(parts[1])
                    // find(0) resets the matcher and scans from the start of the segment, so a
                    // longer digit run still yields its first six digits.
                    if (matcher.find(0)) {
                        return matcher.group(0)
                    }
                }
                return ""
            }

            // Disposing the countdown fires its cancel and finally callbacks, which restore the
            // send button at once instead of after the full 60 seconds.
            override fun onCodeRead(vertifyCode: String) {
                vertifyEdit?.setText(vertifyCode)
                countdownSubscription?.dispose()
            }
        })

        // The filter is set to the highest system priority, so this receiver ranks ahead of
        // ordinary-priority receivers for the SMS broadcast.
        val filter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        getContext().registerReceiver(smsReceiver, filter)
        receiverRegistered = true
    }


    private  var countdownSubscription: Disposable?=null
    private fun startCountdown() {
        // Emits 0, 1, …, 59 at one-second intervals. Each tick shows countdownSeconds - it, so the
        // label reads 60 after the first second and 1 on the last tick. Results are observed on
        // the main thread so the callbacks can touch vertifyBt, and bindToLifecycle ends the
        // stream when the matching lifecycle event arrives.
        countdownSubscription = Flowable.interval(1,TimeUnit.SECONDS)
                .take(countdownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .doOnCancel({
                    // Runs when the stream is cancelled, for example by onCodeRead or by the
                    // lifecycle binding.
                    vertifyBt.setText("获取验证码")
                    vertifyBt.setEnabled(true);
                })
                .doFinally({
                    // Runs on completion, error or cancel, so the button is also reset after all
                    // 60 ticks.
                    vertifyBt.setText("获取验证码")
                    vertifyBt.setEnabled(true);
                })
                .subscribe({
                    vertifyBt.setText("还剩(${countdownSeconds - it})秒")
                })
        // Disabled right away, since the first tick only arrives one second later.
        vertifyBt.setEnabled(false);

    }

    /**
     * 注册账号
     * @param password
     * @param vertifyCode
     * @param inviteCode
     */
    internal fun doRegister(mobile: String, password: String, vertifyCode: String, inviteCode: String? = null) {
        // inviteCode stays null when RegisterClick finds the invite field empty.
        presenter.register(mobile, password, vertifyCode, inviteCode);
    }

    /**
     * 发送短信
     * @param mobile
     */
    internal fun sendVertifyCode(mobile: String) {
        // Only a success reported to showOperateSuccess for SMS starts the countdown.
        presenter.sendSms(mobile)
    }


    /**
     * Points to the submit card included by RegisterActivityUi, so onCreate can relabel the button
     * inside it.
     */
    internal var themeCard:CardView?=null;
    override fun showOperateSuccess(operate: UserContract.View.Operate, msg: String?) {
        when (operate) {
            UserContract.View.Operate.SMS -> {
                // msg!! throws if a success is reported without a message.
                ToastUtil.show(this, msg!!)
                startCountdown()
            }
            UserContract.View.Operate.REGISTER -> {
                // Finishing leads to onDestroy, which unregisters the SMS receiver.
                finish()
            }
            else -> {}
        }
    }

    /**
     * Both failures only show the message; no countdown starts, so the send button stays enabled
     * after a failed send.
     */
    override fun showOperateError(operate: UserContract.View.Operate, msg: String?) {
        when (operate) {
            UserContract.View.Operate.SMS -> {
                ToastUtil.show(this, msg!!)
            }
            UserContract.View.Operate.REGISTER -> {
                ToastUtil.show(this, msg!!)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both conditions are needed: the receiver object exists only after registration, and the
        // flag guards the unregister call.
        if (smsReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(smsReceiver)
        }

    }

}
