/*
 * Declares a class with no fields or methods beyond the implicit default constructor.
 */
package com.galvoro.app.service;

public class AppSysService {

}
