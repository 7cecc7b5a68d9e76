/*
 * Shows the user-center screen: a header with the avatar and either the member's details or a
 * login prompt, a card with message and wallet icons, and rows for invites, the user guide and
 * settings. The view tree is built in code by the nested UserInfoUi, and the fragment finds its
 * parts again by the ids that UserInfoUi assigns. onActivityCreated injects the presenter and
 * wires the icon-card clicks. Each onResume then checks the session, shows one of the two header
 * areas and, when someone is logged in, asks the presenter for the summary that later arrives
 * through showUser.
 */
package com.selnebex.dingchong.module.user.ui.fragments

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cengalabs.flatui.views.FlatButton
import com.zennoren.proa.application.views.RoundedImageViewTarget
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.DaggerUserComponent
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.UserPresenterImpl
import com.selnebex.dingchong.module.user.UserViewHolder
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.ui.InvertActivity
import com.selnebex.dingchong.module.user.ui.LoginActivity
import com.selnebex.dingchong.module.user.ui.MessageActivity
import com.selnebex.dingchong.module.user.ui.SettingActivity
import com.selnebex.dingchong.module.user.ui.UserGuideActivity
import com.selnebex.dingchong.module.user.ui.UserInfoActivity
import com.selnebex.dingchong.module.user.ui.WalletActivity
import com.selnebex.dingchong.module.user.ui.fragments.base.UserBaseFragment
import kotlinx.android.synthetic.main.layout_user_head_icon_card.*
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 个人中心界面
 */
class UserInfoFragment : UserBaseFragment() ,UserContract.FragmentView{

    /**
     * Supplies the code-built layout. Each id read below with findViewById (avatar, nick_name,
     * user_level, rebate_level, user_info_area, no_login_area) must keep matching the id set
     * inside UserInfoUi, or the cast after the lookup fails.
     */
    override fun getUIComponent(): AnkoComponent<Fragment> = UserInfoUi()

    override fun initView(view: View?) {

    }

    // 业务
    lateinit var presenter: UserPresenterImpl
    /**
     * Runs once the host activity exists. It injects the presenter and caches the two header areas
     * that onResume toggles. It also attaches the click handlers to the icon card.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The context is cast to Activity to reach its application, and the application is cast to
        // DingChongApp because the repository and scheduler components handed to the user
        // component live there.
        val application = (context as Activity).application as DingChongApp

        // Building the component fills the lateinit presenter through injectUserInfoFragment; it
        // must run before onResume calls loadUserInfo, or reading presenter throws
        // UninitializedPropertyAccessException. onActivityCreated comes before onResume in the
        // fragment lifecycle.
        DaggerUserComponent.builder()
                .userRepositoryComponent(application.userRepositoryComponent)
                .schedulerProviderComponent(application.schedulerProviderComponent)
                .userViewHolder(UserViewHolder(this))
                .build()
                .injectUserInfoFragment(this)

        // These lookups fill the two fields read by onResume. That works because onActivityCreated
        // always precedes onResume.
        userInfoArea = view?.findViewById(R.id.user_info_area) as LinearLayout
        noLoginArea = view?.findViewById(R.id.no_login_area) as LinearLayout

        // 消息中心
        user_icon_message.onClick {
            // 页面跳转前判断登陆
            if(UserSession.checkLoginOrPrompt(getContext())) {
                startActivity<MessageActivity>()
            }
        }

        // 我的钱包
        user_icon_wallet.onClick {
            // 页面跳转前判断登陆
            if(UserSession.checkLoginOrPrompt(getContext())) {
                startActivity<WalletActivity>()
            }
        }


    }

    // 未登录区域
    private var noLoginArea:LinearLayout? = null
    // 用户信息区域
    private var userInfoArea:LinearLayout? = null

    /**
     * Runs on every return to the fragment, for example back from LoginActivity or
     * UserInfoActivity. The header therefore reflects the session as it stands now rather than as
     * it was when the view was built.
     */
    override fun onResume() {
        super.onResume()

        // A null result means nobody is logged in. That selects the prompt branch, and no
        // presenter request is made.
        val user = UserSession.findLoggedInUser()
        // 已经登录
        if(user != null) {
            // Exactly one of the two overlapping areas is visible at a time. The safe calls skip
            // the change if a field was never set.
            userInfoArea?.visibility = View.VISIBLE
            noLoginArea?.visibility = View.GONE

            // 加载用户信息
            loadUserInfo(user)
        } else {// 没有登录

            // 说明未登录
            userInfoArea?.visibility = View.GONE
            // The logged-out branch also resets the avatar to the default image. Without this, an
            // avatar loaded by an earlier showUser would stay on screen after logout.
            noLoginArea?.visibility = View.VISIBLE

            (view?.findViewById(R.id.avatar) as ImageView).setImageResource(R.mipmap.gerenzhongxin_moren)
        }

    }

    // 加载用户信息
    private fun loadUserInfo(user: User) {

        // 请求用户详细信息，更新界面
       presenter.loadUserSummary(user)
    }

    /**
     * The view callback that fills the header with a loaded user. A null nickName shows "未设置" and
     * a null vipDegree shows "0级". vipRebate must be non-null here and is divided by 10.0 to read
     * as a discount: a value of 85 becomes "8.5折" and 90 becomes "9.0折". The avatar is loaded as a
     * bitmap with the default image as placeholder and drawn through a rounded target.
     */
    override fun showUser(user: User) {

        // vip等级
        (view?.findViewById(R.id.nick_name) as TextView).text = user.nickName ?: "未设置"
        (view?.findViewById(R.id.user_level) as TextView).text = user.vipDegree ?: "0级"
        (view?.findViewById(R.id.rebate_level) as TextView).text = "${user.vipRebate!! / 10.0}折"

        // 头像
        // 圆形图像
        Glide.with(this)
           .load(user.headImage)
           .asBitmap()// Glide使用设置指定Bitmap类型以指定加载的资源将解码为位图。
           .placeholder(R.mipmap.gerenzhongxin_moren)
           .into(object : RoundedImageViewTarget(context, view?.findViewById(R.id.avatar) as ImageView) {
               // Turns the decoded bitmap into a circular drawable, so the 80dp square avatar view
               // shows a round picture.
               override fun doRounded(roundedDrawable: RoundedBitmapDrawable) {
                   roundedDrawable.setCircular(true)
               }
           })
    }

    /**
     * A nested class with no reference to the fragment. Its click handlers therefore reach the
     * screen only through ui.ctx and the session helper.
     */
    class UserInfoUi : AnkoComponent<Fragment> {

        /**
         * Builds a vertical column containing a 100dp header row, the included icon card, and
         * three 45dp menu rows each followed by a 0.5dp divider.
         */
        override fun createView(ui: AnkoContext<Fragment>): View = ui.run {

            verticalLayout {

                linearLayout {

                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL

                    // The avatar's background is the same default image that onResume and the
                    // Glide placeholder use. Tapping it opens UserInfoActivity only after the
                    // login check passes.
                    imageView {
                        id = R.id.avatar
                        backgroundResource = R.mipmap.gerenzhongxin_moren
                        padding = dip(5)
                        onClick {
                            // 页面跳转前判断登陆
                            if(UserSession.checkLoginOrPrompt(ui.ctx)) {
                                ui.ctx.startActivity<UserInfoActivity>()
                            }
                        }
                    }.lparams(dip(80), dip(80)) { gravity = Gravity.CENTER_VERTICAL }

                    // Holds the user-info area and the no-login area as siblings in the same
                    // space. onResume decides which one is visible.
                    relativeLayout {

                        // 个人信息区域
                        linearLayout {
                            onClick {
                                // 页面跳转前判断登陆
                                if(UserSession.checkLoginOrPrompt(ui.ctx)) {
                                    ui.ctx.startActivity<UserInfoActivity>()
                                }
                            }
                            // This id is what the fragment looks up to cache userInfoArea.
                            id = R.id.user_info_area
                            onClick {
                                // 页面跳转前判断登陆
                                if(UserSession.checkLoginOrPrompt(ui.ctx)) {
                                    ui.ctx.startActivity<UserInfoActivity>()
                                }
                            }
                            orientation = LinearLayout.VERTICAL

                            // The nick_name, user_level and rebate_level texts start with sample
                            // values. showUser overwrites them once data arrives.
                            textView {
                                id = R.id.nick_name
                                textColor = Color.WHITE
                                text = "昵称"
                                textSize = 16f
                            }.lparams (wrapContent, wrapContent){}

                            linearLayout {

                                orientation = LinearLayout.HORIZONTAL

                                textView {
                                    textColor = Color.WHITE
                                    text = "会员等级:"
                                    gravity = Gravity.CENTER_VERTICAL
                                    compoundDrawablePadding = dip(5)
                                    // Places the level icon to the left of the label, 5dp from the
                                    // text. The 0 arguments leave the other three sides without a
                                    // drawable.
                                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_hydj, 0, 0, 0)
                                    textSize = 13f
                                }

                                textView {
                                    id = R.id.user_level
                                    textColor = Color.parseColor("#fe0202")
                                    text = "2级"
                                    textSize = 13f
                                }.lparams (wrapContent, wrapContent){ leftMargin = dip(5) }
                            }.lparams (wrapContent, wrapContent){  topMargin = dip(5) }

                            linearLayout {

                                orientation = LinearLayout.HORIZONTAL

                                textView {
                                    textColor = Color.WHITE
                                    text = "当前折扣:"
                                    gravity = Gravity.CENTER_VERTICAL
                                    compoundDrawablePadding = dip(5)
                                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_dqzk, 0, 0, 0)
                                    textSize = 13f
                                }

                                textView {
                                    id = R.id.rebate_level
                                    textColor = Color.parseColor("#fe0202")
                                    text = "9折"
                                    textSize = 12f
                                }.lparams (wrapContent, wrapContent){ leftMargin = dip(5) }
                            }.lparams (wrapContent, wrapContent){  topMargin = dip(5) }

                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL; leftMargin = dip(10)
                        }

                        // 没有登录 的区域
                        linearLayout {
                            // This id is what the fragment looks up to cache noLoginArea.
                            id = R.id.no_login_area

                            orientation = LinearLayout.VERTICAL

                            // Starts hidden so the logged-in layout shows until the first onResume
                            // runs the session check.
                            visibility = View.GONE

                            textView {
                                textColor = Color.WHITE
                                text = "您还未登录~"
                                textSize = 18f
                            }

                            // Inflates the shared rounded button layout as a FlatButton and sets
                            // it up in the lambda. It opens LoginActivity directly with no login
                            // check, since this area only shows to logged-out users.
                            include<FlatButton>(R.layout.orange_corner_5_bt) {
                                text = "点击登录"
                                onClick {
                                    startActivity<LoginActivity>()
                                }
                            }.lparams(matchParent, dip(35)) { topMargin = dip(10) }

                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL; leftMargin = dip(10)
                        }

                    }

                }.lparams(matchParent, dip(100)) { leftMargin = dip( 60); gravity = Gravity.CENTER_VERTICAL }

                // 我的钱包和消息中心
                include<LinearLayout>(R.layout.layout_user_head_icon_card) {
                }.lparams(matchParent, wrapContent)

                textView{

                    textSize = 14f
                    leftPadding = dip(10)
                    rightPadding = dip(10)
                    textColor = resources.getColor(R.color.text_black)
                    text = "邀请好友"
                    compoundDrawablePadding = dip(5)
                    // Like the message, wallet and avatar entries, the invite row requires a login
                    // and prompts through checkLoginOrPrompt otherwise.
                    onClick {
                        // 页面跳转前判断登陆
                        if(UserSession.checkLoginOrPrompt(ui.ctx)) {
                            ui.ctx.startActivity<InvertActivity>()
                        }
                    }
                   gravity = Gravity.CENTER_VERTICAL
                    // The first argument puts a leading icon on the row. The third puts a drawable
                    // on the trailing edge, and the zeros leave top and bottom empty.
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yaoqinghy, 0, R.mipmap.icon_left, 0)
                }.lparams(matchParent, dip(45)) {
                    topMargin = dip(20); gravity = Gravity.CENTER_VERTICAL
                }

                // 分割线
                imageView {
                    // A thin divider: an image filled with the line color resource, 0.5dp tall and
                    // inset 10dp on each side.
                    imageResource = R.color.line

                }.lparams(matchParent, dip(0.5f)) { leftMargin = dip(10); rightMargin = dip(10) }

                textView{

                    textSize = 14f
                    leftPadding = dip(10)
                    rightPadding = dip(10)
                    textColor = resources.getColor(R.color.text_black)
                    text = "用户指南"
                    compoundDrawablePadding = dip(5)
                    gravity = Gravity.CENTER_VERTICAL
                    onClick {
                        // 页面跳转前判断登陆
                        if(UserSession.checkLoginOrPrompt(ui.ctx)) {
                            // The user guide row is also gated by the login check before
                            // UserGuideActivity opens.
                            ui.ctx.startActivity<UserGuideActivity>()
                        }
                    }
                    // 用户指南
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yhzn, 0, R.mipmap.icon_left, 0)
                }.lparams(matchParent, dip(45)) { gravity = Gravity.CENTER_VERTICAL }

                // 分割线
                imageView {
                    imageResource = R.color.line

                }.lparams(matchParent, dip(0.5f)) { leftMargin = dip(10); rightMargin = dip(10) }

                textView{

                    textSize = 14f
                    leftPadding = dip(10)
                    rightPadding = dip(10)
                    textColor = resources.getColor(R.color.text_black)
                    text = "设置"
                    onClick {
                        // Settings opens without any login check, so this row works for logged-out
                        // users too.
                        ui.ctx.startActivity<SettingActivity>()
                    }
                    compoundDrawablePadding = dip(5)
                    gravity = Gravity.CENTER_VERTICAL
                    // 设置
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shezhi, 0, R.mipmap.icon_left, 0)
                }.lparams(matchParent, dip(45)) { gravity = Gravity.CENTER_VERTICAL }

                // 分割线
                imageView {
                    // The closing divider under the settings row. It uses the same color, height
                    // and insets as the dividers above it.
                    imageResource = R.color.line

                }.lparams(matchParent, dip(0.5f)) { leftMargin = dip(10); rightMargin = dip(10) }


            }
        }
    }
}
