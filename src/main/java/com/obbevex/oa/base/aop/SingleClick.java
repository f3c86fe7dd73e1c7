/*
 * Runtime method annotation whose value, in milliseconds, is the interval within which
 * SingleClickAspect drops a repeated click on the same view.
 */
package com.obbevex.oa.base.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * describe: 防止快速重复点击，value 为间隔毫秒数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    long value() default 1000L;
}
