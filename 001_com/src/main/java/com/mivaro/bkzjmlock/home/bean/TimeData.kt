/*
 * One day group: a date label and its mutable event list.
 */
package com.mivaro.bkzjmlock.home.bean

data class TimeData(
    val eventdate:String,
    val eventchild:MutableList<EventChild>
)
