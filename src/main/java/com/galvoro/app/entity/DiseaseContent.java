/*
 * Disease entry holding names, aliases, department ids, free-text sections for prevention,
 * description, treatment, checks and notes, plus symptoms and price as plain strings.
 */
package com.galvoro.app.entity;

import com.solsanix.core.annotion.Desc;

import java.io.Serializable;
import java.util.List;

public class DiseaseContent implements Serializable{
    public String id;                   //疾病ID         
    public String name;                 //疾病名称          
    public List<String> alias;          //别命	
    public List<String> department;     //问诊科室id
    public String prevention;           //预防
    public String description;          //疾病描述	
    public String cure;                 //治疗方式	
    public String checkups;             //检查项目
    public String attention;            //注意事项

    /**
     * The only annotated field, with an empty label and type. Readers must split the value on
     * commas to get the individual ids.
     */
    @Desc(label = "", type = "")
    public String symptoms;			    //相关症状ID，以英文状态逗号分隔

    public String price; //价格

}
