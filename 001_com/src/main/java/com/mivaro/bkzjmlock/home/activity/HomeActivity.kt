/*
 * Shows a lock home screen with a fixed header and a bottom sheet that starts out filling the
 * space below the header and can be dragged up to sit just under the status bar and back button.
 * The sheet holds a list with one row per date from events.data. Each row builds its own nested
 * list of timed entries, each with text, an optional picture and timeline connector lines. The
 * sheet's sizes are set in a posted block because they depend on the header's measured height.
 */
package com.mivaro.bkzjmlock.home.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import coil.load
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mivaro.bkzjmlock.R
import com.mivaro.bkzjmlock.databinding.ActivityLockHomeBinding
import com.mivaro.bkzjmlock.databinding.LayoutHomeEventItemBinding
import com.mivaro.bkzjmlock.databinding.LayoutHomeEventTimeItemBinding
import com.mivaro.bkzjmlock.home.bean.EventChild
import com.mivaro.bkzjmlock.home.bean.TimeData
import com.mivaro.bkzjmlock.home.bean.events
import com.mivaro.smarthome.SnBaseActivity

class HomeActivity : SnBaseActivity() {

    lateinit var binding: ActivityLockHomeBinding
    lateinit var mBottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
    /**
     * Status bar height plus back-button height, known only after layout; used both as the sheet's
     * expanded offset and its bottom padding.
     */
    var offset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLockHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        fullScreen(this, true)
        initView()
    }

    fun initView() {
        mBottomSheetBehavior = BottomSheetBehavior.from(binding.llBottom.bottomSheet)
        // Posting defers this until the header has been laid out, so the measured heights are not
        // zero. Example: screen 2000 px and header 600 px gives a peek height of 1400 px.
        binding.llTop.cl.post {
            mBottomSheetBehavior.peekHeight = ScreenUtils.getScreenHeight() - binding.llTop.cl.height
            offset = BarUtils.getStatusBarHeight() + binding.llTop.ivBack.height
            mBottomSheetBehavior.setExpandedOffset(offset)
            // With hiding disabled, dragging down stops at the peek height instead of dismissing
            // the sheet.
            mBottomSheetBehavior.setHideable(false)
            binding.llBottom.bottomSheet.setPadding(0, 0, 0, offset)
        }
        binding.llTop.ivBack.setOnClickListener {
            finish()
        }
        binding.tvAllevent.setOnClickListener {
            ARouter.getInstance().build("/lock/AllEventsActivity").navigation()
        }
        binding.llBottom.ivReportRight.load("https://images.example/uimg1/b2c/image/a8pX5vAGzW0D6vbIvSy8RA.jpg_200w_200h_4e")
        // The inner adapter is set up again on every bind of an outer row and is given that row's
        // eventchild list.
        binding.llBottom.rvDate.linear().setup {
            addType<TimeData>(R.layout.layout_home_event_item)
            onBind {
                val itemBinding = getBinding<LayoutHomeEventItemBinding>()
                val model = getModel<TimeData>()
                itemBinding.tvDate.text = model.eventdate
                itemBinding.rvTime.linear().setup {
                    addType<EventChild>(R.layout.layout_home_event_time_item)
                    onBind {
                        val timeChildBinding = getBinding<LayoutHomeEventTimeItemBinding>()
                        val child = getModel<EventChild>()
                        timeChildBinding.tvTime.text = child.time
                        timeChildBinding.tvTip.text = child.tip

                        timeChildBinding.ivPic.run {
                            // An empty or null picture hides both the image and the placeholder;
                            // otherwise both are shown and the image is loaded.
                            visibility = if (TextUtils.isEmpty(child.pic)) {
                                timeChildBinding.tvPlaceholder.visibility = View.GONE
                                View.GONE
                            } else {
                                timeChildBinding.tvPlaceholder.visibility = View.VISIBLE
                                load(child.pic)
                                View.VISIBLE
                            }
                        }

                        // Hide the connecting lines at the ends of the timeline
                        timeChildBinding.tvLineTop.visibility = View.VISIBLE
                        // Both lines are reset to visible first because recycled rows keep
                        // whatever visibility an earlier position set.
                        timeChildBinding.tvLine.visibility = View.VISIBLE
                        // layoutPosition is the position within the inner list. With three
                        // entries, position 0 loses its top line, position 2 loses its bottom line
                        // and position 1 keeps both.
                        if (model.eventchild.size == 1) {
                            timeChildBinding.tvLineTop.visibility = View.GONE
                            timeChildBinding.tvLine.visibility = View.GONE

                        } else {
                            if (layoutPosition == 0) {
                                timeChildBinding.tvLineTop.visibility = View.GONE
                            } else if (layoutPosition == model.eventchild.size - 1) {
                                timeChildBinding.tvLine.visibility = View.GONE
                            }
                        }
                    }
                }.models = model.eventchild
            }

        }.models = events.data
    }

}
