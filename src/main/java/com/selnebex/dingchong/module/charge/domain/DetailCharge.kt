/*
 * Describes one charging gun: integer type and status codes plus nullable identifying strings.
 */
package com.selnebex.dingchong.module.charge.domain

data class DetailCharge(val interfaceType: Int,val voltageType:Int,val chargeType:Int,val priceType:Int?,
                        val gunStatus:Int, val gunNo: String?,val gunName:String?,val gunCost:String?,val stationId:String?)
