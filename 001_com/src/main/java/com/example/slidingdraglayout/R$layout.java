/*
 * Holds the integer resource ID of the sliding_layout layout.
 */
package com.example.slidingdraglayout;

public final class R$layout
{
    public static final int sliding_layout = 2131494011;

    public R$layout()
    {
    }
}
