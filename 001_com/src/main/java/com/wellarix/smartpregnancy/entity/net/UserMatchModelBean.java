/*
 * Response wrapper whose return_data is a list of UserMatchModelEntity records, set and returned
 * as the same list reference.
 */
package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

public class UserMatchModelBean extends BaseResponsBean {

	private List<UserMatchModelEntity> return_data;

	public void setReturn_data(List<UserMatchModelEntity> return_data) {
		this.return_data = return_data;
	}

	public List<UserMatchModelEntity> getReturn_data() {
		return return_data;
	}

}
