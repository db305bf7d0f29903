/*
 * One consultation option of a doctor. Cost, limit and reply speed are all strings, so callers
 * must parse them before doing arithmetic.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class AskWay implements Serializable {

	private static final long serialVersionUID = 1L;
    public String id;
    public String doctor_id;
    public String type_desc;
    public String limit_value;
    public String limit_unit;
    public String service_cost;
    public String reply_speed;

}
