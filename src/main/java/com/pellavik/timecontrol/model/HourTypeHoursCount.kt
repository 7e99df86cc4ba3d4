/*
 * Pairs an hour type, which may be null, with its float count.
 */
package com.pellavik.timecontrol.model

data class HourTypeHoursCount (
    val type : String?,
    val count : Float
)
