/*
 * Supplies the base Anko fragment with a UI component whose view is a single empty LinearLayout;
 * initView and onDestroyView add nothing beyond what the base class does.
 */
package com.selnebex.dingchong.module.home.ui.fragments

import android.support.v4.app.Fragment
import android.view.View
import com.zennoren.proa.application.fragment.anko.AnkoProaFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.linearLayout

/**
 * Anko空布局
 */

class AnkoLayoutFragment : AnkoProaFragment() {

    // 创建空布局实体，并设置对应布局

    class AnkoLayoutUi: AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View {
            return with(ui) {
                linearLayout {

                }
            }
        }
    }
        /**
         * Each call returns a new AnkoLayoutUi instance.
         */
        override fun getUIComponent(): AnkoComponent<Fragment> = AnkoLayoutUi()
        override fun initView(view: View?) {

        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
