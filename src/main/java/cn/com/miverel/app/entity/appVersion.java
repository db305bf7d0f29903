package cn.com.miverel.app.entity;

public class appVersion {
	
	/**
	 * [客户端类型] [需要更新标志]1需要 0不需要 [新版本的公告] [新版本的下载地址] 安卓—有apk文件地址，会直接开始下载更新 ios-app store地址，弹出访问框，去app
	 * store点击更新
	 */
	public String terminalType;

	/**
	 * Holds the string 1 or 0, per the note above, not a boolean.
	 */
	public String updateFlag;

	public String versionNo;

	public String notice;

	public String updateUrl;
}
