/*
 * Response wrapper over SimpleBean whose data holds one AskOrder.
 */
package com.galvoro.app.entity;

public class AskOrderResult extends SimpleBean {
	public AskOrder data;


	public AskOrder getData() {
		return data;
	}

	public void setData(AskOrder data) {
		this.data = data;
	}

}
