/*
 * Holds fixed message-list data as parallel arrays, where index i of each array gives one row's
 * icon, name, content and time; TEST_COUNT matches their length of three.
 */
package com.mivaro.smarthome.test;

import com.mivaro.smarthome.R;

public class MsgTestData {

    public static final int TEST_COUNT = 3;

    public static final Integer[] msgHeadIds = {R.drawable.icon_test_item1,
            R.drawable.icon_test_item1, R.drawable.icon_test_item1};;

    public static final Integer[] mcNameIds = {R.string.msg_mc_name1, R.string.msg_mc_name2,
            R.string.msg_mc_name3};

    public static final Integer[] msgContentIds = {R.string.msg_mc_msgcontent1,
            R.string.msg_mc_msgcontent2, R.string.msg_mc_msgcontent3};

    /**
     * Times are stored in two forms: a clock time for the first row and a date for the other two.
     */
    public static final String[] msgTimes = {"15:30", "14-10-01", "14-10-05"};

}
