/*
 * getPickerViewText returns name unchanged, so the picker label is null when a province has no
 * name.
 */
package com.selnebex.dingchong.module.user.domain

import com.bigkoo.pickerview.model.IPickerViewData

/**
 * A province of assets/province.json with its cities and their districts.
 */
class JsonBean(val name: String?, val city: List<CityBean>?) : IPickerViewData {

    class CityBean(val name: String?, val area: List<String>?)

    override fun getPickerViewText(): String? = name
}
