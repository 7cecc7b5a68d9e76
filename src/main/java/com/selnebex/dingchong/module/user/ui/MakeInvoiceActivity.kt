/*
 * Shows a form for requesting an invoice and checks the entry before passing it on to the next
 * screen. onCreate links the two type checkboxes so that checking one clears the other. It then
 * binds the blue button from the included card layout so that it checks the amount, the taxpayer
 * number and the invoice title in that order. The invoiceable maximum is fetched with the
 * logged-in user's token, fills the label and becomes the button's upper bound, so that bound
 * applies only after the request succeeds. A valid entry is posted as a sticky event, and
 * ReceiptActivity is then started.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.InvoiceMoneyRespone
import com.selnebex.dingchong.module.user.domain.MakeInvoice
import com.selnebex.dingchong.net.ApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.find
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * function：开取发票
 */
class MakeInvoiceActivity : AppAnkoBackActivity() {
    /**
     * Upper bound for the invoice amount. It stays null until getInvoiceMoney succeeds, and while
     * it is null the button enforces only the 500 minimum.
     */
    private var maxMoney: Double? = null;
    //0为个人，1为企业
    private var invoiceType: Int = 0;

    /**
     * Built once per activity instance with retry on connection failure turned on. Only
     * getInvoiceMoney is called on it in this class.
     */
    private val apiService = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
    /**
     * Set only when the UI component's createView runs the include for the blue button. onCreate
     * reads it, so the layout must exist before the button lookup.
     */
    private var cardView: CardView? = null;
    override fun getTopTitle(): String {
        return "开取发票"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as DingChongApp
        // The clear comes before the add, so this activity is registered after the clear instead
        // of being affected by it.
        app.clearActivityStack()
        app.addActivityToStack(this)
        top_right_bt?.textColor = Color.WHITE
        top_right_bt?.text = "记录"
        top_right_bt?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        // The inherited top-right button is relabelled and opens the invoice record list.
        top_right_bt?.onClick {
            startActivity<InvoiceRecordActivity>()
        }
        // Only a check changes invoiceType. Unchecking a box directly leaves both unchecked and
        // keeps invoiceType at its last value.
        find<CheckBox>(R.id.personal_check).onCheckedChange { buttonView, isChecked ->
            if (isChecked) {
                invoiceType = 0;
                find<CheckBox>(R.id.company_check).isChecked = false;
            }
        }
        find<CheckBox>(R.id.company_check).onCheckedChange { buttonView, isChecked ->
            if (isChecked) {
                invoiceType = 1;
                find<CheckBox>(R.id.personal_check).isChecked = false
            }

        }
        // The button lives inside the included CardView, so it is found through cardView rather
        // than through the activity.
        val blueButton = cardView?.find<Button>(R.id.bt)
        blueButton?.text = "下一步"
        // throttleFirst passes the first tap and drops further taps for 600 ms, so a quick double
        // tap posts one invoice and opens ReceiptActivity once.
        RxView.clicks(blueButton!!).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            // With no logged-in user the tap does nothing and shows no toast.
            if (null != UserSession.findLoggedInUser()) {
                val invoiceMoney = find<EditText>(R.id.invoice_price_edit).text.toString();
                if (TextUtils.isEmpty(invoiceMoney)) {
                    ToastUtil.show(this@MakeInvoiceActivity, "请输入开票金额");
                    return@subscribe
                }
                // A text that is no number, such as a lone ".", counts as 0 and fails the minimum.
                val money = invoiceMoney.toDoubleOrNull() ?: 0.0;
                // Only values below 500 are rejected, so exactly 500 passes. For example, 300
                // shows the minimum toast and stops here.
                if (money < 500) {
                    ToastUtil.show(this@MakeInvoiceActivity, "请输入大于500的开票金额");
                    return@subscribe;
                }
                // The maximum check runs only once the server value has arrived. If maxMoney is
                // 1200, an entry of 800 passes and an entry of 1500 shows the over-limit toast.
                if (null != maxMoney) {
                    if (money > maxMoney!!) {
                        ToastUtil.show(this@MakeInvoiceActivity, "您输入的金额已经大于当前可开票金额，请重新输入");
                        return@subscribe;
                    }
                }
                // Tax number and title are only checked for being empty, each after the amount
                // checks. The first failing field shows its toast and ends the handler.
                val taxNum = find<EditText>(R.id.invoice_taxNum_edit).text.toString();
                if (TextUtils.isEmpty(taxNum)) {
                    ToastUtil.show(this@MakeInvoiceActivity, "请输入纳税人识别号");
                    return@subscribe;
                }
                val header = find<EditText>(R.id.invoice_name_edit).text.toString();
                if (TextUtils.isEmpty(header)) {
                    ToastUtil.show(this@MakeInvoiceActivity, "请输入发票抬头");
                    return@subscribe;
                }
                val invoice = MakeInvoice(money, taxNum, header, invoiceType);
                // A sticky post keeps the invoice stored in EventBus, so ReceiptActivity can still
                // receive it when it registers after being started.
                EventBus.getDefault().postSticky(invoice);
                startActivity<ReceiptActivity>()
            }
        }
        // The screen requires a logged-in user with a token at creation time, because the token is
        // unwrapped with !! for the request.
        val confirmUser = UserSession.findLoggedInUser()
        val token = confirmUser!!.token!!
        // The request is made once per onCreate and its callbacks are tied to this activity's
        // lifecycle through RxUtils.
        RxUtils.subscribeWithActivityLifecycle(this, apiService.getInvoiceMoney(token), object : ApiSubscriber<InvoiceMoneyRespone>(true) {
            override fun onSuccess(message: String?, response: InvoiceMoneyRespone) {
                find<TextView>(R.id.maxInvoice).text = "您当前可开" + response.data.maxMoney + "元"
                maxMoney = response.data.maxMoney.toDouble()
            }

            // On failure the label keeps its initial zero text and maxMoney stays null, so only
            // the minimum amount check applies.
            override fun onFailure(message: String?) {

            }
        })
    }

    /**
     * Builds a new component on every call.
     */
    override fun getUIComponent(): AnkoComponent<Activity> =
        object : AnkoComponent<Activity> {
            // Builds a vertical stack: the background, the included title bar, and a scroll view
            // holding the amount label and field, the tax number and title fields, the type choice
            // and the blue button. The ids set here are the ones onCreate looks up, so renaming
            // one requires changing the matching find call.
            override fun createView(ui: AnkoContext<Activity>): View = with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.app_bg
                    include<View>(R.layout.layout_title_bar_with_bg) {}
                    scrollView {
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            backgroundColor = Color.WHITE
                            padding = dip(10)
                            textView {
                                id = R.id.maxInvoice
                                // Placeholder shown until the invoice-money response replaces it.
                                text = "您当前可开0元"
                                textColor = Color.parseColor("#646464")
                                bottomPadding = dip(10);
                            }
                            editText {
                                id = R.id.invoice_price_edit
                                backgroundResource = R.drawable.invoice_edit_bg
                                topPadding = dip(15);
                                bottomPadding = dip(15);
                                leftPadding = dip(10)
                                rightPadding = dip(10)
                                textSize = 12f
                                gravity = Gravity.CENTER_VERTICAL
                                // Limits the keyboard to digits and a decimal point. Text can
                                // still be empty or not parse as a number, which the click handler
                                // checks.
                                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                hintTextColor = Color.parseColor("#868686")
                                textColor = Color.parseColor("#646464")
                                hint = "请输入大于500的开票金额";
                            }
                            textView {
                                text = "纳税人识别号"
                                textColor = Color.parseColor("#646464")
                                topPadding = dip(20);
                                bottomPadding = dip(10);
                            }
                            editText {
                                id = R.id.invoice_taxNum_edit
                                backgroundResource = R.drawable.invoice_edit_bg
                                topPadding = dip(15);
                                bottomPadding = dip(15);
                                leftPadding = dip(10)
                                rightPadding = dip(10)
                                textSize = 12f
                                gravity = Gravity.CENTER_VERTICAL
                                hintTextColor = Color.parseColor("#868686")
                                textColor = Color.parseColor("#646464")
                                hint = "请输入纳税人的识别号"
                            }
                            textView {
                                text = "发票抬头"
                                textColor = Color.parseColor("#646464")
                                topPadding = dip(20);
                                bottomPadding = dip(10);
                            }
                            editText {
                                id = R.id.invoice_name_edit
                                backgroundResource = R.drawable.invoice_edit_bg
                                topPadding = dip(15);
                                bottomPadding = dip(15);
                                leftPadding = dip(10)
                                rightPadding = dip(10)
                                textSize = 12f
                                gravity = Gravity.CENTER_VERTICAL
                                hintTextColor = Color.parseColor("#868686")
                                textColor = Color.parseColor("#646464")
                                hint = "请输入发票抬头"
                            }
                            textView {
                                text = "发票类型"
                                textColor = Color.parseColor("#646464")
                                topPadding = dip(20);
                            }
                            linearLayout {
                                topPadding = dip(10)
                                linearLayout {
                                    orientation = LinearLayout.VERTICAL
                                    backgroundResource = R.drawable.invoice_edit_bg
                                    relativeLayout {
                                        topPadding = dip(15);
                                        bottomPadding = dip(15);
                                        leftPadding = dip(10)
                                        rightPadding = dip(10)
                                        textView {
                                            textColor = Color.parseColor("#646464")
                                            text = "个人"
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            centerVertically()
                                        }

                                        checkBox {
                                            id = R.id.personal_check
                                            // Checked by default so that the initial invoiceType
                                            // of 0 matches what the user sees.
                                            isChecked = true;
                                            buttonDrawable = resources.getDrawable(R.drawable.icon_check)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            alignParentRight();
                                            centerVertically();
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)

                                    view {
                                        backgroundColor = Color.parseColor("#EAEAEA")
                                    }.lparams(width = matchParent, height = dip(0.5f)) {
                                        leftMargin = dip(10);
                                        rightMargin = dip(10);
                                    }
                                    relativeLayout {
                                        topPadding = dip(15);
                                        bottomPadding = dip(15);
                                        leftPadding = dip(10)
                                        rightPadding = dip(10)
                                        textView {
                                            textColor = Color.parseColor("#646464")
                                            text = "公司"
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            centerVertically()
                                        }

                                        checkBox {
                                            id = R.id.company_check
                                            buttonDrawable = resources.getDrawable(R.drawable.icon_check)
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            alignParentRight();
                                            centerVertically();
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = matchParent, height = wrapContent)
                            }
                            linearLayout {
                                topPadding = dip(70)
                                // Stores the included card so that onCreate can find the button
                                // inside it.
                                cardView = include<CardView>(R.layout.theme_blue_bt) {
                                }.lparams(width = matchParent, height = wrapContent) {
                                    leftMargin = dip(15);
                                    rightMargin = dip(15);
                                }
                            }
                        }.lparams(width = matchParent, height = matchParent)

                    }
                }
            }
        }
}
