/*
 * Receives the key string of a tapped, enabled table cell.
 */
package com.mivaro.smarthome.panel.view.tableview;

public interface TableViewOnclickListener {
	public void onItemOnclick(String key);
}
