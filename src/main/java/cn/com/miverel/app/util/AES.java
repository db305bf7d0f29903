/*
 * Encodes request and response text: replaceUrl URL-encodes and, when Const.AES_OR_NOT is set,
 * encrypts the result to Base64; decrypt reverses only the encryption step.
 */
package cn.com.miverel.app.util;

import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.com.miverel.app.Const;

/**
 * 请求/返回数据的编码: 先 URL 编码 (UTF-8), 再按 Const.AES_OR_NOT 做 AES/CBC/PKCS5Padding 加密并转成 Base64 文本。
 * 服务端 (及替身服务器) 用同一个类: 解密请求, 加密返回。
 */
public class AES {
	private static final String MODE = "AES/CBC/PKCS5Padding";
	private static final byte[] KEY = "MhcPublicSvc2015".getBytes();
	private static final byte[] IV = "0102030405060708".getBytes();

	/** 特殊字符转义 (URL 编码), 需要时再加密 */
	public static String replaceUrl(String s) throws Exception {
		String url = URLEncoder.encode(s, "UTF-8");
		// With encryption off the URL-encoded text itself is returned, e.g. "a b" becomes "a+b".
		return Const.AES_OR_NOT ? encrypt(url) : url;
	}

	/** AES 加密, 结果为 Base64 文本 */
	private static String encrypt(String s) throws Exception {
		// A new Cipher is made per call, so no cipher state is shared between calls or threads.
		Cipher c = Cipher.getInstance(MODE);
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes("UTF-8")));
	}

	/** 解密 Base64 文本; 不加密时原样返回 */
	public static String decrypt(String s) throws Exception {
		if (!Const.AES_OR_NOT) {
			return s;
		}
		Cipher c = Cipher.getInstance(MODE);
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		// The MIME decoder and trim accept line breaks and surrounding whitespace in the Base64
		// text; the result is still URL-encoded, so decrypt(replaceUrl(s)) yields the encoded
		// form, not s.
		return new String(c.doFinal(Base64.getMimeDecoder().decode(s.trim())), "UTF-8");
	}
}
