/*
 * Holds one diagnosis entry as six public String fields.
 */
package cn.com.miverel.app.entity;

public class Diagnosis {
	public String diaId;
	public String diaDesc;
	public String diaDate;
	public String diaTime;
	public String diaDoctor;
	public String diaNote;
}
