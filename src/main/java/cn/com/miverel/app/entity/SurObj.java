/*
 * Holds one satisfaction-survey entry as Strings and turns its private surClass score text into a
 * float through getRate.
 */
package cn.com.miverel.app.entity;

import cn.com.miverel.app.util.Validator;

import java.io.Serializable;

public class SurObj implements Serializable{
    /**
     * [请求参数]{"AdmId":"1","SurCat":"A","SurUser":"20131104","SurClass":"满意","SurNote":"非常好!"}
     * [返回参数]{"ResultCode":"1","ErrorMsg":"保存失败！"}
     */
   public String admId;
   public String surCat;
   public String surUser;
   private String surClass ;
   public String surNote;
   
   public String surLoc;
   public String locDesc;
   public String userName;
   public String userType;
   public String admDate;
   public String admTime;
   
   /**
    * Returns 0 when Validator.isBlank reports surClass blank, and otherwise parses it as a float,
    * so "4.5" gives 4.5f. Text that is not a number, such as the sample value 满意, throws inside
    * the try, is printed and yields 0. A blank score and a bad score therefore cannot be told
    * apart by the result.
    */
   public float getRate() 
   {
	   
	   float rate = 0;
	   try 
	   {
		 if(Validator.isBlank(surClass))
		 {
			 rate = 0;
		 }
		 else
		 {
			 rate = Float.parseFloat(surClass);
		 }
	   } 
	   catch (Exception e) 
	   {
		 e.printStackTrace();
	   }
	   
	   return rate;
   }
}
