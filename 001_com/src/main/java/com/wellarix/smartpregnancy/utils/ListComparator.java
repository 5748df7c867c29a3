/*
 * Orders CalendarNotesBean items by mTime with dashes removed, so zero-padded yyyy-MM-dd strings
 * sort chronologically; any other type throws ClassCastException.
 */
package com.wellarix.smartpregnancy.utils;

import com.wellarix.smartpregnancy.entity.db.CalendarNotesBean;

import java.util.Comparator;

public class ListComparator implements Comparator<Object>{
	
	public int compare(Object lhs, Object rhs) {

		return ((CalendarNotesBean) lhs).mTime.replace("-", "").compareTo(((CalendarNotesBean) rhs).mTime.replace("-", ""));
	}

}
