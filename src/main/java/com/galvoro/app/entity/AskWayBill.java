/*
 * Submission payload built from an attachment id, an order part and a patient part. Both parts are
 * created together with the bill, so callers can fill in fields directly without null checks.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * Description: 提交时组装的数据
 */
public class AskWayBill implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fileId;
    public AdvOrder advOrder = new AdvOrder();
    public Patient patient = new Patient();

    /**
     * These inner classes are non-static, so each part keeps a reference to its bill and is
     * serialized together with it.
     */
    public class AdvOrder implements Serializable {
        public String telephone;
        public String userId;
        public String doctorId;
        public String serviceId;
        public String question;
        public String illDesc;
        public String relationship;
        public String status;
    }

    public class Patient implements Serializable {
        public String id;
        public String contactorName;
        public String telephone;
        public String contactTelephone;
        public String genderCode;
        public String birthDate;
        public String provinceId;
        public String cityId;
        public String unifiedUserId;
    }
}
