/*
 * Response whose data describes one uploaded file: its id, business type and id, attachment URL
 * and name, content type, remark and add date.
 */
package com.galvoro.app.entity;

public class File4Json extends BaseBeanMy {
   public FileInfo data;
   public class FileInfo {
	 public String id;
	 public String businessType;
	 public String businessId;
	 public String uploadAttachmentUrl;
	 public String uploadAttachmentName;
	 public String contentType;
	 public String remark;
	 public String addDate;
   }
}
