/*
 * Plain user record with account, contact, activation, error and reset fields. Every field is a
 * string, so counts such as errorCount must be parsed.
 */
package com.galvoro.app.entity;

public class User {
    public String userId;
    public String username;
    public String terminalId;
    public String password;
    public String userType;
    public String phone;
    public String email;
    public String activation;
    public String activationCode;
    public String errorIp;
    public String errorTime;
    public String errorCount;
    public String resetKey;
    public String resetPwd;
    public String registerSource;
}
