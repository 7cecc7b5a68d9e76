/*
 * Shows a screen whose area is filled by an EnergyListFragment, with a looping wave animation and
 * a phone icon pinned at the bottom centre on top of it. Tapping the wave fetches a customer
 * service number from the API and dials it once CALL_PHONE is granted. The layout built in
 * getUIComponent assigns waveView, and onCreate then configures the wave and attaches the click
 * handler to it. If waveView is still null at that point, the safe calls skip both. The fragment
 * is added once under the tag "energy" with isEnergy set to true.
 */
package com.selnebex.dingchong.module.home.ui

import android.Manifest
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
import org.jetbrains.anko.wrapContent

class NewEnergyActivity : AppAnkoBackActivity() {

    /**
     * Created in onCreate and used only when the wave is tapped, to ask for CALL_PHONE at that
     * moment.
     */
    private var rxPermissions: RxPermissions? = null
    /**
     * Set while the layout is built; every use below goes through safe calls, so nothing happens
     * if it is null.
     */
    private var waveView: WaveView? = null

    /**
     * Built when the activity object is constructed, with retries on connection failure; the !!
     * throws if getInstance returns null.
     */
    val service = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun getTopTitle(): String = "新能源汽车"


    override fun getUIComponent(): AnkoComponent<Activity> = object : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg) {}
                    relativeLayout {
                        frameLayout {
                            id = R.id.fm_container
                        }.lparams(width = matchParent, height = matchParent)
                        relativeLayout {
                            id = R.id.bottom
                            // The wave is 160dp square and the 60dp phone icon is centred over it;
                            // the wrap_content parent therefore takes the wave's size.
                            waveView = ankoView({ WaveView(it) }, theme = 0) {}.lparams(width = dip(160), height = dip(160))
                            imageView {
                                imageResource = R.mipmap.call_phone
                            }.lparams(width = dip(60), height = dip(60)) {
                                centerInParent()
                            }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // Both this box and the match_parent fragment container sit in one
                            // RelativeLayout, so the box floats over the list, 20dp above the
                            // bottom edge.
                            alignParentBottom()

                            bottomMargin = dip(20)
                            centerHorizontally()
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The wave is configured before start(): 4000 ms duration, speed 400, white fill, and an
        // accelerate interpolator with factor 2.
        waveView?.setDuration(4000L)
        waveView?.setStyle(Paint.Style.FILL)
        waveView?.setSpeed(400)
        waveView?.setColor(Color.WHITE)
        waveView?.setInterpolator(AccelerateInterpolator(2.0f));
        waveView?.start()
        rxPermissions = RxPermissions(this)
        rxPermissions?.setLogging(true)
        // Looks up the customer service number and calls it once CALL_PHONE is granted
        waveView?.onClick {
            // If no one is logged in, the tap ends here and no request is made.
            if (!UserSession.checkLoginOrPrompt(this@NewEnergyActivity)) {
                return@onClick
            }
            // Relies on the login check above; the !! on user or token throws if either is null.
            val user = UserSession.findLoggedInUser()
            // The request is tied to this activity's lifecycle, and the true passed to
            // ApiSubscriber configures how it reports.
            RxUtils.subscribeWithActivityLifecycle(this@NewEnergyActivity,
                    service.getDiscoverPhone(user!!.token!!),
                    object : ApiSubscriber<CustServiceResponse>(true) {
                        override fun onSuccess(msg: String?, data: CustServiceResponse) {
                            // Only the first customer service entry is used; an empty list or a
                            // null car_phone ends the flow without asking for the permission.
                            if (data.data.custService.isEmpty() || data.data.custService[0].car_phone == null) {
                                return
                            }
                            // The request emits the grant result as a Boolean, which onNext casts
                            // and passes on.
                            rxPermissions?.request(Manifest.permission.CALL_PHONE)?.subscribe(object : DisposableObserver<Any?>() {
                                override fun onComplete() {

                                }

                                override fun onNext(obj: Any) {
                                    handlePermission(obj as Boolean)

                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }

                                fun handlePermission(granted: Boolean) {

                                    // When the permission is denied nothing happens, and the user
                                    // gets no message.
                                    if (granted) {
                                        this@NewEnergyActivity.makeCall(data.data.custService[0].car_phone!!)
                                    }

                                }

                            })
                        }

                        // A failed lookup is ignored here.
                        override fun onFailure(msg: String?) {


                        }
                    })
        }

        // After the activity is recreated, the fragment manager may already hold the fragment
        // under this tag, and adding another would stack a duplicate over it.
        var pageFragment = supportFragmentManager.findFragmentByTag("energy") as EnergyListFragment?
        if (pageFragment == null) {
            pageFragment = EnergyListFragment()
            val bundle = Bundle()
            // The flag tells EnergyListFragment to run in its energy mode.
            bundle.putBoolean("isEnergy", true)
            pageFragment.arguments = bundle
            FragmentHelper.addFragment(
                    supportFragmentManager,
                    R.id.fm_container,
                    pageFragment,
                    "energy"
            )
        }

    }


}
