// Stand-in for the kotlin-android-extensions synthetic views of layout pull_refresh_frame.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.pull_refresh_frame

import android.app.Activity
import android.support.v4.app.Fragment
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.selnebex.dingchong.R

val Activity.refreshListView: PullToRefreshListView get() = findViewById(R.id.refreshListView)

/**
 * Throws without a fragment view; the plugin gives null.
 */
val Fragment.refreshListView: PullToRefreshListView get() = view!!.findViewById(R.id.refreshListView)
