/*
 * Response carrying one page of risk records. Data holds the record list with page number, page
 * size and total count.
 */
package com.galvoro.app.entity;

import java.io.Serializable;
import java.util.List;

public class RiskRecord4Json extends BaseBeanMy{
	public Data data;

public class Data{
	public List<RiskRecord> pageData;
	public int pageNo;
	public int pageSize;
	public int totals;
}
  
 /**
  * Non-static inner class, so each record holds a reference to the enclosing response object, and
  * it pairs raw ids and dates with display texts.
  */
 public class RiskRecord implements Serializable {
	public String id;
	public String addDate;
    public String age;
    public String userId;
    public String diseaseId;
    public String selfEvaluScore;
    public String status; //01 正在调查，02 已经评估，03 任务作废
    
    public String riskCode;
	public String riskLevelId;
	public String evaluLevelId;
	public String evaluDate;
	
	public String riskLevelDesc;
	public String evaluLevelDesc;
	public String diseaseName;
	public String doctorName;
	
	public String type_desc;
 }

}
