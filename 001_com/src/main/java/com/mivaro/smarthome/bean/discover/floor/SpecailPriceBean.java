/*
 * Floor bean for special prices. Its icon list starts empty, the setter appends non-empty input,
 * and the getter returns the live list.
 */
package com.mivaro.smarthome.bean.discover.floor;

import java.util.ArrayList;
import java.util.List;

public class SpecailPriceBean extends FloorBaseBean {

	private static final long serialVersionUID = 1L;
	private List<FloorIconBean> listSpecailPrices =new ArrayList<FloorIconBean>();

	public List<FloorIconBean> getListSpecailPrices() {
		return listSpecailPrices;
	}

	public void setListSpecailPrices(List<FloorIconBean> listSpecailPrices) {
		if(listSpecailPrices==null||listSpecailPrices.isEmpty()){
			return;
		}
		this.listSpecailPrices.addAll(listSpecailPrices);
	}
}
