/*
 * Holds one billed order line as public String fields, including price, quantity and amount, which
 * stay as text with no parsing.
 */
package cn.com.miverel.app.entity;

public class BillOrdItem {
	//细项Id
		public String ordItemId;
		//细项名称
		public String arcDesc;
		//价格 
		public String ordPrice;
		//已缴金额 
		public String ordQty;
		//总金额 
		public String ordAmt;
		//医生名称
		public String ordDoctor;
		//开始日期 
		public String ordStartDate;
		//开始时间 
		public String ordStartTime;
		//科室 
		public String ordNote;
		/**
		 * Leaves every field null, so each one has to be assigned afterwards.
		 */
		public BillOrdItem(){
			
		}
		/**
		 * Copies each argument into the field of the same name, one to one and in parameter order.
		 * Swapping two adjacent String arguments would compile silently and misplace the values.
		 */
		public BillOrdItem(String ordItemId, String arcDesc, String ordPrice,
				String ordQty, String ordAmt, String ordDoctor,
				String ordStartDate, String ordStartTime,
				String ordNote) {
			super();
			this.ordItemId = ordItemId;
			this.arcDesc = arcDesc;
			this.ordPrice = ordPrice;
			this.ordQty = ordQty;
			this.ordAmt = ordAmt;
			this.ordDoctor = ordDoctor;
			this.ordStartDate = ordStartDate;
			this.ordStartTime = ordStartTime;
			this.ordNote = ordNote;
		}
	
}
