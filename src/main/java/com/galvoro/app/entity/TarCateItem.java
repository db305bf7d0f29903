/*
 * One fee category line that can carry an order item beneath it.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * Description:费用列表收费单项
 */
public class TarCateItem implements Serializable,Cloneable {
	private static final long serialVersionUID = 1L;
	 public String cateItemId;
     public String cateItemDesc;
     public String cateAmt;
     public String cateNote;
     private int level=1;//默认1级
     private TarOrdItem tarOrdItem;
	public TarCateItem(){}
    /**
     * The int constructor sets any level with no range check; the no-arg constructor keeps 1.
     */
    public TarCateItem(int level){
    	this.level=level;
    }
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public TarOrdItem getTarOrdItem() {
		return tarOrdItem;
	}
	public void setTarOrdItem(TarOrdItem tarOrdItem) {
		this.tarOrdItem = tarOrdItem;
	}
	 /**
	  * A shallow copy made by Object.clone. The strings and the TarOrdItem reference are shared
	  * with the original, so changing that item through one copy changes it for both, while level
	  * is copied by value.
	  */
	 @Override
	public TarCateItem clone() throws CloneNotSupportedException {
		
		return (TarCateItem)super.clone();
	}
}
