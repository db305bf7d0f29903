/*
 * Response wrapper over SimpleBean whose data holds one AskOrderListPage.
 */
package com.galvoro.app.entity;

public class AskOrderListResult extends SimpleBean {
	public AskOrderListPage data;

	public AskOrderListPage getData() {
		return data;
	}

	public void setData(AskOrderListPage data) {
		this.data = data;
	}

}
