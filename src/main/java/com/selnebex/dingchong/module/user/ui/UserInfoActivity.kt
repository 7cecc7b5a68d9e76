/*
 * Shows the logged-in user's profile screen and lets the user replace their avatar.
 * UserInfoActivityLayout builds the views in code. onCreate injects the presenter and asks it to
 * load the user, and the views are then refilled from UserSession by showOperateSuccess and
 * onResume. Tapping the avatar opens a TakePhoto gallery pick. takeSuccess shows the compressed
 * picture at once and hands it to UserInfoUploadTask, whose callback puts back the saved avatar if
 * saving fails. The TakePhoto instance must receive this activity's lifecycle, activity-result and
 * permission callbacks, and invokeParam carries a pending call across a permission prompt.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.LubanOptions
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.zennoren.proa.application.utils.ToastUtil
import com.zennoren.proa.application.views.RoundedImageViewTarget
import com.zennoren.proa.usecase.network.RetrofitClient
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.DaggerUserComponent
import com.selnebex.dingchong.module.user.UserContract
import com.selnebex.dingchong.module.user.UserPresenterImpl
import com.selnebex.dingchong.module.user.UserViewHolder
import com.selnebex.dingchong.module.user.domain.ImgResponseValue
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase
import com.selnebex.dingchong.module.user.ui.abs.AnkoUserBackActivity
import com.selnebex.dingchong.net.ApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import java.io.File

/**
 * Implementing both TakePhoto listeners routes picker outcomes to takeSuccess, takeFail and
 * takeCancel, and permission checks to invoke.
 */
class UserInfoActivity : AnkoUserBackActivity(), TakePhoto.TakeResultListener, InvokeListener {

  /**
   * Built lazily by getTakePhoto and kept for the activity's lifetime; other methods reach it only
   * through getTakePhoto, so it exists before first use.
   */
  private var takePhoto: TakePhoto? = null
  /**
   * Set by invoke only when a permission check answers WAIT, and handed back to PermissionManager
   * in onRequestPermissionsResult so the waiting pick can resume.
   */
  private var invokeParam: InvokeParam? = null

  override fun getTopTitle(): String
    = "基本信息"

  /**
   * The layout is an inner class so its click handlers can call pickImage on this activity.
   */
  override fun getUIComponent(): AnkoComponent<Activity> {
    return UserInfoActivityLayout()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // TakePhoto receives the saved state before super.onCreate, ahead of anything else touching
    // it.
    getTakePhoto().onCreate(savedInstanceState)
    super.onCreate(savedInstanceState)
    // The component is built from the app's shared repository and scheduler components plus a
    // UserViewHolder wrapping this activity; presenter is lateinit, so nothing may use it before
    // injectUserInfoActivity runs.
    val injector = DaggerUserComponent.builder()
        .userRepositoryComponent((application as DingChongApp).userRepositoryComponent)
        .schedulerProviderComponent((application as DingChongApp).schedulerProviderComponent)
        .userViewHolder(UserViewHolder(this@UserInfoActivity))
        .build()
    injector.injectUserInfoActivity(this@UserInfoActivity)
    (application as DingChongApp).clearActivityStack()
    (application as DingChongApp).addActivityToStack(this)

    // With no logged-in user nothing is requested, and the rows keep the placeholder texts set in
    // the layout.
    val user = UserSession.findLoggedInUser()
    if (user != null) {
      presenter.loadUserInfo(user)
    }

    // top_right_bt belongs to the base activity and may be null, hence the safe calls; its only
    // action here is finish(), while edits happen on the screens opened from the rows.
    top_right_bt?.text = "保存"
    top_right_bt?.textColor = Color.WHITE
    top_right_bt?.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
    top_right_bt?.onClick {
      finish()
    }
  }

  override fun onResume() {
    super.onResume()
    // Refilling on every resume picks up whatever the session user holds when coming back from the
    // edit screens the rows open.
    val user = UserSession.findLoggedInUser()
    if (user != null) {
      fillUserInfo(user)
    }
  }

  /**
   * Views are looked up by id on each call, and a null text field shows as an empty string after
   * its label.
   */
  private fun fillUserInfo(user: User) {
    // Without a head image URL no load starts, and the avatar keeps the default background set in
    // the layout.
    if (!TextUtils.isEmpty(user.headImage)) {
      Glide.with(this)
          .load(user.headImage)
          .asBitmap()
          .into(object : RoundedImageViewTarget(this@UserInfoActivity, findViewById<ImageView>(R.id.avatar)) {
            // Overriding doRounded makes the loaded bitmap display as a circle.
            override fun doRounded(drawable: RoundedBitmapDrawable) {
              drawable.setCircular(true)
            }
          })
    }
    findViewById<TextView>(R.id.user_name).text = "姓 名：" + (user.userName ?: "")
    findViewById<TextView>(R.id.nick_name).text = "昵 称：" + (user.nickName ?: "")
    findViewById<TextView>(R.id.phone).text = "手机号码：" + (user.phone ?: "")
    // A missing degree is shown as level 0.
    val degree = user.vipDegree ?: "0"
    // vipRebate must be non-null here. For example, vipDegree "3" with vipRebate 85 gives "3级
    // 当前享受8.5折折扣", since the rebate is divided by 10.0.
    findViewById<TextView>(R.id.user_level).text = degree + "级  当前享受${user.vipRebate!! / 10.0}折折扣"
  }

  /**
   * Filled by injectUserInfoActivity in onCreate.
   */
  @Inject
  lateinit var presenter: UserPresenterImpl

  /**
   * After a successful profile load, the views are refilled from the session user instead of
   * from result.
   */
  override fun showOperateSuccess(operate: UserContract.View.Operate, result: String?) {
    super.showOperateSuccess(operate, result)
    when (operate) {
      UserContract.View.Operate.USER_INFO -> {
        // Assumes the session already holds the user once the profile load reports success; a null
        // here throws.
        val user = UserSession.findLoggedInUser()!!
        fillUserInfo(user)
      }
      else -> {}
    }
  }

  /**
   * Binding TakePhotoImpl through TakePhotoInvocationHandler with this activity as listener sends
   * each TakePhoto call through invoke for a permission check first.
   */
  fun getTakePhoto(): TakePhoto {
    if (takePhoto == null) {
      takePhoto = TakePhotoInvocationHandler.of(this).bind(
          TakePhotoImpl(this, this)) as TakePhoto
    }
    return takePhoto!!
  }

  private fun pickImage(useCamera: Boolean) {
    // Each pick gets a fresh file name built from the current milliseconds under a temp folder on
    // external storage, so earlier captures are not overwritten.
    val file = File(Environment.getExternalStorageDirectory(),
        "/temp/" + System.currentTimeMillis() + ".jpg")
    // Creates the temp folder on first use so a capture has somewhere to write.
    if (!file.parentFile.exists()) file.parentFile.mkdirs()
    val imageUri = Uri.fromFile(file)
    // Own-gallery mode is requested for the pick.
    val builder = TakePhotoOptions.Builder().setWithOwnGallery(true)
    getTakePhoto().setTakePhotoOptions(builder.create())
    // Luban compression is enabled with default options, so takeSuccess can read compressPath.
    val compressConfig = CompressConfig.ofLuban(LubanOptions.Builder().create())
    // The uncompressed original is not to be kept.
    compressConfig.enableReserveRaw(false)
    getTakePhoto().onEnableCompress(compressConfig, false)
    if (useCamera) {
      getTakePhoto().onPickFromCapture(imageUri)    //打开拍照
    } else {
      // The gallery branch does not use imageUri; the picked image comes back through takeSuccess.
      getTakePhoto().onPickFromGallery()
    }
  }

  /**
   * Holds what the upload chain needs; run only subscribes, and the network calls run on io
   * threads.
   */
  class UserInfoUploadTask(
      private val apiService: ApiService,
      private val parts: List<MultipartBody.Part>,
      private val user: User,
      private val activity: UserInfoActivity)

    : Runnable {
    override fun run() {
      // The two requests are chained. The image upload goes first, and its result.data.headImage
      // is then sent to updateUserContent. The user's token is read only when the upload result
      // arrives, and the 0 argument is passed through unchanged. A refused upload is handed on as
      // the reply instead, so its message is shown and no empty image is saved.
      apiService.uploadImage(parts)
          .subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .map(io.reactivex.functions.Function<ImgResponseValue, UpdateUserInfoCase.ResponseValues> { result ->
            if (result.status != 0) return@Function UpdateUserInfoCase.ResponseValues().apply { status = result.status; msg = result.msg }
            val token = user.token!!
            // blockingFirst waits for the update request inside map, which runs on an io thread,
            // so the chain emits the update reply; an error from either request reaches the
            // callback's onError.
            apiService.updateUserContent(token, 0, result.data.headImage).blockingFirst()
          })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(UserInfoUploadCallback(true, activity))
    }

    /**
     * This callback receives only the result of updateUserContent. The upload step has no separate
     * callback. On a failure the picked picture, which was shown before the upload and never
     * saved, gives way to the saved avatar; ApiSubscriber has already shown a refusal's message.
     */
    internal class UserInfoUploadCallback(showLoading: Boolean, private val activity: UserInfoActivity)
      : ApiSubscriber<UpdateUserInfoCase.ResponseValues>(showLoading) {
      /**
       * Glide.clear cancels or removes the load on the avatar view first, so the picked picture
       * does not stay shown or arrive late; with no session user only the clear happens.
       */
      override fun onFailure(message: String?) {
        Glide.clear(activity.findViewById<View>(R.id.avatar))
        UserSession.findLoggedInUser()?.let { activity.fillUserInfo(it) }
      }

      /**
       * After ApiSubscriber's own error handling, a toast reports the failed upload and
       * onFailure(null) resets the avatar the same way as a refused reply.
       */
      override fun onError(t: Throwable) {
        super.onError(t)
        ToastUtil.show(activity, "头像上传失败")
        onFailure(null)
      }

      /**
       * On success the picked picture stays on screen; the session user is not changed here, so a
       * later fillUserInfo shows whatever URL the session holds.
       */
      override fun onSuccess(msg: String?, response: UpdateUserInfoCase.ResponseValues) {

      }

    }
  }

  override fun takeSuccess(result: TResult?) {
    // Without a logged-in user the picked picture is neither shown nor uploaded.
    val user = UserSession.findLoggedInUser()
    if (user != null) {
      // The compressed copy is used because pickImage enabled compression.
      val imagePath = result?.image?.compressPath
      val file = File(imagePath)
      // Posting to the UI thread keeps the Glide call on the main thread, whatever thread this
      // callback runs on.
      runOnUiThread {
        Glide.with(this)
            .load(file)
            .asBitmap()
            .into(object : RoundedImageViewTarget(this@UserInfoActivity, findViewById<ImageView>(R.id.avatar)) {
              override fun doRounded(drawable: RoundedBitmapDrawable) {
                drawable.setCircular(true)
              }
            })
      }
      val parts = ArrayList<MultipartBody.Part>()
      // A single multipart part named "file" carries the compressed picture under its own file
      // name.
      val part = MultipartBody.Part.createFormData("file", file.name,
          RequestBody.create(MediaType.parse("image/jepg"), file))
      parts.add(part)
      // The upload client turns off retry on connection failure and uses a 30 second timeout;
      // getInstance is asserted non-null.
      val apiService = RetrofitClient.getInstance()!!
          .setRetryOnConnectionFailure(false)
          .setTimeoutSeconds(30)
          .create(ApiService::class.java)
      // runOnUiThread runs the task at once when already on the main thread, otherwise it posts
      // it; either way run only subscribes.
      runOnUiThread(UserInfoUploadTask(apiService, parts, user, this))
    }
  }

  override fun takeCancel() {

  }

  override fun takeFail(result: TResult?, msg: String?) {
    // Expects TakePhoto to supply a message on failure; a null msg throws here.
    ToastUtil.show(this, msg!!)
  }

  /**
   * Checks the permission needed by the intercepted method. WAIT means a system prompt is pending,
   * so the call is stored for later; the returned type tells the proxy whether to proceed now.
   */
  override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
    val contextWrap = TContextWrap.of(this)
    val permissionType = PermissionManager.checkPermission(contextWrap, invokeParam!!.method)
    if (PermissionManager.TPermissionType.WAIT == permissionType) {
      this.invokeParam = invokeParam
    }
    return permissionType
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Grant results become a permission type, and handlePermissionsResult uses the stored
    // invokeParam to resume the waiting call or report the refusal.
    val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Forwarding lets TakePhoto read the camera or gallery result, which then reaches takeSuccess,
    // takeFail or takeCancel.
    getTakePhoto().onActivityResult(requestCode, resultCode, data)
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    // TakePhoto writes its state into the same bundle that onCreate later passes back to it.
    getTakePhoto().onSaveInstanceState(outState)
    super.onSaveInstanceState(outState)
  }

  inner class UserInfoActivityLayout : AnkoComponent<Activity> {

    /**
     * Builds the whole screen in code: a title bar, an 80dp avatar box, a card of editable rows
     * and a card showing the member level.
     */
    override fun createView(ui: AnkoContext<Activity>): View {
      return with(ui) {
        verticalLayout {
          backgroundResource = R.drawable.app_bg
          include<View>(R.layout.layout_title_bar_with_bg)
          // Three layers stack in this box: the avatar with 5dp padding, an edit overlay and a
          // label pinned to the bottom centre. A tap anywhere in the box opens the gallery pick.
          relativeLayout {

            imageView {
              // This id is what fillUserInfo and the upload callback look up; the same holds for
              // nick_name, user_name, phone and user_level below.
              id = R.id.avatar
              backgroundResource = R.mipmap.gerenzhongxin_moren
              val padding = dip(5)
              setPadding(padding, padding, padding, padding)
            }.lparams {
              width = matchParent
              height = matchParent
            }

            imageView {
              backgroundResource = R.mipmap.head_edit_bg
            }.lparams {
              width = matchParent
              height = matchParent
            }

            textView {
              textColor = Color.WHITE
              text = "编辑"
              bottomPadding = dip(10)
              setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            }.lparams {
              width = wrapContent
              height = wrapContent
              addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
              addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            onClick {
              pickImage(false)
            }
          }.lparams {
            // The avatar box is 80dp square, centred horizontally, 20dp below the title bar.
            width = dip(80)
            height = dip(80)
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dip(20)
          }

          // The first card lists the rows that each open their own edit screen.
          cardView {
            setCardBackgroundColor(Color.WHITE)
            cardElevation = dip(5).toFloat();
            maxCardElevation = dip(10).toFloat();
            radius = dip(5).toFloat();
            frameLayout {
              linearLayout {
                orientation = LinearLayout.VERTICAL

                textView {
                  id = R.id.nick_name
                  textColor = Color.parseColor("#666666")
                  setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                  leftPadding = dip(10)
                  topPadding = dip(10)
                  rightPadding = dip(15)
                  bottomPadding = dip(15)

                  // The texts set in the layout are placeholders, shown until fillUserInfo
                  // replaces them.
                  text = "昵 称：我是昵称"

                  onClick {
                    // The same edit screen serves nickname and name, told apart by the "type"
                    // extra: 1 for the nickname, 2 for the name.
                    ui.ctx.startActivity<UserInfoModifyActivity>("title" to "修改昵称", "type" to 1)
                  }

                }.lparams {
                  width = matchParent
                  height = wrapContent
                }


                // A 0.5dp divider, inset 10dp at each side, separates the rows.
                view {
                  backgroundColor = Color.parseColor("#EAEAEA")
                }.lparams {
                  width = matchParent
                  height = dip(0.5f)
                  leftMargin = dip(10)
                  rightMargin = dip(10)
                }

                textView {
                  id = R.id.user_name
                  textColor = Color.parseColor("#666666")
                  setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                  leftPadding = dip(10)
                  topPadding = dip(10)
                  rightPadding = dip(15)
                  bottomPadding = dip(15)

                  text = "姓 名：苏沐橙"

                  onClick {
                    ui.ctx.startActivity<UserInfoModifyActivity>("title" to "修改姓名", "type" to 2)
                  }

                }.lparams {
                  width = matchParent
                  height = wrapContent
                }


                view {
                  backgroundColor = Color.parseColor("#EAEAEA")
                }.lparams {
                  width = matchParent
                  height = dip(0.5f)
                  leftMargin = dip(10)
                  rightMargin = dip(10)
                }

                textView {
                  id = R.id.phone
                  textColor = Color.parseColor("#666666")
                  setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                  leftPadding = dip(10)
                  topPadding = dip(10)
                  rightPadding = dip(15)
                  bottomPadding = dip(15)

                  text = "手 机 号：13000000000"
                  onClick {
                    // The phone row opens ModifyPhoneActivity with no extras.
                    ui.ctx.startActivity<ModifyPhoneActivity>()
                  }

                }.lparams {
                  width = matchParent
                  height = wrapContent
                }


                view {
                  backgroundColor = Color.parseColor("#EAEAEA")
                }.lparams {
                  width = matchParent
                  height = dip(0.5f)
                  leftMargin = dip(10)
                  rightMargin = dip(10)
                }

                textView {
                  textColor = Color.parseColor("#666666")
                  setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                  leftPadding = dip(10)
                  topPadding = dip(10)
                  rightPadding = dip(15)
                  bottomPadding = dip(15)

                  text = "我的常用地址"
                  onClick {
                    // The address and account rows carry no id because fillUserInfo never changes
                    // their text.
                    ui.ctx.startActivity<AddressActivity>()
                  }

                }.lparams {
                  width = matchParent
                  height = wrapContent
                }


                view {
                  backgroundColor = Color.parseColor("#EAEAEA")
                }.lparams {
                  width = matchParent
                  height = dip(0.5f)
                  leftMargin = dip(10)
                  rightMargin = dip(10)
                }

                textView {
                  textColor = Color.parseColor("#666666")
                  setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                  leftPadding = dip(10)
                  topPadding = dip(10)
                  rightPadding = dip(15)
                  bottomPadding = dip(15)

                  text = "账号绑定"

                  onClick {
                    ui.ctx.startActivity<AccountBindActivity>()
                  }

                }.lparams {
                  width = matchParent
                  height = wrapContent
                }


                view {
                  backgroundColor = Color.parseColor("#EAEAEA")
                }.lparams {
                  width = matchParent
                  height = dip(0.5f)
                  leftMargin = dip(10)
                  rightMargin = dip(10)
                }


                textView {
                  textColor = Color.parseColor("#666666")
                  setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jiantou_left, 0)
                  leftPadding = dip(10)
                  topPadding = dip(10)
                  rightPadding = dip(15)
                  bottomPadding = dip(15)

                  text = "修改密码"

                  onClick {
                    val user = UserSession.findLoggedInUser()
                    // Needs a logged-in user with a phone number at tap time, or the !! assertions
                    // throw; isLoginUse false is passed to the password screen with that phone.
                    ui.ctx.startActivity<PasswordBackActivity>("isLoginUse" to false,
                        "phone" to user!!.phone!!)
                  }

                }.lparams {
                  width = matchParent
                  height = wrapContent
                }
              }.lparams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
              }
            }
          }.lparams {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            leftMargin = dip(10)
            rightMargin = dip(10)
            topMargin = dip(10)
            bottomMargin = dip(5)
          }


          // The second card shows the member level; only the user_level text is updated by
          // fillUserInfo.
          cardView {
            setCardBackgroundColor(Color.WHITE)
            cardElevation = dip(5).toFloat();
            maxCardElevation = dip(10).toFloat();
            radius = dip(5).toFloat();
            frameLayout {
              linearLayout {
                orientation = LinearLayout.VERTICAL
                linearLayout {
                  orientation = LinearLayout.HORIZONTAL
                  textView {
                    textColor = Color.parseColor("#666666")
                    leftPadding = dip(10)
                    topPadding = dip(10)
                    rightPadding = dip(15)
                    bottomPadding = dip(15)
                    text = "会员等级："
                  }.lparams {
                    width = wrapContent
                    height = wrapContent
                  }

                  textView {
                    id = R.id.user_level
                    textColor = Color.parseColor("#FB262E")
                    // A placeholder that fillUserInfo overwrites with the degree and the rebate
                    // divided by ten.
                    text = "2级  当前享受9折折扣"
                  }

                }.lparams {
                  width = ViewGroup.LayoutParams.MATCH_PARENT
                  height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
              }.lparams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
              }
            }
          }.lparams {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            leftMargin = dip(10)
            rightMargin = dip(10)
            topMargin = dip(10)
            bottomMargin = dip(5)
          }
        }
      }
    }
  }
}
