package com.selnebex.dingchong.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.stub.BackendStub
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.session.UserSession
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/** One backend stand-in per sandbox; the app is pointed at it before it is created. */
object Backend {
    val server: BackendStub by lazy {
        BackendStub.start().also { System.setProperty("api.base.url", it.baseUrl) }
    }
}

/**
 * Base of the Robolectric tests that run the app against the backend stand-in.
 */
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.server
        }

        private var phoneCounter = 0
    }

    protected val server: BackendStub get() = Backend.server

    /** A phone number no earlier test has used. */
    protected fun newPhone(): String = "139%08d".format((System.nanoTime() / 1000 + phoneCounter++) % 100000000)

    /** Registers [phone] on the backend stand-in and logs the app in as that user, as LoginActivity does; returns the token. */
    protected fun logIn(phone: String = newPhone(), password: String = "123456"): String {
        val token = server.createUser(phone, password)
        UserSession.saveLoginUser(User().apply { this.phone = phone }, token)
        return token
    }

    /** The first view of type [cls] in the tree under [root]. */
    protected fun <T : View> find(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }

    /** Runs the main looper until [done] holds, while requests finish on the io threads. */
    protected fun idleUntil(timeoutMillis: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMillis ms")
            Thread.sleep(20)
        }
    }
}
