/*
 * Plain holder for a response's code and description; PropertyUtil.parseToBaseInfo fills it
 * without checking the code, so callers compare it with "0" themselves.
 */
package cn.com.miverel.app.entity;

/**
 * 通用返回结果: resultCode "0" 表示成功, resultDesc 为服务端说明
 */
public class BaseBean {
	private String resultCode;
	private String resultDesc;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
}
