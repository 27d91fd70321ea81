package app.target;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * [TargetClass]
 * 대상으로 하는 Component 어노테이션에 대한 정보를 입력합니다.
 *
 * @property value 대상으로 하는 Component 어노테이션
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TargetClass {
    /**
     * Required; CLASS retention keeps it out of runtime reflection.
     */
    Class<? extends Annotation> value();
}
