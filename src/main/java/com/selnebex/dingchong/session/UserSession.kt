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

    fun findLoggedInUser(): User? {
        val loggedInUser : User?
        val userList = SQLite.a().a(User::class.java).a(User_Table.isLogin.a(true)).c()
        if (userList.size > 0) {
            // The token is decrypted in place on the loaded row, so the returned User holds
            // plaintext and must not be saved as is.
            userList[0].token = AESCrypt.b(AppConfig.appName, userList[0].token)
            loggedInUser = userList[0]
        } else {
            loggedInUser = null
        }
        return loggedInUser
    }

    fun saveLoginUser(user: User, token: String) {
        // Clearing first keeps at most one row with isLogin true, which findLoggedInUser relies on
        // when it takes the first match.
        clearLogin()
        user.isLogin = true
        user.token = AESCrypt.a(AppConfig.appName, token)
        user.insertOrUpdate()
    }

    fun clearLogin() {
        val users = SQLite.a().a(User::class.java).a(User_Table.isLogin.a(true)).c()
        users.forEach {
            it.isLogin = false
            it.insertOrUpdate()
        }
    }

    fun isLoggedIn():Boolean{
        return findLoggedInUser()!=null
    }

    fun checkLoginOrPrompt(context: Context):Boolean{
        return if (isLoggedIn()){
            true
        }else{
            // 3 is the warning dialog type
            loginDialog = SweetAlertDialog(context, 3)
                    .a("提示")
                    .b("需要登录后操作，是否登录?")
                    .d("确认")
                    .a(LoginPromptListener(context))
            loginDialog!!.setCancelable(true)
            loginDialog!!.setCanceledOnTouchOutside(true)
            DialogHelper.show(loginDialog)
            // False after showing the prompt tells the caller to stop the guarded action.
            false
        }
    }

    fun syncUserWithSession(user: User) {
        val loginUser = findLoggedInUser()
        // loginUser's token is already plaintext, so it is encrypted again before saving; with no
        // logged-in user the !! below throws.
        user.token = AESCrypt.a(AppConfig.appName, loginUser?.token)
        user.isLogin =loginUser!!.isLogin
        user.insertOrUpdate()
    }

    private class LoginPromptListener(private val context: Context):SweetAlertDialog.OnSweetClickListener{
        override fun onClick(dialog: SweetAlertDialog?) {
            dialog!!.a()
            context.startActivity<LoginActivity>()
        }
    }
}
