/*
 * Holds one billing category row with a nesting level, which defaults to 1, and an optional
 * TarOrdItem detail. It supports clone so a row can be copied.
 */
package cn.com.miverel.app.entity;

import com.galvoro.app.entity.TarOrdItem;

import java.io.Serializable;

public class TarCateItem implements Serializable,Cloneable {

	private int level = 1;
	private static final long serialVersionUID = 1L;
	// 明细 id
	public String cateItemId;
	// 名称
	public String cateItemDesc;
	// 实收金额（已缴费用） 
	public String cateAmt;
	//未缴金额 or 需要缴费的用户
	public String cateNote;
	//明细单Item
	private TarOrdItem tarOrdItem;
	
	public TarCateItem(){
	}
	/**
	 * Sets the level on its own and leaves all the text fields null.
	 */
	public TarCateItem(int level){
		this.level = level;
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
	public void setTarOrdItem( TarOrdItem tarOrdItem) {
		this.tarOrdItem = tarOrdItem;
	}
	/**
	 * Object.clone copies the fields one for one, so the copy shares the same TarOrdItem instance
	 * as the original. Implementing Cloneable is what stops super.clone from throwing
	 * CloneNotSupportedException.
	 */
	@Override
	public TarCateItem clone() throws CloneNotSupportedException 
	{
		
		return (TarCateItem)super.clone();
	}
	
	
}
