/*
 * One order line of a fee item: id, description, price, quantity, amount and note. All are
 * strings, exposed both as public fields and through plain accessors.
 */
package com.galvoro.app.entity;

public class TarOrdItem {

	public String ordItemId;
	public String arcDesc;
	public String ordPrice;
	public String ordQty;
	/**
	 * ordAmt is stored as given and is not computed from ordPrice and ordQty. Keeping the three
	 * consistent is up to whoever sets them.
	 */
	public String ordAmt;
	public String ordNote; 
	public String getOrdItemId() {
		return ordItemId;
	}
	public void setOrdItemId(String ordItemId) {
		this.ordItemId = ordItemId;
	}
	public String getArcDesc() {
		return arcDesc;
	}
	public void setArcDesc(String arcDesc) {
		this.arcDesc = arcDesc;
	}
	public String getOrdPrice() {
		return ordPrice;
	}
	public void setOrdPrice(String ordPrice) {
		this.ordPrice = ordPrice;
	}
	public String getOrdQty() {
		return ordQty;
	}
	public void setOrdQty(String ordQty) {
		this.ordQty = ordQty;
	}
	public String getOrdAmt() {
		return ordAmt;
	}
	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}
	public String getOrdNote() {
		return ordNote;
	}
	public void setOrdNote(String ordNote) {
		this.ordNote = ordNote;
	}
}
