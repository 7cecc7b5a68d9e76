/*
 * Keeps the login state in the local User table. The logged-in user is the row flagged isLogin,
 * and its token is stored AES-encrypted with AppConfig.appName as the password and decrypted on
 * read. checkLoginOrPrompt asks for a login when no row is flagged.
 */
package com.selnebex.dingchong.session

import android.app.Dialog
import android.content.Context
import cn.pedant.SweetAlert.SweetAlertDialog
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.scottyab.aescrypt.AESCrypt
import com.zennoren.proa.application.utils.DialogHelper
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.module.user.domain.User_Table
import com.selnebex.dingchong.module.user.ui.LoginActivity
import org.jetbrains.anko.startActivity

object UserSession {
    private var loginDialog: Dialog? = null

    /**
     * When several rows are flagged, the first one from the query wins. The returned User holds
     * the decrypted token, so it must be encrypted again before being saved.
     */
    fun findLoggedInUser(): User? {
        val loggedInUser : User?
        val userList = SQLite.select().from(User::class.java).where(User_Table.isLogin.eq(true)).queryList()
        if (userList.size > 0) {
            userList[0].token = AESCrypt.decrypt(AppConfig.appName, userList[0].token)
            loggedInUser = userList[0]
        } else {
            loggedInUser = null
        }
        return loggedInUser
    }

    fun saveLoginUser(user: User, token: String) {
        // Clearing first leaves this user as the only flagged row, so findLoggedInUser returns it.
        clearLogin()
        user.isLogin = true
        user.token = AESCrypt.encrypt(AppConfig.appName, token)
        user.insertOrUpdate()
    }

    fun clearLogin() {
        val users = SQLite.select().from(User::class.java).where(User_Table.isLogin.eq(true)).queryList()
        users.forEach {
            it.isLogin = false
            it.insertOrUpdate()
        }
    }

    fun isLoggedIn():Boolean{
        return findLoggedInUser()!=null
    }

    /**
     * Returns false without waiting for the dialog. Confirming opens LoginActivity, while a cancel
     * or an outside tap just closes it.
     */
    fun checkLoginOrPrompt(context: Context):Boolean{
        return if (isLoggedIn()){
            true
        }else{
            loginDialog = SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("提示")
                    .setContentText("需要登录后操作，是否登录?")
                    .setConfirmText("确认")
                    .setConfirmClickListener(LoginPromptListener(context))
            loginDialog!!.setCancelable(true)
            loginDialog!!.setCanceledOnTouchOutside(true)
            DialogHelper.show(loginDialog)
            false
        }
    }

    fun syncUserWithSession(user: User) {
        val loginUser = findLoggedInUser()
        user.token = AESCrypt.encrypt(AppConfig.appName, loginUser?.token)
        // Needs a logged-in user: when findLoggedInUser returns null, this throws
        // NullPointerException before anything is saved.
        user.isLogin =loginUser!!.isLogin
        user.insertOrUpdate()
    }

    private class LoginPromptListener(private val context: Context):SweetAlertDialog.OnSweetClickListener{
        override fun onClick(dialog: SweetAlertDialog?) {
            dialog!!.dismissWithAnimation()
            context.startActivity<LoginActivity>()
        }
    }
}
