/*
 * A reply message whose getDate turns the stored millisecond timestamp string into yyyy-MM-dd
 * HH:mm:ss text.
 */
package com.galvoro.app.entity;

import cn.com.miverel.app.util.Validator;

import com.solsanix.core.util.DateUtil;

import java.util.Date;

public class Message {
    public String state;
    public int id;
    private String replyDate;
    public String name;
    public String orderNo;
    public String userId;
    public String replyContent;
    public String replyFrom;

    public CharSequence getDate() {
        // replyDate 为毫秒时间戳
        if (!Validator.isBlank(replyDate)) {
            // A non-numeric value makes parseLong throw; the catch logs it and falls through. Both
            // blank and unparsable values therefore return the unknown-time fallback text.
            try {
                return DateUtil.getDateTimeStr(new Date(Long.parseLong(replyDate)), "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "未知时间";

    }
}
