/*
 * Shows a month calendar above a tabbed, two-level list of events. onCreate inflates the binding,
 * switches to full screen and then calls initData, which wires the calendar arrows, the expand
 * toggle, the tabs and the list. The outer list shows one TimeData row per date, and each row
 * holds an inner list of its EventChild entries drawn as a timeline. Choosing a calendar day only
 * rewrites the year-month header.
 */
package com.mivaro.bkzjmlock.home.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater

import androidx.core.view.isVisible

import coil.load

import com.alibaba.android.arouter.facade.annotation.Route
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.material.tabs.TabLayout
import com.mivaro.bkzjmlock.R
import com.mivaro.bkzjmlock.databinding.ActivityAllEventsBinding
import com.mivaro.bkzjmlock.databinding.LayoutHomeEventItemBinding
import com.mivaro.bkzjmlock.databinding.LayoutHomeEventTimeItemBinding
import com.mivaro.bkzjmlock.home.bean.EventChild
import com.mivaro.bkzjmlock.home.bean.TimeData
import com.mivaro.bkzjmlock.home.bean.events
import com.mivaro.bkzjmlock.home.view.calendarview.Calendar
import com.mivaro.bkzjmlock.home.view.calendarview.CalendarView
import com.mivaro.smarthome.SnBaseActivity

@Route(path = "/lock/AllEventsActivity")
class AllEventsActivity : SnBaseActivity(), CalendarView.OnCalendarSelectListener {
    /**
     * Assigned in onCreate before initData runs, so reading it any earlier throws an
     * uninitialized-property exception.
     */
    lateinit var binding: ActivityAllEventsBinding

    private var tabList = listOf("全部事件", "开锁记录", "门铃呼叫", "报警记录")

    private fun initData() {
        binding.calendarView.apply {
            setOnCalendarSelectListener(this@AllEventsActivity)
            binding.tvYearMonth.text =
                String.format(getString(R.string.year_month), curYear, curMonth)
            // Selectable days run from 1 January 2000 up to the calendar's current day, so later
            // dates cannot be chosen.
            setRange(2000, 1, 1, curYear, curMonth, curDay)
        }
        binding.ivLeft.setOnClickListener { binding.calendarView.scrollToPre() }
        binding.ivRight.setOnClickListener { binding.calendarView.scrollToNext() }
        binding.ivExpand.setOnClickListener {
            // Acts as a toggle: an expanded calendar shrinks, and any other state expands.
            when (binding.calendarLayout.isExpand) {
                true -> binding.calendarLayout.shrink()
                else -> binding.calendarLayout.expand()
            }
        }
        binding.tabEvents.apply {
            // One tab is added per label in list order, so tab index 0 carries the first label.
            for (s in tabList) {
                addTab(newTab().setText(s))
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        // Each outer row is one TimeData from events.data; its eventdate heads a nested list.
        binding.rvEvents.linear().setup {
            addType<TimeData>(R.layout.layout_home_event_item)
            onBind {
                val binding = getBinding<LayoutHomeEventItemBinding>()
                val model = getModel<TimeData>()
                binding.tvDate.text = model.eventdate
                // The inner list is set up again on every outer bind and always gets that row's
                // eventchild list as its models.
                binding.rvTime.linear().setup {
                    addType<EventChild>(R.layout.layout_home_event_time_item)
                    onBind {
                        val binding = getBinding<LayoutHomeEventTimeItemBinding>()
                        val item = getModel<EventChild>()
                        binding.tvTime.text = item.time
                        binding.tvTip.text = item.tip
                        // An empty or null pic hides both the image and the placeholder; otherwise
                        // both are shown and Coil loads item.pic into the image.
                        binding.ivPic.isVisible = if (TextUtils.isEmpty(item.pic)) {
                            binding.tvPlaceholder.isVisible = false
                            false
                        } else {
                            binding.tvPlaceholder.isVisible = true
                            binding.ivPic.load(item.pic)
                            true
                        }
                        // Hide the timeline segments that would run past the first or last entry
                        binding.tvLineTop.isVisible = true
                        binding.tvLine.isVisible = true
                        // Reused views may still carry hidden segments, so both were just made
                        // visible again. A lone entry then hides both, position 0 hides the top,
                        // and position size−1 hides the bottom. With three entries, entry 0 has no
                        // top segment, entry 1 keeps both and entry 2 has no bottom segment.
                        if (model.eventchild.size == 1) {
                            binding.tvLineTop.isVisible = false
                            binding.tvLine.isVisible = false
                            return@onBind
                        } else if (layoutPosition == 0) {
                            binding.tvLineTop.isVisible = false
                        } else if (layoutPosition == model.eventchild.size - 1) {
                            binding.tvLine.isVisible = false
                        }


                    }
                }.models = model.eventchild
            }
        }.models = events.data

    }

    /**
     * Taps on days outside the range set in initData change nothing.
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Uses the same year_month format as initData, so the header follows the month of the selected
     * day.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        binding.tvYearMonth.text =
            String.format(getString(R.string.year_month), calendar.year, calendar.month)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initData, which reads binding throughout.
        binding = ActivityAllEventsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        fullScreen(this, true)
        initData()
    }
}
