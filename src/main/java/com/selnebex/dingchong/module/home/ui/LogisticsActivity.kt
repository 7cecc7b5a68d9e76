/*
 * Shows a logistics vehicle screen: a list fragment fills the page, and a round animated button
 * near the bottom dials a customer service number. The layout comes from an Anko component, and
 * onCreate then configures the wave view the layout created. Tapping the wave checks login,
 * fetches the service phones for the user's token, asks for CALL_PHONE permission, and only then
 * places the call. The fragment is added once under the tag "logistics".
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zennoren.proa.application.utils.FragmentHelper
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.home.ui.fragments.EnergyListFragment
import com.selnebex.dingchong.module.user.domain.CustServiceResponse
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.weight.WaveView
import io.reactivex.observers.DisposableObserver
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.makeCall
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.verticalLayout

class LogisticsActivity : AppAnkoBackActivity() {

  /**
   * Built when the activity is constructed, with retry on connection failure enabled.
   */
  val apiService = RetrofitClient.getInstance()!!
      .setRetryOnConnectionFailure(true)
      .create(ApiService::class.java)

  /**
   * Created in onCreate and used later from the network callback, so it is null until then.
   */
  private var rxPermissions: RxPermissions? = null

  /**
   * Assigned only when createView runs; until then every waveView?. call in onCreate does nothing.
   */
  private var waveView: WaveView? = null

  override fun getTopTitle(): String = "物流汽车"

  override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {

    override fun createView(ui: AnkoContext<Activity>): View {
      return with(ui) {
        verticalLayout {
          backgroundResource = R.drawable.app_bg

          // 标题栏
          include<View>(R.layout.layout_title_bar_with_bg)

          // The bottom layout is added after the container, so it is drawn above the fragment's
          // content instead of taking space from it.
          relativeLayout {
            frameLayout {
              id = R.id.fm_container
            }.lparams(matchParent, matchParent)

            relativeLayout {
              id = R.id.bottom
              waveView = ankoView({ WaveView(it) }, theme = 0) {
              }.lparams(dip(160), dip(160))

              // The phone icon has no listener of its own, so the tap handling is on the wave view
              // beneath it.
              imageView {
                imageResource = R.mipmap.call_phone
              }.lparams(dip(60), dip(60)) {
                centerInParent()
              }
            }.lparams {
              alignParentBottom()
              centerHorizontally()
              bottomMargin = dip(20)
            }
          }.lparams(matchParent, matchParent)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // These settings only take effect if the layout was already built when super.onCreate
    // returned, because waveView is null before that.
    waveView?.setDuration(4000)
    waveView?.setStyle(Paint.Style.FILL)
    waveView?.setSpeed(400)
    waveView?.setColor(Color.WHITE)
    waveView?.setInterpolator(AccelerateInterpolator(2.0f))
    waveView?.start()

    rxPermissions = RxPermissions(this)
    rxPermissions?.setLogging(true)

    waveView?.onClick {
      // The !! on user and token below depends on this check having passed.
      if (UserSession.checkLoginOrPrompt(this@LogisticsActivity)) {
        val user = UserSession.findLoggedInUser()
        RxUtils.subscribeWithActivityLifecycle(this@LogisticsActivity, apiService.getDiscoverPhone(user!!.token!!), object : ApiSubscriber<CustServiceResponse>(true) {
          override fun onSuccess(message: String?, response: CustServiceResponse) {
            // With an empty list nothing happens, and only the first entry is used.
            if (response.data.custService.isNotEmpty()) {
              val custService = response.data.custService[0]
              // A null car_phone skips the permission request entirely.
              if (custService.car_phone != null)
                rxPermissions?.run { this.request(android.Manifest.permission.CALL_PHONE) }?.subscribe(object : DisposableObserver<Boolean>() {
                  override fun onNext(t: Boolean) {
                    // False means the permission was denied, so no call is made.
                    if (t) {
                      makeCall(custService.car_phone!!)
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

          // A failed request shows nothing from this screen.
          override fun onFailure(message: String?) {

          }
        })
      }
    }

    // After the activity is recreated, the fragment manager may already hold the restored
    // fragment, so this check stops a second copy from being stacked in the container.
    if (supportFragmentManager.findFragmentByTag("logistics") == null) {
      val fragment = EnergyListFragment()
      val bundle = Bundle()
      // The flag is false for this screen.
      bundle.putBoolean("isEnergy", false)
      fragment.arguments = bundle
      FragmentHelper.addFragment(supportFragmentManager, R.id.fm_container, fragment, "logistics")
    }
  }
}
