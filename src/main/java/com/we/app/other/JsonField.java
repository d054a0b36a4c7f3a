package com.we.app.other;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Json字段指示注解。
 * 
 * 使用注解方式描述实体类中与Json中对应的字段。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface JsonField {

	/** 标识与实体类相对应的Json串中的字段名称。 */
	String name();
}
