/*
 * No-argument signal that a survey was submitted; no data is passed back.
 */
package cn.com.miverel.app.view.opadmInfo.dialog;

/**
 * 评价提交成功后的回调
 */
public interface SurveyCallback {
	void callcack();
}
