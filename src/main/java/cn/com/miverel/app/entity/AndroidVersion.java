package cn.com.miverel.app.entity;

/**
 * 10102 版本查询返回: 客户端类型, 更新标志 (1需要 0不需要), 版本号, 公告, 下载地址
 */
public class AndroidVersion {
	public String terminalType;
	public String updateFlag;
	public String versionNo;
	public String notice;
	public String updateUrl;
}
