/*
 * Feeds a pager with exactly three pages, each a new PileListFragment whose arguments carry its
 * page index under "position" and the charge id, which may be null, under "charge_id", for the
 * fragment to read.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.selnebex.dingchong.module.home.ui.fragments.PileListFragment

class ChargeFragmentPagerAdapter(fm: FragmentManager, private val chargeId: String?) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle().apply {
            putInt("position",position)
            putString("charge_id",chargeId)
        }
        return PileListFragment().apply {
            arguments = bundle
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
