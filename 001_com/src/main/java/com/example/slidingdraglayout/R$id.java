/*
 * Holds integer IDs for the layout's content text, drag button, parent group and progress bar
 * views.
 */
package com.example.slidingdraglayout;

public final class R$id
{
    public static final int content_textview = 2131297028;
    public static final int drag_button = 2131297336;
    public static final int parent_group = 2131298948;
    public static final int progressbar = 2131299067;

    public R$id()
    {
    }
}
