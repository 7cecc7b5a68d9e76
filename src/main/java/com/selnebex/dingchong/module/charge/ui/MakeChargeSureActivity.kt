/*
 * Shows a confirmation screen for starting a charge and sends the request. In onCreate it reads
 * one-shot sticky EventBus payloads (a DetailChargeData listing guns, a single Pile, or both) and
 * removes them. It then fills the card's text views and its voltage and gun radio groups from
 * them. onResume consumes a sticky Coupon in the same way. The nested ChargeSureUi builds the
 * layout and writes its views into the activity's nullable fields, so those fields exist only
 * after view creation. A throttled confirm click checks login and calls submitCharge, which sends
 * confirmCharge with or without a coupon id; on success finishFlow closes the activity stack and
 * posts a sticky ChargeEvent.
 */
package com.selnebex.dingchong.module.charge.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.event.ChargeEvent
import com.selnebex.dingchong.event.Type
import com.selnebex.dingchong.module.charge.domain.DetailCharge
import com.selnebex.dingchong.module.charge.domain.DetailChargeData
import com.selnebex.dingchong.module.home.domain.Pile
import com.selnebex.dingchong.module.user.domain.Coupon
import com.selnebex.dingchong.module.user.ui.CouponActivity
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.concurrent.TimeUnit

/**
 * 确认充点界面
 */
class MakeChargeSureActivity : AppAnkoBackActivity() {
    /**
     * These text views are assigned by ChargeSureUi.createView and stay null until then, which is
     * why every write to them goes through a safe call.
     */
    private var priceText: TextView? = null
    private var chargeTypeText: TextView? = null
    private var interfaceText: TextView? = null
    private var gunNoText: TextView? = null
    private var rebateText: TextView? = null
    private var messageText:TextView?=null
    private var cardView:CardView?=null
    /**
     * Gun picked in the DetailChargeData path. It is set only by the gunGroup listener, and
     * submitCharge refuses to send without it in that path.
     */
    private var selectedGun: DetailCharge? = null
    private var gunGroup: RadioGroup? = null
    private var voltageGroup:RadioGroup?=null
    /**
     * Voltage choice as a string. The refresh methods seed it from voltageType, and the radio
     * listener then overwrites it with "0" for 12v or "1" for 24v. It stays null when no pile data
     * was shown, and submitCharge then stops with a toast.
     */
    private var voltage:String?=null
    /**
     * Coupon picked up from a sticky event in onResume; when it is set, its id is added to the
     * confirmCharge call.
     */
    private var coupon: Coupon? = null
    /**
     * Sticky payloads read in onCreate. submitCharge uses chargeData when it is present and falls
     * back to pile otherwise.
     */
    private var chargeData: DetailChargeData? = null
    private var pile: Pile? = null
    /**
     * API client created per activity with retry on connection failure turned off, so a dropped
     * connection is not retried automatically by the HTTP client.
     */
    private val service = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(false).create(ApiService::class.java)
    /**
     * Supplies the Anko layout. ChargeSureUi receives this activity so it can assign the view
     * fields above.
     */
    override fun getUIComponent(): AnkoComponent<Activity>
        = ChargeSureUi(this)

    override fun getTopTitle() = "确认充电"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each sticky event is removed right after it is read, so reopening the screen without a
        // new post shows nothing stale. chargeData is handled first; if a Pile is also present,
        // refreshPileInfo runs afterwards and overwrites the shared text views and radio state.
        chargeData = EventBus.getDefault().getStickyEvent(DetailChargeData::class.java);if(chargeData!=null){EventBus.getDefault().removeStickyEvent(chargeData!!);refreshChargeInfo()}
        pile = EventBus.getDefault().getStickyEvent(Pile::class.java);if(pile!=null){EventBus.getDefault().removeStickyEvent(pile!!);refreshPileInfo()};
        // The confirm button lives in the included theme_bt layout, so it is looked up inside
        // cardView; bt!! below throws if that layout or its bt id is missing.
        val bt = cardView?.find<FlatButton>(R.id.bt);bt?.setText("确 认 充 电")
        bt?.let { it.textColor = Color.parseColor("#398FFF") }
        // throttleFirst passes the first click and drops further clicks for 600 ms. For example,
        // taps at 0, 200 and 700 ms produce submissions at 0 and 700 ms only.
        RxView.clicks(bt!!)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // submitCharge runs only when checkLoginOrPrompt returns true for this
                    // activity.
                    if (UserSession.checkLoginOrPrompt(this)) {
                        submitCharge()
                    }
                }
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // This runs on every return to the foreground. Removing the sticky Coupon applies each
        // posted coupon once, and a later post replaces the stored one. Only the rebate display
        // changes here; the coupon itself is used at submit time.
        EventBus.getDefault().getStickyEvent(Coupon::class.java)?.apply {
            EventBus.getDefault().removeStickyEvent(this)
            coupon = this
            rebateText?.text = "￥" + this.rebate.toString()
        }
    }

    /**
     * 重新刷新页面
     */

    private fun refreshPileInfo(){
        // Fills the card from a single Pile. The gun is fixed: the only gun button is pre-checked
        // and submitCharge reads pile.gunNo directly, so no gun listener is registered here.
        if(pile!=null){
            // A gunCost of 1.5 shows "￥1.5/度"; a null gunCost shows "￥0元/度".
            priceText?.text = "￥" + (pile!!.gunCost ?: "0元") + "/度"
            // chargeType 0 reads as fast charge and any other value as slow. interfaceType
            // likewise maps 0 to GB 2011 and anything else to GB 2015.
            chargeTypeText?.text = if (pile!!.chargeType == 0) {
                "快充"
            } else {
                "慢充"
            }
            interfaceText?.text = if (pile!!.interfaceType == 0) {
                "国标2011"
            } else {
                "国标2015"
            }
            gunNoText?.text = pile?.gunNo
            // voltageType becomes its string form, e.g. 2 becomes "2". Once a button is checked,
            // the radio listener narrows it to "0" or "1".
            voltage=pile?.voltageType.toString()
            voltageGroup?.visibility = View.VISIBLE
            // The listener is registered before the buttons are checked below, so that
            // programmatic check also passes through it. With voltageType 2 the else branch checks
            // 24v, and voltage therefore becomes "1".
            voltageGroup?.onCheckedChange { group, checkedId ->
                when (checkedId) {
                    R.id.degree1 -> voltage = "0"
                    R.id.degree2 -> voltage = "1"
                    else->{}
                }
            }
            // These lookups depend on the ids set in ChargeSureUi, so the content view must
            // already be built.
            val degree1=findViewById<RadioButton>(R.id.degree1)
            val degree2=findViewById<RadioButton>(R.id.degree2)
            // Only "0" checks 12v; every other value, such as "1" or "2", checks 24v.
            if(TextUtils.equals(voltage,"0")){
                degree1.isChecked=true
                degree2.isChecked=false
            }else{
                degree1.isChecked=false
                degree2.isChecked=true
            }
            // Shows only the voltages the pile supports: 0 gives 12v only, 1 gives 24v only, 2
            // gives both. Any other value matches no branch and leaves both buttons visible as
            // built.
            when(pile!!.voltageType){
                0->{degree1.visibility= View.VISIBLE
                    degree2.visibility= View.GONE}
                1->{degree1.visibility= View.GONE
                    degree2.visibility= View.VISIBLE}
                2->{degree1.visibility= View.VISIBLE
                    degree2.visibility= View.VISIBLE}
            }
            // This path shows one gun button and checks it, so the user has nothing to choose.
            // With a null gunNo the gun group stays invisible.
            if (pile!!.gunNo != null) {
                gunGroup?.visibility = View.VISIBLE
                val gun1=findViewById<RadioButton>(R.id.gun1)
                val gun2=findViewById<RadioButton>(R.id.gun2)
                gun1.visibility= View.VISIBLE
                gun2.visibility= View.GONE
                gun1.isChecked=true
                gun1.tag=pile!!.gunName?:""
                gun1.text=pile!!.gunNo?:""
            }
        }
    }
    private fun refreshChargeInfo(){
        // Fills the card from a DetailChargeData. The first pile in pileList drives price, charge
        // type, interface and voltage, while each listed gun (up to two) becomes a selectable
        // radio button. An empty pileList leaves the card untouched.
        if(chargeData!=null){
            if (chargeData!!.pileList.isNotEmpty()) {
                val pile = chargeData!!.pileList[0]
                // The format differs from refreshPileInfo: a gunCost of 1.5 shows "￥1.5元/度" here,
                // while null gives "￥0元/度" in both methods.
                priceText?.text = "￥" + (pile.gunCost ?: "0") + "元/度"
                chargeTypeText?.text = if (pile.chargeType == 0) {
                       "快充"
                    } else {
                       "慢充"
                    }
                interfaceText?.text = if (pile.interfaceType == 0) {
                    "国标2011"
                }else {
                    "国标2015"
                }
                // The pile number comes from the launching intent's "pileNum" extra, not from the
                // pile data; a missing extra leaves the view empty.
                gunNoText?.text = intent.getStringExtra("pileNum")
                // Voltage is seeded from the first pile even if the user later picks the second
                // gun; choosing a gun does not change it.
                voltage=pile.voltageType.toString()
                voltageGroup?.visibility = View.VISIBLE
                // As in refreshPileInfo, this listener is registered before the default check, so
                // that check passes through it.
                voltageGroup?.onCheckedChange { group, checkedId ->
                    when (checkedId) {
                        R.id.degree1 -> voltage = "0"
                        R.id.degree2 -> voltage = "1"
                        else->{}
                    }
                }
                val degree1=findViewById<RadioButton>(R.id.degree1)
                val degree2=findViewById<RadioButton>(R.id.degree2)
                if(TextUtils.equals(voltage,"0")){
                    degree1.isChecked=true
                    degree2.isChecked=false
                }else{
                    degree1.isChecked=false
                    degree2.isChecked=true
                }
                // Visibility follows the first pile's voltageType: 0 shows 12v, 1 shows 24v, 2
                // shows both.
                when(pile.voltageType){
                    0->{degree1.visibility= View.VISIBLE
                        degree2.visibility= View.GONE}
                    1->{degree1.visibility= View.GONE
                        degree2.visibility= View.VISIBLE}
                    2->{degree1.visibility= View.VISIBLE
                        degree2.visibility= View.VISIBLE}
                }
                if (chargeData != null && chargeData!!.pileList.size > 0) {
                    gunGroup?.visibility = View.VISIBLE
                    // selectedGun is set only when a gun button becomes checked. Index 0 maps to
                    // gun1 and index 1 to gun2.
                    gunGroup?.onCheckedChange { group, checkedId ->
                        when (checkedId) {
                            R.id.gun1 -> {
                                selectedGun = chargeData!!.pileList[0]
                            }
                            R.id.gun2 -> {
                                selectedGun = chargeData!!.pileList[1]
                            }
                            else->{}
                        }
                    }
                    val gun1=findViewById<RadioButton>(R.id.gun1)
                    val gun2=findViewById<RadioButton>(R.id.gun2)
                    // No gun button is checked here, so the user must tap one. A list of 1 shows
                    // gun1 alone and a list of 2 shows both. A longer list matches neither branch,
                    // which leaves both buttons with their default "枪1"/"枪2" labels mapped to
                    // indices 0 and 1.
                    when (chargeData!!.pileList.size){
                        1->{
                            gun1.visibility= View.VISIBLE
                            gun2.visibility= View.GONE
                            gun1.tag=chargeData!!.pileList[0]
                            gun1.text=chargeData!!.pileList[0].gunNo
                        }
                        2->{
                            gun1.visibility= View.VISIBLE
                            gun1.tag=chargeData!!.pileList[0]
                            gun2.tag=chargeData!!.pileList[1]
                            gun2.visibility= View.VISIBLE
                            gun1.text=chargeData!!.pileList[0].gunNo
                            gun2.text=chargeData!!.pileList[1].gunNo
                        }
                    }

                }
            }
        }
    }

    /**
     * 提交充点申请
     */
    private fun submitCharge() {
        // voltage stays null when no pile data was shown: either no sticky payload arrived, or a
        // DetailChargeData with an empty pileList came without a Pile.
        if(voltage==null){
            ToastUtil.show(getContext(),"请选择充电电压")
            return
        }
        // The user is looked up again here, even though the click handler already passed the login
        // check.
        val user = UserSession.findLoggedInUser()
        // chargeData takes precedence; pile is used only when no DetailChargeData was received.
        if (chargeData != null) {
            // In this path the gun must come from a user tap, since refreshChargeInfo checks none
            // by default.
            if (selectedGun == null) {
                ToastUtil.show(getContext(), "请选择充电枪")
                return
            }
            // gunNo!! throws if the selected DetailCharge carries no gun number.
            val gunNo = selectedGun!!.gunNo!!

            // With a coupon, its id is sent as a string through the confirmCharge overload. Otherwise
            // only the token and gun number go to confirmCharge. user!! and token!! throw if the
            // session lost its user after the login check.
            RxUtils.subscribeWithActivityLifecycle(this,if (coupon != null) {
                service.confirmCharge(user!!.token!!, gunNo, coupon!!.id.toString())
            } else {
                service.confirmCharge(user!!.token!!,gunNo)
            },
                    object : ApiSubscriber<BaseResponse>(true, false){
                        // On success the whole flow is closed; neither the message nor the data is
                        // read.
                        override fun onSuccess(message: String?, data: BaseResponse) {
                            finishFlow()

                        }
                        // The failure text appears in the red line under the button. The screen
                        // stays open with the button still active.
                        override fun onFailure(msg: String?) {
                            messageText?.text=msg
                        }
                    })

        } else if(pile!=null){
            // Same request as the branch above, but using the single Pile's gun number.
            // pile!!.gunNo!! throws if that number is null, and user!! and token!! behave as
            // described above.
            RxUtils.subscribeWithActivityLifecycle(this,if (coupon != null) {
                service.confirmCharge(user!!.token!!, pile!!.gunNo!!, coupon!!.id.toString())
            } else {
                service.confirmCharge(user!!.token!!,pile!!.gunNo!!)
            },
                    object : ApiSubscriber<BaseResponse>(true, false){
                        override fun onSuccess(message: String?, data: BaseResponse) {
                            finishFlow()

                        }
                        override fun onFailure(msg: String?) {
                            messageText?.text=msg
                        }
                    })

        }
    }

    /**
     * 充电申请成功后结束充电申请流程
     */
    private fun finishFlow(){
        (application as DingChongApp).finishActivityStack()
        finish()
        // The event is posted after finish(). EventBus holds a sticky event until it is removed,
        // so a subscriber that registers later still receives it.
        val event = ChargeEvent()
        // Type MAKE_CHARGE with enabled = true marks that the charge request was accepted.
        // Posted sticky: HomeActivity is stopped now and takes it when it registers in onStart.
        event.type = Type.MAKE_CHARGE
        event.isEnabled = true
        EventBus.getDefault().postSticky(event)
    }

    /**
     * 界面元素构造
     */
    class ChargeSureUi(private val activity: MakeChargeSureActivity) : AnkoComponent<Activity> {
        /**
         * Builds a vertical page: the title bar, then a card with the info rows and the two radio
         * groups, then the confirm button from theme_bt and a message line. Each view is stored
         * into the activity's fields as it is created, and the refresh methods and submitCharge
         * depend on those fields.
         */
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg)
                frameLayout {
                    cardView {
                        cardElevation = dip(5).toFloat()
                        maxCardElevation = dip(10).toFloat()
                        radius = dip(10).toFloat()
                        setCardBackgroundColor(Color.WHITE)
                        frameLayout {
                            linearLayout {
                                orientation = LinearLayout.VERTICAL
                                padding = dip(10)
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL;padding=dip(5)
                                    textView("电桩编号:"){textColor=Color.parseColor("#262626")}
                                    // Stored so that either refresh method can write the pile
                                    // number.
                                    activity.gunNoText=textView("") {
                                        textColor = Color.parseColor("#535353")
                                    }.lparams {
                                        leftMargin = dip(5)
                                    }
                                }.lparams(width = matchParent,height = wrapContent)
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL
                                    gravity=Gravity.CENTER_VERTICAL
                                    leftPadding=dip(5)
                                    rightPadding=dip(5)
                                    textView("电压选择:"){textColor=Color.parseColor("#262626")}
                                    linearLayout {
                                        orientation = LinearLayout.HORIZONTAL
                                        // The group starts INVISIBLE, which hides the buttons
                                        // while keeping the row's height; a refresh method makes
                                        // it VISIBLE once data arrives. The ids degree1 and
                                        // degree2 are the ones the refresh methods look up and
                                        // switch on.
                                        activity.voltageGroup= radioGroup{
                                            id=R.id.degreeGroup
                                            visibility=View.INVISIBLE
                                            orientation=LinearLayout.HORIZONTAL
                                            radioButton {
                                                id=R.id.degree1
                                                setButtonDrawable(R.drawable.icon_check)
                                                compoundDrawablePadding=dip(5)
                                                padding=dip(5)
                                                // degree1 is labelled 12v and maps to voltage "0";
                                                // degree2 is 24v and maps to "1".
                                                text = "12v"
                                                textColor = Color.parseColor("#535353")
                                            }
                                            radioButton {
                                                id=R.id.degree2
                                                setButtonDrawable(R.drawable.icon_check)
                                                compoundDrawablePadding=dip(5)
                                                padding=dip(5)
                                                textColor = Color.parseColor("#535353")
                                                text = "24v"
                                                }.lparams{
                                                    leftMargin=dip(15)
                                                }
                                        }
                                    }.lparams {
                                        leftMargin = dip(5)
                                    }
                                }.lparams(width = matchParent,height = wrapContent){
                                    topMargin=dip(10)
                                }
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL
                                    gravity=Gravity.CENTER_VERTICAL
                                    leftPadding=dip(5)
                                    rightPadding=dip(5)
                                    textView("充电枪选择:"){textColor=Color.parseColor("#262626")}
                                    linearLayout {
                                        orientation = LinearLayout.HORIZONTAL
                                        // Same pattern as the voltage group: it stays hidden until
                                        // data arrives, and in the DetailChargeData path gun1 and
                                        // gun2 map to pileList indices 0 and 1.
                                        activity.gunGroup= radioGroup{
                                            id=R.id.gunGroup
                                            visibility=View.INVISIBLE
                                            orientation = LinearLayout.HORIZONTAL
                                            radioButton {
                                                id=R.id.gun1
                                                setButtonDrawable(R.drawable.icon_check)
                                                compoundDrawablePadding=dip(5)
                                                padding=dip(5)
                                                textColor = Color.parseColor("#535353")
                                                // These default labels are replaced by gun numbers
                                                // for each gun a refresh method shows.
                                                text = "枪1"
                                            }
                                            radioButton {
                                                id=R.id.gun2
                                                setButtonDrawable(R.drawable.icon_check)
                                                compoundDrawablePadding=dip(5)
                                                padding=dip(5)
                                                text = "枪2"
                                                textColor = Color.parseColor("#535353")
                                            }.lparams{
                                                leftMargin=dip(15)
                                            }
                                        }
                                    }.lparams {
                                        leftMargin = dip(5)

                                    }
                                }.lparams(width = matchParent,height = wrapContent){
                                    topMargin=dip(10)
                                }
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL;padding=dip(5)
                                    textView("电桩接口:"){textColor=Color.parseColor("#262626")}
                                    activity.interfaceText=textView("") {
                                        textColor = Color.parseColor("#535353")
                                    }.lparams {
                                        leftMargin = dip(5)
                                    }
                                }.lparams(width = matchParent,height = wrapContent){
                                    topMargin=dip(10)
                                }
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL;padding=dip(5)
                                    textView("充电方式:"){textColor=Color.parseColor("#262626")}
                                    activity.chargeTypeText=textView("") {
                                        textColor = Color.parseColor("#535353")
                                    }.lparams {
                                        leftMargin = dip(5)

                                    }
                                }.lparams(width = matchParent,height = wrapContent){
                                    topMargin=dip(10)
                                }
                                linearLayout {
                                    orientation=LinearLayout.HORIZONTAL;padding=dip(5)
                                    textView("单价:"){textColor=Color.parseColor("#262626")}
                                    activity.priceText=textView("") {
                                        textColor = Color.parseColor("#535353")
                                    }.lparams {
                                        leftMargin = dip(5)

                                    }
                                }.lparams(width = matchParent,height = wrapContent){
                                    topMargin=dip(10)
                                }
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    padding = dip(5)
                                    // Opens CouponActivity with "choice" set to true. onResume
                                    // then applies any sticky Coupon that is present when this
                                    // screen resumes.
                                    onClick {
                                        ui.startActivity<CouponActivity>("choice" to true)
                                    }
                                    textView("选择优惠券:") { textColor = Color.parseColor("#262626") }
                                    // Starts at ￥0.0 and changes only when onResume picks up a
                                    // coupon, then showing "￥" followed by that coupon's rebate.
                                    activity.rebateText = textView("￥0.0") {
                                        textColor = Color.parseColor("#535353")
                                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_xianghou, 0)
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        leftMargin = dip(5)
                                    }
                                }.lparams(width = matchParent, height = wrapContent) {
                                    topMargin = dip(10)
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        margin=dip(10)
                    }
                }.lparams(width = matchParent, height = wrapContent)
                // The included theme_bt layout must contain a FlatButton with id bt; onCreate
                // finds it through this field and sets its label and color.
                activity.cardView=include<CardView>(R.layout.theme_bt).lparams(width=matchParent, height=wrapContent){
                    leftMargin=dip(20)
                    rightMargin=dip(20)
                    topMargin=dip(30)
                }
                // Stays empty until a failed confirmCharge writes its error message here.
                activity.messageText=textView(""){
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    textColor=Color.parseColor("#CF3E5D")
                    gravity=Gravity.CENTER
                }.lparams(width= matchParent, height = wrapContent){
                    topMargin=dip(10)
                }
            }
        }
    }
}
