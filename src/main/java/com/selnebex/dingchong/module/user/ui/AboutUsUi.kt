package com.selnebex.dingchong.module.user.ui

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.selnebex.dingchong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Typed as AboutUsActivity rather than a plain Activity because the version labels call its
 * getVersionCode and getVersionName helpers.
 */
class AboutUsUi(private val activity: AboutUsActivity) : AnkoComponent<Activity> {
    override fun createView(ui: AnkoContext<Activity>): View {
        return ui.verticalLayout {
            backgroundResource = R.drawable.app_bg
            // The title bar comes from a layout resource and sits above the relative layout in the
            // vertical column.
            include<View>(R.layout.layout_title_bar_with_bg)

            relativeLayout {

                linearLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    orientation = LinearLayout.VERTICAL

                    imageView {
                        imageResource = R.mipmap.logo
                        scaleType = ImageView.ScaleType.FIT_XY
                    }.lparams(width = dip(80), height = dip(80))

                    textView {
                        textColor = Color.WHITE
                        text = "示例科技"
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(10)
                    }

                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        textView {
                            textColor = Color.WHITE
                            // A null code from a failed lookup is shown as 1, so the label reads
                            // "版本号:1" in that case.
                            text = "版本号:" + "${activity.getVersionCode(ui.ctx) ?: 1}"
                            textSize = 12f
                        }

                        textView {
                            textColor = Color.WHITE
                            // A failed lookup or a missing version name gives "", which leaves
                            // only the "版本名:" label.
                            text = "版本名:" + activity.getVersionName(ui.ctx)
                            textSize = 12f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // This margin spaces the name label from the code label, since both
                            // sit on one horizontal row.
                            leftMargin = dip(5)
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(10)
                    }

                }.lparams(width = wrapContent, height = wrapContent) {
                    // These rules are RelativeLayout parameters because the block's parent is the
                    // relativeLayout. They place it 60dp below that layout's top edge and centre
                    // it horizontally.
                    topMargin = dip(60)
                    centerHorizontally()
                }

                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    padding = dip(40)

                    // 服务条款
                    textView {
                        text = "《服务条款》"
                        textColor = Color.parseColor("#155385")
                        // The click starts XieyiActivity and passes "服务条款" as its "title" extra.
                        onClick {
                            ui.ctx.startActivity<XieyiActivity>("title" to "服务条款")
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // This gravity is the child's layout gravity inside the vertical
                        // LinearLayout, and it centres the link in the padded column.
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // 版权
                    textView {
                        text = "Copyright ® 2016.\nAll Rights Reserved"
                        textColor = Color.WHITE
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(10)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    // This block is anchored to the bottom edge of the relative layout and centred
                    // horizontally, separate from the top block's 60dp offset.
                    alignParentBottom()
                    centerHorizontally()
                }

            }.lparams(width = matchParent, height = wrapContent)

        }
    }
}
