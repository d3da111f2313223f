package com.dornelix.zc.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注的字段在 init 之前由 BaseActivity 从 intent 中同名的 extra 赋值；没有该 extra 时保留默认值。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindData {
    String value();
}
