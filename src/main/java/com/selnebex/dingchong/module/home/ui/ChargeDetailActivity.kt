/*
 * Shows a charging station's detail screen: two fragments share one container and are switched by
 * a segmented control in the action bar, while the title bar's right button toggles the station as
 * a favorite. onCreate creates or restores the fragments, wires the segment clicks and the
 * throttled button clicks, then asks the server for the current favorite state. The button's
 * selected state is the shared state: loadFavoriteState sets it from the server, and
 * updateFavorite reads it to choose add or remove. The station id always comes from the "id"
 * intent extra.
 */
package com.selnebex.dingchong.module.home.ui

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.ceryle.segmentedbutton.SegmentedButtonGroup
import com.zennoren.proa.application.utils.FragmentHelper
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.home.domain.FavoriteResponse
import com.selnebex.dingchong.module.home.ui.fragments.PileTabsFragment
import com.selnebex.dingchong.module.home.ui.fragments.StationDetailFragment
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.repository.BaseResponse
import com.selnebex.dingchong.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.include
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalLayout
import java.util.concurrent.TimeUnit

class ChargeDetailActivity : AppAnkoBackActivity() {
    override fun getTopTitle(): String = " "
    private var chargeDetailFragment: StationDetailFragment? = null
    private var postsFragment: PileTabsFragment? = null
    /**
     * Built once per activity instance with retry on connection failure; the !! throws at
     * construction if RetrofitClient has no instance.
     */
    private val api: ApiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(true)
            .create(ApiService::class.java)

    override fun getUIComponent(): AnkoComponent<Activity> {
        return ChargeDetailLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DingChongApp.instance?.addActivityToStack(this)
        top_right_bt?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        top_right_bt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collect_bt, 0)

        // Fragments are only created and added on a fresh start (after a recreation the restored
        // ones are found by tag). Both get the same bundle, so they read the same "id" extra.
        if (null == savedInstanceState) {
            val bundle = Bundle()
            bundle.putString("id", intent.getStringExtra("id"))
            chargeDetailFragment = StationDetailFragment()
            chargeDetailFragment?.setArguments(bundle)
            postsFragment = PileTabsFragment()
            postsFragment?.setArguments(bundle)
            // Both fragments go into fm_container under the tags "posts" and "chargeDetail", the
            // same tags the restore branch looks up, so the two places must change together.
            FragmentHelper.addFragment(getSupportFragmentManager(), R.id.fm_container, postsFragment!!, "posts")
            FragmentHelper.addFragment(getSupportFragmentManager(), R.id.fm_container, chargeDetailFragment!!, "chargeDetail")

        } else {
            // If no fragment with the tag is restored, the field stays null and the !! in the
            // segment click handler below would throw.
            chargeDetailFragment = supportFragmentManager.findFragmentByTag("chargeDetail") as StationDetailFragment?
            postsFragment = supportFragmentManager.findFragmentByTag("posts") as PileTabsFragment?
        }
        // Inflated with a null parent, so it has no layout params until the next line sets them to
        // wrap_content by 45dp.
        val segmentedButton = LayoutInflater.from(this).inflate(R.layout.layout_charge_detail_segment, null) as SegmentedButtonGroup
        segmentedButton.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip(45)))

        addIconToActionBarCenter(segmentedButton)
        // Position 0 passes chargeDetailFragment with the "chargeDetail" tag, position 1 passes
        // postsFragment with "posts"; any other position does nothing.
        segmentedButton.setOnClickedButtonPosition {
            when (it) {
                0 -> {
                    FragmentHelper.switchFragment(getSupportFragmentManager(), postsFragment!!, chargeDetailFragment!!, R.id.fm_container, "chargeDetail")
                }
                1 -> {
                    FragmentHelper.switchFragment(getSupportFragmentManager(), chargeDetailFragment!!, postsFragment!!, R.id.fm_container, "posts")
                }
            }
        }

        // throttleFirst lets only the first click in each 600 ms window through, so a quick double
        // tap sends one request instead of an add followed by a remove.
        com.jakewharton.rxbinding2.view.RxView.clicks(top_right_bt!!)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The current selected state picks the request: true removes the favorite,
                    // false adds it.
                    updateFavorite(top_right_bt!!.isSelected)
                }
        loadFavoriteState()
    }

    private fun loadFavoriteState() {
        val user = UserSession.findLoggedInUser()
        if (user != null) {
            intent.getStringExtra("id")?.let {
                // The id is parsed to Int here, while collectStation and cancelCollectStation take
                // it as a String; a non-numeric id throws NumberFormatException, and a null token
                // throws at the !!.
                RxUtils.subscribeWithActivityLifecycle(this, api.isStationCollected(user.token!!, it.toInt()),
                        object : ApiSubscriber<FavoriteResponse>(true) {
                            override fun onSuccess(exceptionMsg: String?, t: FavoriteResponse) {
                                // Only isFavorite equal to 1 selects the button; any other value,
                                // or null data, leaves it unselected.
                                top_right_bt?.isSelected = (t.data?.isFavorite == 1)

                            }

                            override fun onFailure(exceptionMsg: String?) {
                                // A failed lookup shows the station as not a favorite, the same as
                                // having no logged-in user.
                                top_right_bt?.isSelected = false
                            }
                        })
            }


        } else {
            top_right_bt?.isSelected = false
        }
    }

    // The button is selected while the station is a favorite; a click toggles that state.
    private fun updateFavorite(favorite: Boolean) {
        // Nothing is sent unless checkLoginOrPrompt returns true; the user is then looked up again
        // and its token forced non-null.
        if (UserSession.checkLoginOrPrompt(this)) {
            val user = UserSession.findLoggedInUser()
            if (favorite) {
                RxUtils.subscribeWithActivityLifecycle(this, api.cancelCollectStation(user!!.token!!, intent.getStringExtra("id")),
                        object : ApiSubscriber<BaseResponse>(true) {
                            override fun onSuccess(exceptionMsg: String?, t: BaseResponse) {
                                // The state flips only after the server confirms, so the button
                                // never shows a change the server rejected.
                                top_right_bt?.isSelected = false
                            }

                            // On failure the selected state is left as it was, so the button keeps
                            // showing the last confirmed state.
                            override fun onFailure(exceptionMsg: String?) {
                            }
                        })


            } else {
                RxUtils.subscribeWithActivityLifecycle(this, api.collectStation(user!!.token!!, intent.getStringExtra("id")),
                        object : ApiSubscriber<BaseResponse>(true) {
                            override fun onSuccess(exceptionMsg: String?, t: BaseResponse) {
                                top_right_bt?.isSelected = true
                            }

                            override fun onFailure(exceptionMsg: String?) {
                            }
                        })

            }
        }
    }

    /**
     * A vertical layout with the included title bar on top and fm_container filling the rest; that
     * id is the container the fragment calls in onCreate use.
     */
    class ChargeDetailLayout : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg)
                    frameLayout {
                        id = R.id.fm_container
                    }.lparams(width = matchParent, height = matchParent)
                }

            }

        }
    }
}
