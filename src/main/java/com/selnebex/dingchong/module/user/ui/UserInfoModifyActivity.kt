/*
 * Lets the logged-in user edit one profile field and submit it, with the intent's "type" extra
 * choosing nick name (1) or user name (any other value). The Anko UI pre-fills an edit box from
 * the session user and adds a clear icon. onCreate injects the presenter, sets up the top-right
 * confirm button, and wires the icon to ClearButtonWatcher. A confirm click reads the box and
 * sends the text to the presenter; when the presenter reports a successful update, the activity
 * finishes. The lookups in onCreate rely on the views with ids content_edit and edit_clear being
 * present after super.onCreate.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.utils.ToastUtil
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.DaggerUserComponent
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.UserPresenterImpl
import com.selnebex.dingchong.module.user.UserViewHolder
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class UserInfoModifyActivity : AnkoUserBackActivity() {



    @Inject
    lateinit var userPresenter: UserPresenterImpl

    /**
     * Holds 1 until onCreate reads the intent, using the same default of 1 as the UI class.
     */
    private var operateType = 1



    override fun getTopTitle(): String {

        return intent.getStringExtra("title")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as DingChongApp
        // Must run before any confirm click, because userPresenter is lateinit.
        // UserViewHolder(this) hands this activity to the component being built.
        DaggerUserComponent.builder().userRepositoryComponent(app.userRepositoryComponent)
                .schedulerProviderComponent(app.schedulerProviderComponent)
                .userViewHolder(UserViewHolder(this))
                .build().injectUserInfoModifyActivity(this)
        // Read here so the presenter gets the same type that UserInfoModifyUi used to choose which
        // field to pre-fill.
        operateType = intent.getIntExtra("type", 1)
        // The safe call tolerates a missing button, but the !! below does not, so the button must
        // exist.
        top_right_bt?.let {
            it.text = "确 定"
            it.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            it.setTextColor(Color.WHITE)
        }
        // throttleFirst passes the first click in each 600 ms window and drops the rest, so a
        // double tap sends one update. For example, taps at 0, 300 and 700 ms let through only
        // those at 0 and 700.
        RxView.clicks(top_right_bt!!).throttleFirst(600, TimeUnit.MILLISECONDS ).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            // The box is read again on every click, so the latest edit is what gets sent.
            val editText = findViewById<EditText>(R.id.content_edit)
            val contentText = editText.text.toString()
            // Only a zero-length string is rejected. Text made only of spaces passes and is sent
            // as typed, without trimming.
            if (TextUtils.isEmpty(contentText)) {
                ToastUtil.show(this@UserInfoModifyActivity, "请输入修改内容")
            } else {
                // The !! throws if no user is logged in when confirm is pressed.
                val currentUser = UserSession.findLoggedInUser()
                userPresenter.updateUserInfo(currentUser!!, operateType, contentText)
            }
        }

        val contentEdit = findViewById<EditText>(R.id.content_edit)
        val clearButton = findViewById<ImageView>(R.id.edit_clear)
        // The watcher is attached only afterwards, so the pre-filled text never reached it. The
        // icon's initial visibility has to be set here, since the UI creates it GONE.
        if (contentEdit.text.length > 0) {
            clearButton.visibility = View.VISIBLE
        }
        // Clearing the box makes the watcher hide the icon again.
        clearButton.onClick { contentEdit.setText("") }

        contentEdit.addTextChangedListener(ClearButtonWatcher(clearButton))

    }

    override fun getUIComponent(): AnkoComponent<Activity> {
        return UserInfoModifyUi()
    }


    override fun showOperateSuccess(operate: UserContract.View.Operate, message: String?) {
        super.showOperateSuccess(operate, message)
        // Only UPDATE_USER_INFO closes the screen; any other operation leaves it open.
        when (operate) {
            UserContract.View.Operate.UPDATE_USER_INFO -> {
                finish()
            }
            else -> {
            }
        }
    }


    /**
     * A nested class, not inner, so it reaches the intent through ui.owner instead of the
     * activity's fields.
     */
    class UserInfoModifyUi : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return with(ui) {
                verticalLayout {
                    backgroundResource = R.drawable.user_info_edit_bg
                    include<View>(R.layout.layout_title_bar_with_bg) {}
                    // Read separately from operateType, with the same default, because this class
                    // cannot see the activity's field.
                    val operateType = ui.owner.intent.getIntExtra("type", 1)
                    // With no logged-in user the box is left empty.
                    val currentUser = UserSession.findLoggedInUser()
                    relativeLayout {
                        cardView {
                            cardElevation = dip(5).toFloat()
                            maxCardElevation = dip(10).toFloat()
                            radius = dip(5).toFloat()
                            setCardBackgroundColor(Color.WHITE)
                            frameLayout {
                                relativeLayout {
                                    editText {
                                        id = R.id.content_edit
                                        backgroundColor = Color.TRANSPARENT
                                        val padding = dip(10)
                                        setPadding(padding, padding, padding, padding)
                                        // type 1 edits the nick name, any other type the user name
                                        currentUser?.let {
                                            setText(when (operateType) {
                                                1 -> {
                                                    currentUser.nickName ?: ""
                                                }
                                                else -> {
                                                    currentUser.userName ?: ""
                                                }
                                            })
                                        }
                                        textColor = Color.parseColor("#666666")
                                    }.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
                                    // The icon sits over the right end of the edit box, vertically
                                    // centred, and starts hidden.
                                    imageView {
                                        id = R.id.edit_clear
                                        imageResource = R.mipmap.icon_cha_red
                                        visibility = View.GONE
                                    }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                        addRule(RelativeLayout.CENTER_VERTICAL)
                                        rightMargin = dip(10)
                                    }
                                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                            }
                        }.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                            topMargin = dip(5)
                            bottomMargin = dip(5)
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }
            }
        }
    }

    /**
     * Only afterTextChanged acts: "a" shows the icon and "" hides it. The other two callbacks do
     * nothing.
     */
    private class ClearButtonWatcher(private val clearButton: ImageView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null && s.length > 0)
                clearButton.visibility = View.VISIBLE
            else
                clearButton.visibility = View.GONE
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
}
