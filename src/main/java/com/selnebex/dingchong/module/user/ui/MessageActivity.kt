/*
 * Shows the logged-in user's messages in a sticky-header list. onCreate binds a MessageAdapter to
 * the shared messages list, then requests messages with the user's token and, on success, refills
 * that same list in place and notifies the adapter. If no user is logged in, no request is made
 * and the list stays empty.
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.os.Bundle
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.session.UserSession
import com.selnebex.dingchong.module.user.domain.Message
import com.selnebex.dingchong.module.user.domain.MessageResponse
import com.selnebex.dingchong.module.user.ui.adapter.MessageAdapter
import com.selnebex.dingchong.net.ApiSubscriber
import org.jetbrains.anko.AnkoComponent
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class MessageActivity : AppAnkoBackActivity() {
    private val api = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
    private var adapter: MessageAdapter? = null
    /**
     * The adapter holds this same list object, so the list must be changed in place with clear and
     * addAll, never reassigned.
     */
    private val messages: MutableList<Message> = mutableListOf()

    override fun getUIComponent(): AnkoComponent<Activity> = MessageActivityLayout()

    override fun getTopTitle(): String = "我的消息"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MessageAdapter(this, messages)
        val listView = findViewById<StickyListHeadersListView>(R.id.message_list)
        listView.adapter = adapter
        val user = UserSession.findLoggedInUser()
        if (user != null) {
            // The request is tied to this activity's lifecycle through RxUtils. onFailure does
            // nothing, so a failed request leaves the list with its current contents.
            RxUtils.subscribeWithActivityLifecycle(this, api.getMessages(user.token!!), object : ApiSubscriber<MessageResponse>(false) {
                override fun onFailure(errorMessage: String?) {
                }

                override fun onSuccess(msg: String?, response: MessageResponse) {
                    // Clearing before adding replaces the contents rather than appending, so a
                    // repeated success does not duplicate entries.
                    messages.clear()
                    messages.addAll(response.data.message)
                    adapter?.notifyDataSetChanged()
                }
            })
        }
    }
}
