/*
 * One event row's fields: name, time, tip text, picture URL and type.
 */
package com.mivaro.bkzjmlock.home.bean

data class EventChild(
    val name:String,
    val time:String,
    val tip:String,
    val pic:String,
    val type:String
)
