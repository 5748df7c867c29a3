/*
 * Shows one timeline row for an event. getVTimeLayout fills in the time and tip, shows the picture
 * and placeholder only when pic is non-empty, and hides the connector lines at the ends of a
 * group.
 */
package com.mivaro.bkzjmlock.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.isVisible

import coil.load

import com.mivaro.bkzjmlock.databinding.LayoutHomeEventTimeItemBinding
import com.mivaro.bkzjmlock.home.bean.EventChild

class EventTimeLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    lateinit var timeBinding: LayoutHomeEventTimeItemBinding

    init {
        // Attaches the inflated row to this layout, so the binding's views are ready before
        // getVTimeLayout runs.
        timeBinding = LayoutHomeEventTimeItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    // Binds one event; count is the number of events in the group, i is this event's position in it
    val getVTimeLayout = { timeModel: EventChild,count: Int, i: Int ->
        timeBinding.tvTime.text = timeModel.time
        timeBinding.tvTip.text = timeModel.tip
        timeBinding.ivPic.isVisible = if (timeModel.pic.isEmpty()) {
            // An empty pic hides both the image and its placeholder.
            timeBinding.tvPlaceholder.isVisible = false
            false
        } else {
            timeBinding.tvPlaceholder.isVisible = true
            timeBinding.ivPic.load(timeModel.pic)
            true
        }
        if (count == 1) {
            timeBinding.tvLineTop.isVisible = false
            timeBinding.tvLine.isVisible = false
        } else {
            if (i == 0) {
                timeBinding.tvLineTop.isVisible = false
            } else if (i == count - 1) {
                timeBinding.tvLine.isVisible = false
            }
        }
    }

}
