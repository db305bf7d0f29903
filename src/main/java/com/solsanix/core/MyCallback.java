package com.solsanix.core;

/**
 * 消息回调
 *
 * @param <T>
 */
public interface MyCallback<T> {

	/**
	 * 返回结果
	 * 
	 * @param retval
	 */
	public void onCallback(T retval);
}
