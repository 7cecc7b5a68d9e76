/*
 * Shows a login screen built in code and signs the user in either with a phone number and password
 * or through a WeChat or QQ account. Password login checks the two fields and hands them to the
 * injected presenter, which reports back through showOperateSuccess and showOperateError; a
 * successful login shows a toast and closes the screen. Third-party login reads the platform's
 * account record from ShareSDK, posts its token, avatar and nickname to thirdLogin, and saves the
 * returned token in UserSession. onCreate must find the views that LoginLayout creates and inject
 * the presenter before it wires the login button.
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
import android.widget.EditText
import android.widget.LinearLayout

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.DaggerUserComponent
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.UserPresenterImpl
import com.selnebex.dingchong.module.user.UserViewHolder
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.domain.usecase.LoginCase
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import com.selnebex.dingchong.net.ApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.jetbrains.anko.*
import org.jetbrains.anko.sdk25.coroutines.onClick

import org.json.JSONObject

/**
 * 登陆页面
 */
class LoginActivity : AnkoUserBackActivity() {

    /**
     * Assigned only while LoginLayout.createView runs, from the included theme_bt layout; onCreate
     * then looks up the login button inside it.
     */
    private var themeButtonCard: CardView? = null

    override fun getUIComponent(): AnkoComponent<Activity>
        = LoginLayout()

    /**
     * Looked up by id in onCreate and read again by attemptLogin each time the login button fires.
     */
    private var accountEdit: EditText? = null
    private var passwordEdit: EditText? = null
    /**
     * Filled by the Dagger component in onCreate and stays uninitialized until injectLoginActivity
     * runs.
     */
    @Inject
    lateinit var presenter: UserPresenterImpl

    /**
     * This client is built when the activity is constructed and retries on connection failure.
     * Only the third-party login uses it; password login goes through presenter.
     */
    private val apiService: ApiService = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)

    override fun getTopTitle(): String {
        return " "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as DingChongApp

        // These lookups find the EditTexts that LoginLayout gives the account_edit and
        // password_edit ids.
        accountEdit = findViewById<EditText>(R.id.account_edit)
        passwordEdit = findViewById<EditText>(R.id.password_edit)

        top_right_bt?.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL or Gravity.RIGHT
        top_right_bt?.text = "注册"
        // throttleFirst lets the first tap through and drops any further taps for 600 ms after it.
        // With taps at 0, 300 and 700 ms, ValidationActivity opens twice, at 0 and 700 ms. No
        // extras are passed here, unlike the forgot-password link, which sends isRegister=false.
        RxView.clicks(top_right_bt!!)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { startActivity<ValidationActivity>() }

        // themeButtonCard is set only inside LoginLayout.createView, so this lookup needs that
        // view tree to exist already; if the card is null, loginButton is null and the !! below
        // throws.
        val loginButton = themeButtonCard?.findViewById<FlatButton>(R.id.bt)
        loginButton?.text = "登 录"
        loginButton?.textColor = Color.parseColor("#398FFF")

        // Injection must finish before the login click subscription below, because attemptLogin
        // uses presenter.
        DaggerUserComponent.builder().userRepositoryComponent(app.userRepositoryComponent)
                .schedulerProviderComponent(app.schedulerProviderComponent)
                .userViewHolder(UserViewHolder(this))
                .build()
                .injectLoginActivity(this)

        // Uses the same 600 ms throttle as the register button, so a double tap sends only one
        // login request.
        RxView.clicks(loginButton!!)
                .throttleFirst(600 , TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe{attemptLogin()}
    }

    /**
     * Checks the phone field before the password, so with both fields empty only the phone prompt
     * appears. The presenter is called only when both fields are non-empty, and nothing here
     * checks the number's format or length.
     */
    private fun attemptLogin() {
        val mobile = accountEdit?.text.toString()
        val password = passwordEdit?.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, "请输入手机号码")
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入密码")
        } else {
            presenter.login(mobile, password)
        }
    }

    /**
     * Handles only the LOGIN result, and for it message must be non-null because of the !!; other
     * operates are ignored.
     */
    override fun showOperateSuccess(operate: UserContract.View.Operate, message: String?) {
        when (operate) {
            UserContract.View.Operate.LOGIN -> {
                ToastUtil.show(this, message!!)
                finish()
            }
            else -> {}
        }
    }

    /**
     * Unlike success, a login error keeps the screen open so the user can try again.
     */
    override fun showOperateError(operate: UserContract.View.Operate, message: String?) {
        when (operate) {
            UserContract.View.Operate.LOGIN -> {
                ToastUtil.show(this, message!!)
            }
            else -> {}
        }
    }

    /**
     * 第三方登录
     */
    private fun thirdPartyLogin(type: Int) {
        // type 0 selects Wechat; every other value, not only 1, selects QQ.
        val platformName: String
        when (type) {
            0 -> platformName = Wechat.NAME
            else -> platformName = QQ.NAME
        }

        val platform = ShareSDK.getPlatform(platformName)
        // The listener is attached before showUser or authorize is called, so it receives the
        // result of that call.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, stringObjectHashMap: HashMap<String, Any>?) {
                // exportData turns the platform's stored account record into a JSON string; each
                // getString below throws JSONException if token, icon or nickname is missing.
                val db = platform?.db
                val exportData = db?.exportData()
                val postBody = LinkedHashMap<String, String>()
                // Each branch stores the token and nickname under keys named for the platform,
                // plus a shared headImage key. thirdType is "1" for the WeChat branch and "0" for
                // QQ, the reverse of the type argument. A type outside 0 and 1 reaches QQ but
                // leaves the body empty.
                when (type) {
                    0 -> {
                        val jsonObject = JSONObject(exportData)
                        val wechatToken = jsonObject.getString("token")
                        val headImage = jsonObject.getString("icon")
                        val wechatName = jsonObject.getString("nickname")
                        postBody.put("wechat", wechatToken)
                        postBody.put("headImage", headImage)
                        postBody.put("wechatName", wechatName)
                        postBody.put("thirdType", "1")
                    }
                    1 -> {
                        val jsonObject = JSONObject(exportData)
                        val qqToken = jsonObject.getString("token")
                        val headImage = jsonObject.getString("icon")
                        val qqName = jsonObject.getString("nickname")
                        postBody.put("qq", qqToken)
                        postBody.put("headImage", headImage)
                        postBody.put("qqName", qqName)
                        postBody.put("thirdType", "0")
                    }
                }
                // Starts the request from the UI thread and ties its subscription to this
                // activity's lifecycle through RxUtils.
                runOnUiThread {
                    RxUtils.subscribeWithActivityLifecycle(this@LoginActivity, apiService.thirdLogin(postBody), object :ApiSubscriber<LoginCase.ResponseValues>(true){
                        override fun onSuccess(message: String?, body: LoginCase.ResponseValues) {
                                // Only the token from the response is kept; it is saved with a
                                // newly constructed User, and the screen closes after the toast.
                                val token = body.data.token
                                val user = User()
                                UserSession.saveLoginUser(user, token)
                                ToastUtil.show(this@LoginActivity.getContext(), message!!)
                                finish()
                            }
                        override fun onFailure(message: String?) {
                            ToastUtil.show(this@LoginActivity.getContext(),message!!)
                        }
                    })
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

            }

            override fun onCancel(platform: Platform?, i: Int) {

            }
        }
        val userId = platform.db.userId
        // 已授权过则直接获取用户信息，否则发起授权
        if (!TextUtils.isEmpty(userId)) {
            platform.showUser(userId)
        } else {
            platform.authorize()
        }
    }

    /**
     * Builds the whole view tree with Anko. It is an inner class so it can assign themeButtonCard
     * and call thirdPartyLogin on the enclosing activity.
     */
    inner class LoginLayout : AnkoComponent<Activity> {

        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.app_bg;
                    // with(...) runs the trailing block on this inner layout after all its
                    // children are built, giving it match_parent size inside the outer vertical
                    // layout.
                    with(linearLayout {
                        orientation = LinearLayout.VERTICAL
                        backgroundResource = R.mipmap.bg
                        include<View>(R.layout.layout_title_bar_with_bg)
                        relativeLayout {
                            // The avatar block is set to GONE, so its 130 dp height takes no
                            // space. When shown, the avatar is pulled up by its -50 dp top margin.
                            id= R.id.avatarArea;
                            imageView{
                                id = R.id.avatar
                                imageResource = R.mipmap.icon_touxiang
                            }.lparams{
                                width = wrapContent
                                height = wrapContent
                                topMargin = dip(-50)
                                centerInParent()
                            }
                            visibility = View.GONE
                        }.lparams {
                            width = matchParent
                            height = dip(130)
                        }
                        // TYPE_CLASS_PHONE brings up a phone keypad but does not limit the length
                        // of what is typed.
                        editText {
                            id= R.id.account_edit
                            backgroundResource = R.drawable.login_editor
                            compoundDrawablePadding = dip(10)
                            leftPadding = dip(10)
                            rightPadding = dip(10)
                            topPadding = dip(15)
                            bottomPadding = dip(15)
                            singleLine = true
                            textColor = Color.WHITE
                            hint = "请输入手机号"
                            inputType = InputType.TYPE_CLASS_PHONE
                            hintTextColor = Color.WHITE
                            textSize = 14f
                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yonghu, 0, 0, 0)
                        }.lparams {
                            width = matchParent
                            height = dip(45)
                            leftMargin = dip(25)
                            rightMargin = dip(25)
                            topMargin = dip(10)
                            bottomMargin = dip(10)
                        }
                        editText {
                            id = R.id.password_edit
                            backgroundResource = R.drawable.login_editor
                            compoundDrawablePadding = dip(10)
                            leftPadding = dip(10)
                            rightPadding = dip(10)
                            topPadding = dip(15)
                            bottomPadding = dip(15)
                            singleLine = true
                            textColor = Color.WHITE
                            hintTextColor = Color.WHITE
                            hint = "请输入密码"
                            // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks
                            // the typed characters.
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            textSize = 14f
                            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mima, 0, 0, 0)
                        }.lparams {
                            width = matchParent
                            height = dip(45)
                            leftMargin = dip(25)
                            rightMargin = dip(25)
                            topMargin = dip(10)
                            bottomMargin = dip(30)
                        }

                        // include returns the inflated CardView, which is kept so that onCreate
                        // can find its bt child and turn it into the login button.
                        themeButtonCard = include<CardView>(R.layout.theme_bt).lparams {
                            width = matchParent
                            height = wrapContent
                            leftMargin = dip(25)
                            rightMargin = dip(25)
                        }
                        textView {
                            id= R.id.forget
                            text = "忘记密码";
                            textColor = Color.WHITE
                            textSize = 12f
                            gravity = Gravity.RIGHT;
                            // Opens the same ValidationActivity as the register button, but with
                            // isRegister=false.
                            onClick { ctx.startActivity<ValidationActivity>("isRegister" to false) }
                        }.lparams{
                            width= matchParent;
                            height= wrapContent;
                            topMargin = dip(5);
                            rightMargin = dip(35);
                        }
                        textView("第三方登陆") {
                            textColor = Color.WHITE
                            textSize = 12f
                        }.lparams {
                            width = wrapContent
                            gravity = Gravity.CENTER
                            topMargin = dip(30)
                        }
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.CENTER_HORIZONTAL
                            // The 0 and 1 passed here match the branches in thirdPartyLogin: 0 for
                            // Wechat, 1 for QQ.
                            imageView(R.mipmap.icon_dz_wechat) {
                                onClick { thirdPartyLogin(0) }
                            }.lparams {
                                width= dip(45)
                                height = dip(45)
                                rightMargin = dip(25)
                            }
                            imageView(R.mipmap.icon_dz_qq) {
                                onClick { thirdPartyLogin(1) }
                            }.lparams {
                                width= dip(45)
                                height = dip(45)
                                leftMargin = dip(25)
                            }
                        }.lparams{
                            width = matchParent
                            height = wrapContent
                            topMargin = dip(20)
                        }
                        textView("使用三方登陆即表示阅读并同意") {
                            textColor = Color.WHITE
                            textSize = 12f
                            gravity = Gravity.CENTER
                        }.lparams{
                            width = matchParent
                            height = wrapContent
                            topMargin = dip(15)
                        }
                        textView("《充点桩用户协议》") {
                            textColor = Color.parseColor("#184277")
                            textSize = 12f
                            gravity = Gravity.CENTER
                            // Opens XieyiActivity with the title extra set to the agreement
                            // heading.
                            onClick { ctx.startActivity<XieyiActivity>("title" to "用户协议") }
                        }.lparams{
                            width = matchParent
                            height = wrapContent
                        }
                    }){
                        lparams{
                            width= matchParent;
                            height= matchParent;
                        }
                    }
                }
            }
        }
    }


}
