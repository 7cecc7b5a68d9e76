/*
 * Shows a list of Discover articles grouped under sticky day headers. Rows are built in code by
 * DiscoverItemLayout and bound through DiscoverViewHolder. Tapping a row hands the item to
 * EnergyAndLogisticsActivity through a sticky EventBus post. Grouping comes from getHeaderId,
 * which turns the day part of release_time into a millisecond id, while getHeaderView shows that
 * day text.
 */
package com.selnebex.dingchong.module.home.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.zennoren.proa.application.adapter.anko.AnkoProaAdapter
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.home.domain.Discover
import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Implementing StickyListHeadersAdapter means the list asks this class both for rows and for the
 * header each row falls under.
 */
class DiscoverAdapter(context: Context, data: List<Discover>) : AnkoProaAdapter<DiscoverAdapter.DiscoverViewHolder, Discover>(context, data), StickyListHeadersAdapter {


    override fun onCreateViewHolder(view: View, viewType: Int): DiscoverViewHolder {
        return DiscoverViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiscoverViewHolder, position: Int, view: View) {
        val item = getItem(position)
        // Only type 1 gets the logistics business label; every other value, unknown ones included,
        // gets the new-energy vehicle rental and sales label.
        holder.typeView.text = when (item.type) {
            1 -> {
                "物流业务"
            }
            else -> {
                "新能源汽车租赁与销售"
            }
        }

        holder.titleView.text = item.title

        // thumbnail is treated as a path relative to the configured base URL, and the default
        // image shows until the load finishes.
        Glide.with(context).load(AppConfig.instance.baseUrl + item.thumbnail).placeholder(R.mipmap.img_default).into(holder.imageView)
        // throttleFirst passes the first click and drops any others in the next 600 ms, so a quick
        // double tap opens the activity once.
        RxView.clicks(holder.view).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The sticky post keeps the item in EventBus after delivery, so the activity
                    // started next can still receive it once it registers.
                    EventBus.getDefault().postSticky(item)
                    // A null title throws here, after the item has already been posted.
                    context.startActivity<EnergyAndLogisticsActivity>("title" to item.title!!)
                })


    }

    override fun getUIComponent(): AnkoComponent<BaseAdapter> {
        return DiscoverItemLayout()
    }

    /**
     * Builds one row: a thin vertical strip at the left, then a fixed-size image beside a column
     * holding the title above the type label.
     */
    class DiscoverItemLayout : AnkoComponent<BaseAdapter> {
        override fun createView(ui: AnkoContext<BaseAdapter>): View {
            return with(ui) {
                verticalLayout {
                    backgroundColor = Color.WHITE
                    bottomPadding = dip(0)
                    topPadding = dip(0)
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        imageView {
                            // This half-dip wide, full-height strip in theme_text colour draws a
                            // vertical line beside each row.
                            backgroundColor = resources.getColor(R.color.theme_text)
                            scaleType = ImageView.ScaleType.FIT_XY
                        }.lparams(width = dip(0.5f), height = matchParent){
                            leftMargin = dip(12)
                        }

                        linearLayout {
                            padding = dip(10)
                            gravity = Gravity.CENTER_VERTICAL
                            orientation = LinearLayout.HORIZONTAL
                            imageView {
                                id = R.id.image
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }.lparams(width = dip(100), height = dip(90))
                            linearLayout {
                                orientation = LinearLayout.VERTICAL
                                minimumHeight = dip(90)
                                textView {
                                    id = com.zennoren.proa.R.id.title
                                    textColor = resources.getColor(R.color.text_black)
                                    // This text and the type label's text are placeholders that
                                    // onBindViewHolder overwrites on every bind.
                                    text = "文章标题文章标题文章"
                                }.lparams(width = matchParent, height = dip(0)) {
                                    weight = 4f
                                }
                                textView {
                                    id = R.id.type
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                    textColor = Color.parseColor("#45aefd")
                                    text = "1233123"
                                    singleLine = true
                                    gravity = Gravity.BOTTOM
                                }.lparams(width = matchParent, height = dip(0)) {
                                    weight = 1f
                                    topMargin = dip(5)
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                                leftMargin = dip(10)
                            }


                        }.lparams(width = matchParent, height = wrapContent)

                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = dip(10)
                        rightMargin = dip(10)
                    }


                }
            }

        }
    }


    /**
     * Parses only the day part of release_time in the device's default time zone, so each header
     * id is that day's local midnight.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    // Items released on the same day share one header
    override fun getHeaderId(position: Int): Long {
        val item = getItem(position)

        // For a value like "yyyy-MM-dd HH:mm:ss", only the text before the first space is parsed,
        // so all items from one day get equal ids. A value with no space gets 0, so consecutive
        // such items share one header. A day part that does not match the pattern makes parse
        // throw.
        return if (item.release_time.contains(" ")) dateFormat.parse(item.release_time.split(" ")[0]).time else 0
    }

    /**
     * A given convertView is reused along with the holder kept in its tag, so findViewById runs
     * only when a header view is first inflated.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {


        var view: View
        var holder: TimeHeaderHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_time_head, parent, false)
            holder = TimeHeaderHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as TimeHeaderHolder
        }
        // split(" ")[0] yields the whole string when it has no space, so the header then shows the
        // raw release_time.
        val date = getItem(position).release_time.split(" ")[0]
        holder.timeHeadView?.text = date

        // The top line is hidden only for the header at position 0 and shown again otherwise,
        // since a recycled header may carry either state.
        if (position == 0) {
            holder.topLineView?.visibility = View.GONE
        } else {
            holder.topLineView?.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * The casts throw if the inflated layout lacks these ids.
     */
    class TimeHeaderHolder(view: View) {
        var timeHeadView: TextView? = view.findViewById(R.id.timeHead) as TextView
        var topLineView: ImageView? = view.findViewById(R.id.topLine) as ImageView
        var bottomLineView: ImageView? = view.findViewById(R.id.bottomLine) as ImageView
    }

    /**
     * These lookups use the ids DiscoverItemLayout assigns; changing an id in only one place
     * leaves the field null.
     */
    inner class DiscoverViewHolder(view: View) : AnkoProaAdapter.ViewHolder(view) {
        val imageView = view.findViewById<ImageView>(R.id.image)
        val titleView = view.findViewById<TextView>(com.zennoren.proa.R.id.title)
        val typeView = view.findViewById<TextView>(R.id.type)

    }

}
