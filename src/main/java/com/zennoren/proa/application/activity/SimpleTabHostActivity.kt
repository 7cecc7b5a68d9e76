/*
 * Supplies TabHostActivity's tab indicators by inflating bottom_tab_item and filling in each tab's
 * icon, text and text colour state list from values the subclass returns, and turns tab dividers
 * off. Subclasses still provide tab count, tags, fragments, bundles and tab-change handling.
 */
package com.zennoren.proa.application.activity

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.proa.R
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

/*   重写这个覆盖父类activity来设置tabhost个性化实现*/
abstract class SimpleTabHostActivity : TabHostActivity() {


    abstract fun getTabTextColorStateListRes(): Int

    abstract fun getTabIconRes(position: Int): Int

    abstract fun getTabText(position: Int): String


    override fun showDivider(): Boolean {

        return false
    }

    override fun getTabItemView(position: Int): View {
        val view = layoutInflater.inflate(R.layout.bottom_tab_item, null)
        val tabImageView = view.findViewById<ImageView>(R.id.imageview)
        val tabTextView = view.findViewById<TextView>(R.id.textview)

        val tabIconRes = getTabIconRes(position)
        // An icon id of 0 means no icon; the image view keeps whatever the layout gives it.
        if (tabIconRes != 0) {
            tabImageView.setImageResource(tabIconRes)
        }
        // The id must name a colour-state-list XML; if parsing fails the error is only printed and
        // the text keeps its default colour.
        val colors = resources.getXml(getTabTextColorStateListRes())
        try {
            val csl = ColorStateList.createFromXml(resources, colors)
            tabTextView.setTextColor(csl)
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        tabTextView.text = getTabText(position)
        return view
    }


}
