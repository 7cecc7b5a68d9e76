/*
 * Hosts empty, loading and network-error areas from one inflated layout and shows one of them
 * according to a status. Callers put their own content into each area and can color a shared
 * background. Assigning status stores it and calls refreshStatus at once. Until then, visibility
 * comes from the layout file, because the LOADING default is never pushed to the views.
 */
package com.zennoren.proa.application.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.zennoren.proa.R

class EmptyView(context: Context) : RelativeLayout(context) {

    private lateinit var emptyArea: RelativeLayout

    private lateinit var loadingArea: RelativeLayout

    private lateinit var internetErrorArea: RelativeLayout

    private lateinit var bg: RelativeLayout

    var status: Status = Status.LOADING
        set(value) {
            field = value
            refreshStatus(field)
        }

    init {
        initViews(context)
    }

    /**
     * Inflate must run first: the four lateinit areas are looked up inside the inflated tree, and
     * touching them earlier throws.
     */
    private fun initViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_empty, this)

        emptyArea = findViewById<RelativeLayout>(R.id.emptyArea)
        loadingArea = findViewById<RelativeLayout>(R.id.loadingArea)
        internetErrorArea = findViewById<RelativeLayout>(R.id.internetErrorArea)
        bg = findViewById<RelativeLayout>(R.id.bg)
    }

    /**
     * Each branch sets all three areas, so only one stays VISIBLE; for example, EMPTY hides
     * loading and error with GONE, which also frees their layout space.
     */
    fun refreshStatus(status: Status) {
        when (status) {
            Status.LOADING -> {
                emptyArea.visibility = View.GONE
                loadingArea.visibility = View.VISIBLE
                internetErrorArea.visibility = View.GONE
            }
            Status.EMPTY -> {
                emptyArea.visibility = View.VISIBLE
                loadingArea.visibility = View.GONE
                internetErrorArea.visibility = View.GONE
            }
            Status.INTERNET_ERROR -> {
                emptyArea.visibility = View.GONE
                loadingArea.visibility = View.GONE
                internetErrorArea.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Clearing first keeps at most one custom child per area, so repeated calls swap the content
     * instead of stacking it.
     */
    fun setEmptyView(view: View){
        emptyArea.removeAllViews()
        emptyArea.addView(view)
    }

    fun setLoadingView(view: View){
        loadingArea.removeAllViews()
        loadingArea.addView(view)
    }

    fun setInternetErrorView(view: View){
        internetErrorArea.removeAllViews()
        internetErrorArea.addView(view)
    }

    fun setEmptyBackgroundColor(color:Int){
        bg.setBackgroundColor(color)
    }

    fun setEmptyBackgroundColorRes(colorRes:Int){
        bg.setBackgroundColor(resources.getColor(colorRes))
    }


    enum class Status {
        LOADING, EMPTY, INTERNET_ERROR
    }
}
