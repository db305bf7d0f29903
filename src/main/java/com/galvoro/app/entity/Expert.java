/*
 * Doctor summary for lists. star_num is the only numeric field and is 0 when it is never set.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class Expert implements Serializable {

	public String   doctor_id;	 //医生ID
	public String   name;
	public String 	photo_url;   //图片
	public String 	hos_name;    //所属科室名称
	public int    	star_num ;
	public String 	title_name; 
	public String 	simple_desc; 

}
