/*
 * Exercises the profile screens for a logged-in user: details loaded from the server, nickname
 * editing, and avatar upload. It also covers the avatar's refusal under a rejected token, and a
 * phone change that needs both an image code and an SMS code. Where a screen saves something, the
 * tests read it back through both the session and api.
 */
package com.selnebex.dingchong.module.user.account

import android.Manifest
import android.content.Intent
import android.view.View
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.user.ui.ModifyPhoneActivity
import com.selnebex.dingchong.module.user.ui.UserInfoActivity
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.ui.UserInfoModifyActivity
import com.selnebex.dingchong.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AccountTest() {

    @Test
    fun profileShowsTheServerDetailsAndUpdatesTheSession() {
        val phone = newPhone()
        loggedIn(phone)
        val profile = open(UserInfoActivity::class.java)
        val nickName = "用户" + phone.takeLast(4)
        // The default nickname is 用户 plus the phone's last four digits, so a phone ending in 4321
        // shows 昵 称：用户4321 once the profile request answers.
        idleUntil { textOf(profile, R.id.nick_name) == "昵 称：$nickName" }
        assertEquals("手机号码：$phone", textOf(profile, R.id.phone))
        assertEquals(nickName, UserSession.findLoggedInUser()!!.nickName)
    }

    @Test
    fun nicknameIsEditedAndEmptyInputRefused() {
        val phone = newPhone()
        val token = loggedIn(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoModifyActivity::class.java)
                .putExtra("title", "修改昵称").putExtra("type", 1)
        val screen = open(UserInfoModifyActivity::class.java, intent)
        assertEquals("修改昵称", textOf(screen, R.id.toolbar_title))

        type(screen, R.id.content_edit, "")
        click(screen.top_right_bt!!)
        assertEquals("请输入修改内容", toast())

        type(screen, R.id.content_edit, "充电达人")
        click(screen.top_right_bt!!)
        idleUntil { screen.isFinishing }
        assertEquals("充电达人", UserSession.findLoggedInUser()!!.nickName)
        // The new name must land both in the session and in the server's particulars reply.
        assertEquals("充电达人", api("info/particulars", "token" to token)["data"].asJsonObject["nickName"].asString)
    }

    @Test
    fun avatarPickedFromTheGalleryIsUploadedAndSaved() {
        val token = loggedIn(newPhone())
        val profile = open(UserInfoActivity::class.java)
        click(profile.findViewById<View>(R.id.avatar).parent as View)

        fun headImage() = api("info/particulars", "token" to token)["data"].asJsonObject["headImage"].asString
        // headImage stays empty until the upload has been saved, then holds a URL under
        // server.baseUrl.
        idleUntil { headImage().isNotEmpty() }
        assertTrue(headImage().startsWith(server.baseUrl))
        // the picked file decodes into the round avatar
        val avatar = profile.findViewById<ImageView>(R.id.avatar)
        idleUntil { (avatar.drawable as? RoundedBitmapDrawable)?.bitmap != null }
    }

    @Test
    fun avatarTheServerRefusesGivesWayToTheSavedOne() {
        // a session the server no longer accepts: the profile load and the avatar's save are refused
        UserSession.saveLoginUser(User().apply { phone = newPhone() }, "expired")
        val started = shadowOf(RuntimeEnvironment.getApplication())
        val profile = open(UserInfoActivity::class.java)
        // The refused profile load makes the app start an activity; the application-level shadow
        // records starts from any context.
        idleUntil { started.nextStartedActivity != null }
        click(profile.findViewById<View>(R.id.avatar).parent as View)
        // The previous wait already popped the first intent, so this one needs a new start, caused
        // by the refused avatar save.
        idleUntil { started.nextStartedActivity != null }
        // The sleep gives real-time background work room to end before the last idle, so the
        // avatar check sees its final state.
        Thread.sleep(500)
        idleUntil { true }
        assertNull(profile.findViewById<ImageView>(R.id.avatar).drawable)
    }

    /** A text message as the radio hands it over (3GPP SMS-DELIVER, UCS-2 body). */
    private fun smsPdu(text: String): ByteArray {
        // UTF-16BE gives two bytes per character, so the twelve-character message used here makes
        // a 24-byte body, and that byte count goes just before it.
        val body = text.toByteArray(Charsets.UTF_16BE)
        return byteArrayOf(0, 4, 8, 0x81.toByte(), 0x01, 0x96.toByte(), 0, 0, 0, 8, 0x71, 0x21, 0x51, 0x21, 0x43, 0x65, 0, body.size.toByte()) + body
    }

    @Test
    fun phoneIsChangedWithImageAndSmsCodes() {
        val oldPhone = newPhone()
        loggedIn(oldPhone)
        // Both SMS permissions are granted before the screen opens, so its receiver can take the
        // broadcast sent below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
        val newPhone = newPhone()
        val screen = open(ModifyPhoneActivity::class.java)
        assertTrue(withText(screen.window.decorView, "您当前的手机号：$oldPhone") != null)

        // The first EditText under the decor view is taken as the new-phone field, so placing
        // another input above it in the layout breaks this step.
        val phoneEdit = find(screen.window.decorView, EditText::class.java)!!
        phoneEdit.setText(newPhone)
        click(screen.findViewById(R.id.vertifyBt))
        idleUntil { server.smsCode(newPhone) != null }
        idleUntil { !screen.findViewById<View>(R.id.vertifyBt).isEnabled }
        // a text read by the SMS receiver stops the countdown and gives the send button back
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", arrayOf<Any>(smsPdu("您的验证码为123456"))))
        idleUntil { screen.findViewById<View>(R.id.vertifyBt).isEnabled }
        assertEquals("获取验证码", textOf(screen, R.id.vertifyBt))
        // The code typed is the one the server issued, not the digits inside the broadcast
        // message; the broadcast only tests the countdown reset.
        type(screen, R.id.vertify_sms_edit, server.smsCode(newPhone)!!)

        type(screen, R.id.vertify_edit, "?")
        click(screen.findViewById(R.id.bt))
        // With the SMS code already filled, the wrong image code is the only error left to report.
        assertEquals("请输入正确的图形验证码", toast())

        type(screen, R.id.vertify_edit, captcha(screen))
        click(screen.findViewById(R.id.bt))
        idleUntil { screen.isFinishing }
        // A phone change logs the user out, while the password carries over to the new number.
        assertNull(UserSession.findLoggedInUser())
        assertTrue(canLogIn(newPhone, password))
    }
}
