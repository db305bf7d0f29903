/*
 * Response whose data describes one consultation bill: ids, order number, service name, cost,
 * type, phone, illness description and question.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class BillFeedBack4Json extends BaseBeanMy {
    public BillFeedBack data;

    /**
     * Non-static inner class, so it holds a reference to the enclosing response.
     */
    public class BillFeedBack implements Serializable {
        public String id;
        public String service_id;
        public String order_no;
        public String name;  //服务名称
        public String service_cost;
        public String type_desc;
        public String ill_desc;
        public String telephone;
        public String question;

    }
}
