/*
 * HomeActivity hosts a three-tab screen (home, charging, user) on SimpleTabHostActivity, supplying
 * each tab's icon, text, tag and fragment by position. onCreate restores the saved city into
 * AppConfig.currentAddress, styles the toolbar buttons, wires throttled clicks, registers a
 * receiver for location broadcasts, polls the charge status, asks for location permissions and
 * registers a city-choice listener. The charge status is polled once at creation and every 10
 * seconds while resumed, and each result is posted on EventBus as a ChargeEvent. chargeType
 * records whether a charge is running, which decides what the center tab does. A location
 * broadcast for a different, opened city offers a dialog that switches and saves the city.
 */
package com.selnebex.dingchong.module.home.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.pedant.SweetAlert.SweetAlertDialog
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.zennoren.proa.application.activity.SimpleTabHostActivity
import com.zennoren.proa.application.dialog.loading.WebLoadingDialog
import com.zennoren.proa.application.event.Event
import com.zennoren.proa.application.utils.DialogHelper
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.event.ChargeEvent
import com.selnebex.dingchong.module.charge.domain.ChargingData
import com.selnebex.dingchong.module.charge.domain.ChargingResponse
import com.selnebex.dingchong.module.charge.ui.ScanActivity
import com.selnebex.dingchong.module.charge.ui.charging.ChargingFragment
import com.selnebex.dingchong.module.home.domain.CityOpenResponse
import com.selnebex.dingchong.module.home.ui.fragments.AnkoLayoutFragment
import com.selnebex.dingchong.module.home.ui.fragments.HomeFragment
import com.selnebex.dingchong.module.user.ui.fragments.UserInfoFragment
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.service.location.LocationManager
import com.selnebex.dingchong.service.location.LocationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

@SuppressLint("CommitPrefEdits")
class HomeActivity : SimpleTabHostActivity() {
    /**
     * Read by the delayed MAKE_CHARGE runnable, which touches the UI only if the activity is still
     * reachable and resumed.
     */
    private val weakSelf = WeakReference(this)

    /**
     * Shared by the city-open check in the receiver and by the charge-status poll, with retry on
     * connection failure turned on.
     */
    private val api = RetrofitClient.getInstance()!!
        .setRetryOnConnectionFailure(true)
        .create(ApiService::class.java)
    /**
     * Starts as NORMAL and is changed by the poll results and by MAKE_CHARGE events; it picks the
     * center-tab action and gates postNormalEvent.
     */
    private var chargeType = Type.NORMAL


    private val locationChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Filters on the same action string that onCreate puts into the IntentFilter, so
            // senders must use getAction().
            if (intent.action == getAction()) {
                val locationResult = intent.getParcelableExtra<AMapLocation>("location")
                AppConfig.userId = locationResult.city
                // When the fix has no city, the current address falls back to
                // AppConfig.defaultCity before the comparison below.
                if (TextUtils.isEmpty(locationResult.city)) {
                    AppConfig.currentAddress = AppConfig.defaultCity
                }

                //切换城市
                if (!TextUtils.equals(locationResult.city, AppConfig.currentAddress)) {
                    var cityNameDisplay = locationResult.city
                    // The suffix is stripped for display only, so "重庆市" shows as "重庆", while the
                    // stored and compared value keeps the full name.
                    if (cityNameDisplay.contains("市")) {
                        cityNameDisplay = cityNameDisplay.replace("市", "")
                    }
                    RxUtils.subscribeWithActivityLifecycle(
                        this@HomeActivity,
                        api.isCityOpened(locationResult.city),
                        object : ApiSubscriber<CityOpenResponse>(false, false) {
                            override fun onSuccess(data: String?, model: CityOpenResponse) {
                                // The dialog appears only when data.isOpened equals 1; a null
                                // data, any other value, or a failed request shows nothing.
                                if (model.data?.isOpened == 1) {
                                    SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("提示")
                                        .setContentText("是否要切换到定位城市$cityNameDisplay?")
                                        .setConfirmText("确认")
                                        .setCancelText("取消")
                                        .setConfirmClickListener {
                                            // Confirming updates the location, the address and the
                                            // toolbar label, and saves the city under "curCity" so
                                            // the next onCreate restores it; commit writes
                                            // synchronously.
                                            AppConfig.currentLocation = LatLng(locationResult.latitude, locationResult.longitude)
                                            AppConfig.currentAddress = locationResult.city
                                            top_left_bt?.text = cityNameDisplay
                                            cityEditor?.putString("curCity", locationResult.city)
                                            cityEditor?.commit()
                                            it.dismissWithAnimation()
                                        }.apply {
                                            // Dismissing leaves currentAddress unchanged, so the
                                            // next broadcast for the same city prompts again.
                                            setCancelable(true)
                                            setCanceledOnTouchOutside(true)
                                            DialogHelper.show(this)
                                        }
                                }
                            }

                            override fun onFailure(data: String?) {

                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Created in onCreate; the single editor is shared by the receiver and the CITY_CHOICE branch,
     * and each of them commits right after putString.
     */
    private var cityPrefs: SharedPreferences? = null
    private var cityEditor: SharedPreferences.Editor? = null

    /**
     * Created in onCreate on the main thread and used only to delay the MAKE_CHARGE handling.
     */
    private var handler: ActivityHandler? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Holds the latest polling subscription, which is replaced on every onResume.
     */
    private var timerDisposable: Disposable? = null

    companion object {
        private const val locationAction = "location_in_background"

        fun getAction(): String {
            return locationAction
        }
    }

    enum class Type {
        NORMAL,
        CHARGING
    }

    /**
     * Positions 0 and 1 share the home icon, and any position outside 0 to 2 also falls back to
     * it.
     */
    override fun getTabIconRes(position: Int): Int {
        var iconRes = R.drawable.tab_home
        when (position) {
            0 -> iconRes = R.drawable.tab_home
            1 -> iconRes = R.drawable.tab_home
            2 -> iconRes = R.drawable.tab_me
            else -> {
            }
        }
        return iconRes
    }

    override fun getTabBundle(position: Int): Bundle? {
        return null
    }

    /**
     * This is display text only; onTabChanged and setCurrentTabByTag match the getTabTag values,
     * so tab 1 can show a blank label while its tag stays "充电".
     */
    override fun getTabText(position: Int): String {
        return when (position) {
            0 -> "首页"
            1 -> " "
            2 -> "我的"
            else -> "首页"
        }
    }

    override fun getTabTextColorStateListRes(): Int {
        return R.color.tab_text_color
    }

    override fun getTabCount(): Int {
        return 3
    }

    override fun getTabFragment(position: Int): Class<*> {
        return when (position) {
            0 -> HomeFragment::class.java
            1 -> ChargingFragment::class.java
            2 -> UserInfoFragment::class.java
            else -> AnkoLayoutFragment::class.java
        }
    }

    override fun getTabTag(position: Int): String {
        return when (position) {
            0 -> "首页"
            1 -> "充电"
            2 -> "我的"
            else -> "首页"
        }
    }

    /**
     * Tab 1 uses its own layout, whose centerTab view gets the charge click handler in onCreate;
     * the other tabs keep the base view.
     */
    override fun getTabItemView(position: Int): View {
        return when (position) {
            1 -> layoutInflater.inflate(R.layout.bottom_tab_item, null)
            else -> super.getTabItemView(position)
        }
    }

    /**
     * Each known tag sets the toolbar buttons, the fmBg background and the title; an unknown tag
     * leaves all of them as they are.
     */
    override fun onTabChanged(tag: String) {
        when (tag) {
            "首页" -> {
                top_left_bt?.visibility = View.VISIBLE
                top_right_bt?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fmBg).backgroundResource = R.drawable.home_bg
                setTopTitle(" ")
            }
            "充电" -> {
                top_left_bt?.visibility = View.GONE
                top_right_bt?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.fmBg).backgroundResource = R.drawable.app_bg
                setTopTitle("充电")
            }
            "我的" -> {
                top_left_bt?.visibility = View.GONE
                top_right_bt?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.fmBg).backgroundResource = R.drawable.home_user_bg
                setTopTitle(" ")
            }
            else -> {
            }
        }
    }

    override fun getTopTitle(): String {
        return " "
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cityPrefs = this.getSharedPreferences("city", Context.MODE_PRIVATE)
        cityEditor = cityPrefs?.edit()


        // Without a saved "curCity" the city starts as "成都"; the label code below asserts that the
        // address is non-null.
        AppConfig.currentAddress = cityPrefs?.getString("curCity", "成都")

        setTopTitle(" ")
        handler = ActivityHandler(this)

        rxPermissions = RxPermissions(this)

        top_left_bt?.let {
            var name = AppConfig.currentAddress!!
            if (name.contains("市")) {
                name = name.replace("市", "")
            }
            it.text = name
        }
        top_left_bt?.let { it.textColor = Color.WHITE }
        //文字左对齐并垂直居中
        top_left_bt?.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        // The city button gets a fixed width of 50 dp, with a down-arrow drawable 5 dp to the
        // right of the text.
        val params = top_left_bt?.layoutParams
        params?.width = dip(50)
        top_left_bt?.layoutParams = params
        top_left_bt?.compoundDrawablePadding = dip(5)
        top_left_bt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_down, 0)

        top_right_bt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sousuo, 0)
        top_right_bt?.setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
        toolbar_title?.setTextColor(Color.WHITE)
        top_right_bt?.onClick {
            startActivity<SearchActivity>("isHome" to true)
        }
        //设置点击城市的子项
        RxView.clicks(top_left_bt!!).throttleFirst(600, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                startActivity<CityChoiceActivity>()
            }
        // While charging, the center tab jumps to the charging tab; otherwise it asks for camera,
        // storage and vibrate, and RxPermissions emits a single true only when every one of them
        // is granted.
        RxView.clicks(mTabHost.tabWidget.getChildTabViewAt(1).findViewById<LinearLayout>(R.id.centerTab)).throttleFirst(600, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                when (chargeType) {
                    Type.CHARGING -> mTabHost.setCurrentTabByTag("充电")
                    Type.NORMAL -> rxPermissions?.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.VIBRATE
                    )?.subscribe(object : DisposableObserver<Boolean>() {
                        override fun onNext(value: Boolean) {
                            handlePermission(value)
                        }

                        private fun handlePermission(value: Boolean) {
                            // ScanActivity opens only when the result is true and a user is logged
                            // in. A logged-out user gets the login prompt; a refusal does nothing.
                            if (value) {
                                if (UserSession.checkLoginOrPrompt(this@HomeActivity))
                                    startActivity<ScanActivity>()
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

        val intentFilter = IntentFilter()
        intentFilter.addAction(getAction())
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(locationChangeReceiver, intentFilter)
        }

        // This first poll runs right away, because the interval started in onResume waits 10
        // seconds before its first tick.
        loadChargingStatus()
        requestPermissions()
        // Registered for the whole life of the activity and unregistered in onDestroy, to match
        // the reason given on CityChoiceListener.
        EventBus.getDefault().register(cityChoiceListener)
    }

    /**
     * CityChoiceActivity posts CITY_CHOICE (not sticky) while this screen is stopped and off the
     * bus, so this listener stays registered from onCreate to onDestroy and hands it to onEvent.
     */
    inner class CityChoiceListener {
        @Subscribe
        fun onCityChoice(event: ChargeEvent) {
            // Other ChargeEvent types reaching this listener are ignored here.
            if (event.type == com.selnebex.dingchong.event.Type.CITY_CHOICE) onEvent(event)
        }
    }

    private val cityChoiceListener = CityChoiceListener()

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()

        // interval ticks at 10, 20, 30 seconds and so on; bindToLifecycle, subscribed in onResume,
        // ends the stream at onPause, so polling runs only while the screen is resumed.
        timerDisposable = Flowable.interval(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(this)
            .doOnComplete(io.reactivex.functions.Action { })
            .doOnCancel(io.reactivex.functions.Action { })
            .subscribe(
            Consumer<Long> { loadChargingStatus() }
        )
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // Location tracking starts only when every one of these permissions is granted; a partial
        // grant emits false and nothing starts.
        rxPermissions?.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WAKE_LOCK
        )?.subscribe(object : DisposableObserver<Boolean>() {
            override fun onNext(value: Boolean) {
                handlePermission(value)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {

            }

            private fun handlePermission(value: Boolean) {
                if (value) {
                    startLocation()
                }
            }

        })
    }


    /**
     * MAKE_CHARGE removes its sticky copy so it is not delivered again, shows the loading dialog
     * at once, and 800 ms later, if the activity is still resumed, hides the dialog and switches
     * tabs by isEnabled. CITY_CHOICE refreshes the toolbar label from AppConfig and saves the
     * address.
     */
    override fun onEvent(event: Event) {
        super.onEvent(event)
        when (event) {
            is ChargeEvent -> when (event.type) {
                com.selnebex.dingchong.event.Type.MAKE_CHARGE -> {
                    EventBus.getDefault().removeStickyEvent(event)
                    handler?.postDelayed({
                        val activity = weakSelf.get()
                        if (activity != null && activity.isResume()) {
                            WebLoadingDialog.getInstance().dismiss()
                            if (event.isEnabled) {
                                chargeType = HomeActivity.Type.CHARGING
                                mTabHost.setCurrentTabByTag("充电")
                            } else {
                                chargeType = HomeActivity.Type.NORMAL
                                mTabHost.setCurrentTabByTag("首页")
                            }
                        }
                    }, 800)
                    // The dialog is shown after the runnable is posted but before it runs, so it
                    // covers the 800 ms wait.
                    WebLoadingDialog.getInstance().show()
                }
                //home选择城市返回
                com.selnebex.dingchong.event.Type.CITY_CHOICE -> {
                    EventBus.getDefault().removeStickyEvent(event)
                    // For "成都市" the label becomes "成都", while the saved "curCity" keeps the full
                    // name from AppConfig.currentAddress.
                    var name: String? = " "
                    if (AppConfig.currentAddress != null) {
                        name = AppConfig.currentAddress!!
                        if (name!!.contains("市")) {
                            name = AppConfig.currentAddress?.replace("市", "")
                        }
                    } else {

                        name = AppConfig.currentAddress
                    }
                    top_left_bt?.text = name

                    cityEditor?.putString("curCity", AppConfig.currentAddress)
                    cityEditor?.commit()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Starts LocationService, then starts the LocationManager singleton with the application
     * context.
     */
    private fun startLocation() {
        startLocationService()
        val locationManager = LocationManager.getInstance()

        locationManager.start(applicationContext)
    }

    private fun startLocationService() {
        val service = Intent(this, LocationService::class.java)
        applicationContext.startService(service)
    }

    /**
     * Undoes both registrations made in onCreate, then disposes of the last polling subscription.
     */
    override fun onDestroy() {
        unregisterReceiver(locationChangeReceiver)
        EventBus.getDefault().unregister(cityChoiceListener)
        super.onDestroy()
        timerDisposable?.dispose()
    }

    @SuppressLint("CheckResult")
    private fun loadChargingStatus() {
        // Only a logged-in user is polled, and that user's token is asserted non-null; without a
        // user nothing is requested and chargeType stays as it is.
        val user = UserSession.findLoggedInUser()
        if (user != null)
            RxUtils.subscribeWithActivityLifecycle(
                this,
                api.startCharging(user.token!!),
                object : ApiSubscriber<ChargingResponse>(false, false) {
                    // Non-null data means a charge is running; null data means none. Failed
                    // requests are ignored and chargeType keeps its value.
                    override fun onSuccess(data: String?, model: ChargingResponse) {
                        val chargingData = model.data
                        if (chargingData != null)
                            postChargingEvent(chargingData)
                        else
                            postNormalEvent()
                    }

                    override fun onFailure(errorMessage: String?) {

                    }
                }
            )
    }

    private fun postNormalEvent() {
        // Only the end of a charge is posted, so the poll does not pull the user back every 10 s.
        if (chargeType == Type.NORMAL) return
        chargeType = Type.NORMAL
        val chargeEvent = ChargeEvent()
        chargeEvent.type = com.selnebex.dingchong.event.Type.MAKE_CHARGE
        chargeEvent.isEnabled = false
        EventBus.getDefault().post(chargeEvent)
    }

    /**
     * Unlike postNormalEvent, this posts on every successful poll with data, as type CHARGE
     * carrying the data. For example, the poll results data, data, null, null post CHARGE, CHARGE,
     * MAKE_CHARGE(false), then nothing.
     */
    private fun postChargingEvent(data: ChargingData) {
        chargeType = Type.CHARGING
        val chargeEvent = ChargeEvent()
        chargeEvent.type = com.selnebex.dingchong.event.Type.CHARGE
        chargeEvent.isEnabled = true
        chargeEvent.chargingData = data
        EventBus.getDefault().post(chargeEvent)
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, which
     * is the main thread in onCreate, so the delayed runnables run there.
     */
    class ActivityHandler(activity: Activity) : Handler() {
        private val activityRef: WeakReference<Activity>

        init {
            this.activityRef = WeakReference(activity)
        }
    }
}
