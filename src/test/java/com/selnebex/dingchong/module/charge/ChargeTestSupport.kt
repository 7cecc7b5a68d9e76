/*
 * Helpers shared by the charge tests. Two recursive walks over a view tree either collect the
 * visible non-blank texts in layout order or return the first TextView with a given prefix.
 * Funding a user takes two steps in a fixed order: a recharge order is created through the app's
 * own Retrofit client, and only then does the server mark that phone's unpaid orders paid. The two
 * Robolectric shadow classes go together, so that tab indicators really end up in the TabWidget.
 */
package com.selnebex.dingchong.module.charge

import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TextView
import backend.stub.BackendStub
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.module.user.domain.User
import com.selnebex.dingchong.session.UserSession
import com.zennoren.proa.usecase.network.RetrofitClient
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/** Texts of the shown TextViews under [view], in layout order. */
fun shownTexts(view: View): List<String> {
    // A view that is INVISIBLE or GONE prunes its whole subtree, so a visible child of a hidden
    // parent never contributes text.
    if (view.visibility != View.VISIBLE) return emptyList()
    val out = ArrayList<String>()
    // Blank texts are dropped, so an empty label does not shift the positions of the texts after
    // it.
    if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
    // The walk is depth first and in child order, so a parent's own text comes before its
    // children's texts.
    if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(shownTexts(view.getChildAt(i)))
    return out
}

/** The TextView under [view] whose text starts with [prefix]. */
fun textStartingWith(view: View, prefix: String): TextView? {
    if (view is TextView && view.text.startsWith(prefix)) return view
    // Unlike shownTexts, this walk ignores visibility, so a hidden TextView can match. The first
    // match in depth-first order is returned at once.
    if (view is ViewGroup) for (i in 0 until view.childCount) textStartingWith(view.getChildAt(i), prefix)?.let { return it }
    return null
}

/** The app's own API client, for what an earlier screen would have done. */
fun api(): ApiService = RetrofitClient.getInstance()!!.create(ApiService::class.java)

/** Gives the user [yuan] on the stand-in: a recharge order made through the API, then marked paid by the test. */
fun topUp(server: BackendStub, phone: String, token: String, yuan: Int) {
    // blockingFirst waits for the create call's reply, so the order exists on the server before
    // unpaidOrders is asked. The reply itself is discarded.
    api().createAlipayRecharge(token, yuan, "充值", "充值", 0).blockingFirst()
    // Every unpaid order of this phone is marked paid, including any left unpaid earlier, so the
    // balance can grow by more than yuan.
    server.unpaidOrders(phone).forEach { server.markPaid(it) }
}

/**
 * Lets the real TabHost run: Robolectric's own TabHost shadow keeps the tabs in a list and never puts their
 * indicators into the TabWidget, so the home shell's tab bar would stay empty.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

/** With [RealTabHost]: the real TabSpec keeps the indicator the real TabHost reads. */
@Implements(TabHost.TabSpec::class)
class RealTabSpec
