package app.scope;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * [ComponentAlias]
 *
 * @property alias Component에 할당되는 이름
 * @property defineComponentScopes Component Scope를 할당하기 위한 대상이 되는 어노테이션 목록
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ComponentAlias {
    /**
     * Both members are required; CLASS retention keeps them out of runtime reflection.
     */
    Class<? extends Annotation> alias();

    Class<? extends Annotation>[] defineComponentScopes();
}
