/*
 * Runtime-visible field annotation carrying a label and an encoding type. The type constants mark
 * a field as skipped, as a bean, or as a list typed by its generic element.
 */
package com.solsanix.core.annotion;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *<p>文件描述:序列化字段，注解 类型-字段描述</p>

 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Desc {
	String TYPE_IGNORE = "TYPE_IGNORE"; // 序列化时忽略此字段

	String TYPE_BEAN = "TYPE_BEAN"; // 序列化时判断此字段为bean类

	String TYPE_LIST = "TYPE_LIST"; // 用于List类型字段,序列化时取泛型中类型作为序列化的类型

	String label(); // 字段描述

	String type(); // 字段编码类型
}
