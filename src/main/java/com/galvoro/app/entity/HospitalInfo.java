/*
 * A hospital's id, code and name together with its intranet and internet values, all stored as
 * strings.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class HospitalInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String hospitalId;
    public String hospitalCode;
    public String hospitalName;
    public String intranet;
    public String internet;
}
