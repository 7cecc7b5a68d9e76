/*
 * Scanning screen that reads charging pile QR codes with the camera and shows the user's balance.
 * It also offers a flashlight toggle, a link to manual entry and a link to top-up. The camera
 * follows the activity lifecycle: onStart opens it and starts spotting after a 1000 ms delay,
 * onStop stops it, onPause turns the flashlight off, and onDestroy releases the view. Each decoded
 * code goes through onScanQRCodeSuccess, which calls startCharge. startCharge runs the same
 * token-based lookup as InputNumberActivity and opens MakeChargeSureActivity with a sticky
 * EventBus post and the "pileNum" extra.
 */
package com.selnebex.dingchong.module.charge.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.jakewharton.rxbinding2.view.clicks
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.charge.domain.DetailChargeResponse
import com.selnebex.dingchong.module.user.domain.BalanceResponse
import com.selnebex.dingchong.module.user.ui.TopUpActivity
import com.selnebex.dingchong.net.ApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class ScanActivity : AppAnkoBackActivity(), QRCodeView.Delegate {
    private var qrCodeView: QRCodeView? = null
    private val apiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Activity> = ScanActivityUi()

    override fun getTopTitle(): String = "扫码"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dingchongApp = application as DingChongApp
        // Clearing the stack before adding itself makes this screen the only entry recorded there
        // at this point.
        dingchongApp.clearActivityStack()
        dingchongApp.addActivityToStack(this)

        // zxingView comes from layout_scan, which ScanActivityUi includes. Setting the delegate
        // routes decode results and camera errors to this activity.
        qrCodeView = find<QRCodeView>(R.id.zxingView)
        qrCodeView?.setDelegate(this)
        find<TextView>(R.id.openLight).apply {
            clicks().throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
                // The view's selected flag doubles as the flashlight state. It is flipped first
                // and then read, so the first tap goes from false to true, opens the light and
                // changes the label.
                isSelected = !isSelected
                if (isSelected) {
                    qrCodeView?.openFlashlight()
                    text = "关闭手电筒"
                } else {
                    qrCodeView?.closeFlashlight()
                    text = "打开手电筒"
                }
            })
        }
        find<View>(R.id.inputNumberContainer).clicks().throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
            startActivity<InputNumberActivity>()
        })
        find<View>(R.id.topUp).clicks().throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
            // checkLoginOrPrompt returns a Boolean, and top-up opens only when it returns true.
            if (UserSession.checkLoginOrPrompt(this))
                startActivity<TopUpActivity>()
        })

        // The balance is requested once for each creation of this activity.
        loadBalance()

    }

    private fun loadBalance() {
        val user = UserSession.findLoggedInUser()
        // With no logged-in user, nothing is requested and the price view keeps its layout text.
        user?.apply {
            RxUtils.subscribeWithActivityLifecycle(this@ScanActivity, apiService.getBalance(user!!.token!!),
                    object : ApiSubscriber<BalanceResponse>(true) {
                        override fun onFailure(result: String?) {
                        }

                        override fun onSuccess(resultCode: String?, data: BalanceResponse) {
                            // The label is the fixed prefix followed by data.data.balance, joined
                            // as strings.
                            find<TextView>(R.id.price).setText("当前余额：￥" + data.data.balance)
                        }

                    })

        }
    }

    private fun startCharge(qrcode: String?) {
        val user = UserSession.findLoggedInUser()
        Log.i("scan", "qrcode:$qrcode")
        // The flashlight is switched off on every scan attempt, before the login check. This
        // happens even when no request follows.
        qrCodeView?.closeFlashlight()
        // A null scan result sends no request. A logged-out user gets the login prompt instead.
        if (user == null) {
            UserSession.checkLoginOrPrompt(this)
            return
        }
        qrcode?.apply {
            RxUtils.subscribeWithActivityLifecycle(this@ScanActivity, apiService.getChargeInfo(user!!.token!!, qrcode!!),
                    object : ApiSubscriber<DetailChargeResponse>(true) {
                        override fun onFailure(result: String?) {
                        }

                        override fun onSuccess(resultCode: String?, data: DetailChargeResponse) {
                            EventBus.getDefault().postSticky(data.data)
                            startActivity<MakeChargeSureActivity>("pileNum" to qrcode)
                        }

                    })
        }

    }


    override fun onPause() {
        super.onPause()
        // Turning the light off here keeps it from staying on after the screen leaves the
        // foreground.
        qrCodeView?.closeFlashlight()

    }

    override fun onStart() {
        super.onStart()
        // These three calls are undone by onStop, which stops the camera, hides the scan rectangle
        // and stops spotting.
        qrCodeView?.startCamera()
        qrCodeView?.showScanRect()
        qrCodeView?.startSpotDelay(1000)


    }

    override fun onStop() {
        // The camera and spotting are stopped before super.onStop runs.
        qrCodeView?.stopCamera()
        qrCodeView?.hiddenScanRect()
        qrCodeView?.stopSpot()
        super.onStop()

    }

    override fun onDestroy() {
        // The scanner view is released before the activity's own teardown.
        qrCodeView?.onDestroy()
        super.onDestroy()
    }

    /**
     * The annotation only silences the lint check for the vibrate permission. The call vibrates
     * for 200 ms.
     */
    @SuppressLint("MissingPermission")
    private fun vibrate() {
        val vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    override fun onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged. The screen shows no message.
        Log.i("scan", "error")
    }

    /**
     * Every decoded code gives a 200 ms vibration and a lookup. After that, startSpotDelay(1000) is called
     * again, as in onStart.
     */
    override fun onScanQRCodeSuccess(qrcode: String?) {
        Log.i("scan", "qrcode:$qrcode")
        vibrate()
        startCharge(qrcode)
        qrCodeView?.startSpotDelay(1000)
    }
}
