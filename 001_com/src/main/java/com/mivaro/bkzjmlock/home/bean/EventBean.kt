/*
 * Holds a fixed, in-memory set of door-lock events grouped by day, built from TimeData groups of
 * EventChild entries. The top-level events value is one shared mutable instance, so any code that
 * changes its lists changes what every reader sees.
 */
package com.mivaro.bkzjmlock.home.bean

/**
 * Root wrapper; each TimeData in data is one day heading with its events, kept in list order.
 */
data class EventBean(
    val data: MutableList<TimeData>
)

/**
 * Two groups: the first holds two events and the second seven, four of them identical and so equal
 * under data-class equality. Five entries carry a picture URL and the rest leave pic empty.
 */
val events = EventBean(
    mutableListOf(
        TimeData(
            "今天",
            mutableListOf(
                EventChild(
                    "", "14:00",
                    "门锁被撬动", "",
                    "Type 1"
                ),
                EventChild(
                    "", "10:00",
                    "⻔未关报警", "",
                    "Type 1"
                ),
            )
        ),
        TimeData(
            "昨天",
            mutableListOf(
                EventChild(
                    "", "12:00",
                    "有人按门铃，这里是文字两排样式的展示",
                    "https://img.demo.example/event/sample.jpg",
                    "Type 1"
                ),
                EventChild(
                    "", "18:41",
                    "APP远程开锁", "",
                    "Type 1"
                ),
                EventChild(
                    "", "15:40",
                    "门前异常逗留",
                    "https://img.demo.example/event/sample.jpg",
                    "Type 1"
                ),
                EventChild(
                    "", "15:40",
                    "门前异常逗留",
                    "https://img.demo.example/event/sample.jpg",
                    "Type 1"
                ),
                EventChild(
                    "", "15:40",
                    "门前异常逗留",
                    "https://img.demo.example/event/sample.jpg",
                    "Type 1"
                ),
                EventChild(
                    "", "15:40",
                    "门前异常逗留",
                    "https://img.demo.example/event/sample.jpg",
                    "Type 1"
                ),
                EventChild(
                    "老婆", "15:40",
                    "卡开锁", "",
                    "Type 1"
                ),
            )
        ),
    )
)
