// 替身：Sponge API 7 的 @ConfigDir（org.spongepowered.api.config.ConfigDir），Guice 的绑定注解。
package org.spongepowered.api.config;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface ConfigDir {
    boolean sharedRoot();
}
