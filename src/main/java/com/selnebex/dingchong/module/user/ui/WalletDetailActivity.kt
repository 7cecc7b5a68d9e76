/*
 * Hosts the wallet record list under a fixed title, with its layout built by
 * WalletDetailActivityUi. After the base setup in onCreate, the list fragment is added into the
 * fm_container frame under the tag "walletRecords".
 */
package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.os.Bundle
import com.zennoren.proa.application.utils.FragmentHelper
import com.selnebex.dingchong.R
import com.selnebex.dingchong.base.AppAnkoBackActivity
import com.selnebex.dingchong.module.user.ui.fragments.WalletRecordListFragment
import org.jetbrains.anko.AnkoComponent

class WalletDetailActivity:AppAnkoBackActivity(){
    override fun getUIComponent(): AnkoComponent<Activity> = WalletDetailActivityUi()

    override fun getTopTitle() = "收支明细"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tag lookup keeps a second list from being added when the activity is recreated,
        // because the fragment manager restores the earlier fragment from saved state by itself.
        if(supportFragmentManager.findFragmentByTag("walletRecords")==null){
            val fragment = WalletRecordListFragment()
            FragmentHelper.addFragment(supportFragmentManager,R.id.fm_container,fragment,"walletRecords")
        }
    }
}
