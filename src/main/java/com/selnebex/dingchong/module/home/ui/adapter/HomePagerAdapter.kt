/*
 * Supplies a pager with a single ChargesListFragment page, handing each fragment its page index as
 * the "position" argument.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.selnebex.dingchong.module.home.ui.fragments.ChargesListFragment

class HomePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * A new fragment is built on each call; FragmentStatePagerAdapter saves and restores its
     * state.
     */
    override fun getItem(position: Int): Fragment{
        val argument = Bundle()
        argument.putInt("position", position)

        val fragment = ChargesListFragment()
        fragment.arguments = argument
        return fragment
    }

    override fun getCount(): Int {
        // With a count of 1, the only position passed is 0.
        return 1
    }

}
