/*
 * Collects a recipient name, phone, region and street address for an invoice taken from a sticky
 * EventBus event, and submits them with the invoice fields and the logged-in user's token.
 * ReceiptFormUi builds the form and writes the bottom confirm card into confirmCard, which
 * onCreate reads to wire the submit click. AreaDataLoader parses province.json, read through
 * AssetReader, on a worker thread into three index-aligned lists. The region row opens the picker
 * only after the loader reports it has finished. A successful submit shows the server message,
 * finishes the screen and calls app.finishActivityStack().
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.JsonBean
import com.selnebex.dingchong.module.user.domain.MakeInvoice
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.net.AssetReader
import com.selnebex.dingchong.repository.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.find
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.json.JSONArray

class ReceiptActivity : AppAnkoBackActivity() {

    /**
     * Passing this lets the form builder store the confirm card on this activity and reach
     * areaLoader and showAreaPicker from the region row's click handler.
     */
    override fun getUIComponent(): AnkoComponent<Activity> = ReceiptFormUi(this)

    private var confirmCard: CardView? = null
    /**
     * Created with the activity, so the no-argument Handler constructor binds it to the looper of
     * the thread constructing the activity. handleMessage therefore runs on that thread.
     */
    private val areaLoader = AreaDataLoader(this)
    /**
     * Built once per activity instance. The !! throws at construction if getInstance() returns
     * null.
     */
    private val apiService = RetrofitClient.getInstance()!!
            .setRetryOnConnectionFailure(false)
            .create(ApiService::class.java)

    // Parses the province/city/area data for the picker on a background thread.
    class AreaDataLoader(activity: Activity) : Handler() {

        // Only the three codes' distinctness matters: handleMessage branches on them and
        // clearMessages removes each one.
        private val loadMessage = 0x01
        private val loadedMessage = 0x02
        private val errorMessage = 0x03
        // The weak reference keeps pending messages from holding the activity. Once it is
        // collected, handleMessage ignores every message.
        private val activityRef = WeakReference(activity)
        // Written only from handleMessage, after the worker has filled all three lists, so
        // isLoaded true means the lists are complete.
        private var loaded = false
        // Never reset, so repeated startLoading calls start at most one parsing thread per loader.
        private var loadThread: Thread? = null

        // Replaced wholesale by the worker, while cities and areas are appended to. Index i in all
        // three lists refers to the same province.
        var provinces: MutableList<JsonBean> = mutableListOf()
            private set
        var cities: MutableList<MutableList<String>> = mutableListOf()
            private set
        var areas: MutableList<MutableList<MutableList<String>>> = mutableListOf()
            private set

        val isLoaded: Boolean get() = loaded

        // msg!! throws on a null message. An error toast needs the activity, so the early return
        // also drops it once the activity is gone.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            when (msg!!.what) {
                loadMessage -> if (loadThread == null) {
                    loadThread = Thread { loadAreaData(activity) }
                    loadThread?.start()
                }
                loadedMessage -> loaded = true
                errorMessage -> ToastUtil.show(activity, "解析数据失败")
            }
        }

        // Runs on the worker thread. For each province it appends exactly one entry to cities and
        // one to areas, even when city is null, so options1 indexes all three lists alike. A null
        // city name throws here.
        private fun loadAreaData(context: Context) {
            provinces = parseProvinces(AssetReader.readAsset(context, "province.json"))
            for (i in provinces.indices) {
                val cityList: MutableList<String> = mutableListOf()
                val cityAreas: MutableList<MutableList<String>> = mutableListOf()
                provinces[i].city?.let { cityArray ->
                    for (c in cityArray.indices) {
                        cityList.add(cityArray[c].name!!)
                        val areasList: MutableList<String> = mutableListOf()
                        val areasArr = cityArray[c].area
                        // A city with no areas gets a single "" entry, so the third picker column
                        // always has an index 0. Selecting it appends nothing to the region text.
                        if (areasArr == null || areasArr.isEmpty()) {
                            areasList.add("")
                        } else {
                            for (a in areasArr.indices) {
                                areasList.add(areasArr[a])
                            }
                        }
                        cityAreas.add(areasList)
                    }
                }
                cities.add(cityList)
                areas.add(cityAreas)
            }
            // Also sent after a parse failure. The error toast then comes first and isLoaded still
            // becomes true, with whatever provinces were parsed before the failure.
            sendEmptyMessage(loadedMessage)
        }

        // Each array element is turned back into a JSON string and mapped by Gson to JsonBean. Any
        // exception, including a non-object element for which optJSONObject gives null, ends the
        // loop. The list then keeps only the entries before it, and errorMessage is posted.
        fun parseProvinces(result: String): MutableList<JsonBean> {
            val list: MutableList<JsonBean> = mutableListOf()
            try {
                val data = JSONArray(result)
                val gson = Gson()
                for (i in 0 until data.length()) {
                    val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                    list.add(entity)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                sendEmptyMessage(errorMessage)
            }
            return list
        }

        // Drops pending messages so none is handled after onDestroy. It does not interrupt a load
        // thread that is already running.
        fun clearMessages() {
            removeMessages(loadMessage)
            removeMessages(loadedMessage)
            removeMessages(errorMessage)
        }

        // Posts rather than starts the thread directly, so the thread is created from
        // handleMessage on the handler's thread.
        fun startLoading() {
            sendEmptyMessage(loadMessage)
        }
    }

    override fun getTopTitle() = "发票收据"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as DingChongApp
        // The sticky invoice stays while this screen lives, so a recreated screen (after a
        // rotation) reads it again; onDestroy removes it once the screen finishes. The local copy
        // is what the click handler submits.
        val invoice = EventBus.getDefault().getStickyEvent(MakeInvoice::class.java)
        // Parsing starts as the screen opens, so the lists are usually ready by the time the
        // region row is tapped. An earlier tap only shows a waiting toast.
        areaLoader.startLoading()

        // confirmCard is assigned by ReceiptFormUi when the layout is built. If that has not
        // happened by this point, confirmButton!! throws.
        var confirmButton = this.confirmCard?.find<Button>(R.id.bt)
        confirmButton?.text = "确 定"
        // throttleFirst lets one click through per 600 ms window. For taps at 0, 400 and 700 ms,
        // the first and third are handled, so a quick double tap submits once.
        RxView.clicks(confirmButton!!)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With no logged-in user or no sticky invoice, the click does nothing and
                    // shows no message.
                    val user = UserSession.findLoggedInUser()
                    if (user != null && invoice != null) {
                        // Fields are checked in order: name, phone, region, address. The first
                        // empty one shows its toast and stops. TextUtils.isEmpty only rejects zero
                        // length, so a field holding spaces passes.
                        val name = find<EditText>(R.id.name_edit).text.toString()
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.show(this@ReceiptActivity, "请输入收件人姓名")
                            return@subscribe
                        }
                        val phone = find<EditText>(R.id.phone_edit).text.toString()
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtil.show(this@ReceiptActivity, "请输入联系人电话号码")
                            return@subscribe
                        }
                        val areaEt = find<TextView>(R.id.area_edit)
                        val area = areaEt.text.toString()
                        if (TextUtils.isEmpty(area)) {
                            ToastUtil.show(this@ReceiptActivity, "请选择联系人所在区域")
                            return@subscribe
                        }
                        val addressEt = find<TextView>(R.id.address_edit)
                        val address = addressEt.text.toString()
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.show(context, "请输入详细地址")
                            return@subscribe
                        }
                        // The region text and street address are joined with no separator into a
                        // single address argument. user.token!! throws if the token is null.
                        RxUtils.subscribeWithActivityLifecycle(this@ReceiptActivity,
                                apiService.submitInvoice(user.token!!, invoice.money, invoice.taxNum, invoice.invoiceHead, invoice.type, name, phone, area + address),
                                object : ApiSubscriber<BaseResponse>(true) {

                                    override fun onFailure(msg: String?) {
                                    }

                                    // On a server response the message is shown, this screen is
                                    // finished and app.finishActivityStack() is called. response.msg!!
                                    // throws if the response has no msg.
                                    override fun onSuccess(msg: String?, response: BaseResponse) {
                                        ToastUtil.show(this@ReceiptActivity.context, response.msg!!)
                                        finish()
                                        app.finishActivityStack()
                                    }
                                })
                    }
                }

    }

    /**
     * Builds a new picker on every call from the three aligned lists. The callback's indices
     * select provinces[o1], cities[o1][o2] and areas[o1][o2][o3]. For example, 0, 1, 0 yields the
     * first province's name, its second city and that city's first area, concatenated.
     */
    private fun showAreaPicker() {
        val areaView = find<TextView>(R.id.area_edit)
        val picker = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
            val province = areaLoader.provinces[options1].pickerViewText
            val city = areaLoader.cities[options1][options2]
            val area = areaLoader.areas[options1][options2][options3]
            val tx = province + city + area
            areaView.text = tx
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build()
        picker.setPicker(areaLoader.provinces, areaLoader.cities, areaLoader.areas)
        picker.show()
        // Hides any keyboard left open by the edit texts so it does not cover the picker.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0)
    }

    /**
     * Pending loader messages are removed on every destroy. The sticky invoice is removed only
     * when the screen is finishing.
     */
    override fun onDestroy() {
        super.onDestroy()
        areaLoader.clearMessages()
        // A later opening of this screen does not pick up the invoice again.
        if (isFinishing) {
            EventBus.getDefault().removeStickyEvent(MakeInvoice::class.java)
        }
    }

    /**
     * The ids set here (name_edit, phone_edit, area_edit, address_edit) are the ones onCreate
     * looks up. confirmCard is assigned while the view is built.
     */
    class ReceiptFormUi(private val owner: ReceiptActivity) : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
            verticalLayout {
                backgroundResource = R.drawable.app_bg
                include<View>(R.layout.layout_title_bar_with_bg) {}
                scrollView {
                    // Makes the scroll content fill the screen height, so the confirm card aligned
                    // to the parent's bottom sits near the screen's bottom edge.
                    isFillViewport = true
                    relativeLayout {
                        orientation = LinearLayout.VERTICAL
                        backgroundColor = Color.WHITE
                        leftPadding = dip(10)
                        rightPadding = dip(10)
                        // The included layout is expected to contain a Button with id bt, which
                        // onCreate finds inside this card.
                        this@ReceiptFormUi.owner.confirmCard = include<CardView>(R.layout.theme_blue_bt) {}.lparams(matchParent, wrapContent) {
                            leftMargin = dip(15)
                            rightMargin = dip(15)
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            bottomMargin = dip(50)
                        }
                        linearLayout() {
                            orientation = LinearLayout.VERTICAL
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    topPadding = dip(15)
                                    bottomPadding = dip(15)
                                    text = "收件人:"
                                    textColor = Color.parseColor("#5D5D5D")
                                }
                                editText() {
                                    id = R.id.name_edit
                                    backgroundColor = Color.TRANSPARENT
                                    padding = dip(5)
                                    hint = "请输入收件人姓名"
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                                    textColor = Color.parseColor("#5D5D5D")
                                }.lparams(matchParent, wrapContent) {
                                    leftMargin = dip(5)
                                }
                            }.lparams(matchParent, wrapContent)
                            view {
                                backgroundColor = Color.parseColor("#eaeaea")
                            }.lparams(matchParent, dip(0.5F))
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    topPadding = dip(15)
                                    bottomPadding = dip(15)
                                    text = "联系电话:"
                                    textColor = Color.parseColor("#5D5D5D")
                                }
                                editText() {
                                    id = R.id.phone_edit
                                    backgroundColor = Color.TRANSPARENT
                                    padding = dip(5)
                                    hint = "请输入联系人电话号码"
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                                    // Phone input type only changes the keyboard offered. onCreate
                                    // checks just that the text is not empty.
                                    inputType = InputType.TYPE_CLASS_PHONE
                                    textColor = Color.parseColor("#5D5D5D")
                                }.lparams(matchParent, wrapContent) {
                                    leftMargin = dip(5)
                                }
                            }.lparams(matchParent, wrapContent)
                            view {
                                backgroundColor = Color.parseColor("#eaeaea")
                            }.lparams(matchParent, dip(0.5F))
                            linearLayout() {
                                // The whole row is the tap target. area_edit is a plain TextView,
                                // so its text changes only through the picker callback.
                                id = R.id.areaArea
                                topPadding = dip(15)
                                bottomPadding = dip(15)
                                orientation = LinearLayout.HORIZONTAL
                                onClick {
                                    // Every tap marks the row selected and opens the picker.
                                    isSelected = true
                                    if (isSelected) {
                                        if(this@ReceiptFormUi.owner.areaLoader.isLoaded) {
                                            this@ReceiptFormUi.owner.showAreaPicker()
                                        } else {
                                            ToastUtil.show(ui.ctx, "数据暂未解析成功，请等待")
                                        }
                                    }
                                }
                                textView {
                                    text = "所在区域:"
                                    textColor = Color.parseColor("#5D5D5D")
                                }
                                // Starts empty and shows a hint. It stays empty until a picker
                                // selection, so the region check in onCreate fails until a
                                // selection is made.
                                textView() {
                                    id = R.id.area_edit
                                    hint = "点击设置地址"
                                    textColor = Color.parseColor("#939393")
                                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                                }.lparams(matchParent, wrapContent) {
                                    leftMargin = dip(5)
                                }
                            }
                            view {
                                backgroundColor = Color.parseColor("#eaeaea")
                            }.lparams(matchParent, dip(0.5F))
                            linearLayout() {
                                orientation = LinearLayout.HORIZONTAL
                                textView {
                                    topPadding = dip(15)
                                    bottomPadding = dip(15)
                                    text = "详细地址:"
                                    textColor = Color.parseColor("#5D5D5D")
                                }
                                // The street address here is appended after the picked region text
                                // when the form is submitted.
                                editText() {
                                    id = R.id.address_edit
                                    backgroundColor = Color.TRANSPARENT
                                    padding = dip(5)
                                    hint = "请输入详细地址"
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                                    textColor = Color.parseColor("#5D5D5D")
                                }.lparams(matchParent, wrapContent) {
                                    leftMargin = dip(5)
                                }
                            }.lparams(matchParent, wrapContent)
                            view {
                                backgroundColor = Color.parseColor("#eaeaea")
                            }.lparams(matchParent, dip(0.5F))
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, matchParent)

                }.lparams(matchParent, matchParent)
            }
        }
    }

}
