package com.galvoro.app;

import android.os.Environment;

/**
 * DB_PATH is computed once when the class loads, so the external storage root stays fixed for the
 * process.
 */
public class AppConfig {
	
	/** 测试模式（仅测试时为TRUE,真实运行为FALSE）*/
	public final static boolean isTestMode = false;
	/** 文件存储位置 (正式版程序是否写入文件)*/
	public final static boolean isWrittenToSD=false;
	
	/** 安卓客户端  icare */
	 public static final String HOSPATAL_ID = "1";
		
	/** 当前版本  */
	 public static final String CURRENT_VISON =  "V1.1";
	 
	/** @Fields FILE_NAME : 存储在SD 卡-- icare 文件夹下name  */
	 public static final String FILE_NAME = "icare"+ ".apk"; 
	 
	/**  存储数据库位置  */
	 public static final String PIRVATE_FOLDER = "/icare";
	/** 获取 sdcard 根目录 */
	public static final String DB_PATH =  Environment.getExternalStorageDirectory().toString()+PIRVATE_FOLDER;
	
	/** 身体娱乐--数据库名  */
	public static final String DB_FILE_BODY = "body.db";
	 /**
	  * These are plain file names with no folder.
	  */
	 public static final String DB_FILE_DRUG = "drug.db";
	/**  疾病百科      */
	 public static final String DB_FILE_DISEASE = "disease.db";
	 public static final String DB_FILE_MSG = "msg.db";
	}
