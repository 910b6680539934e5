/*
 * Guice scope annotation for classes and provider methods, kept at runtime; its lifetime comes
 * from whichever Scope is bound to it.
 */
package expand.guice.inject;

import com.google.inject.ScopeAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@ScopeAnnotation
public @interface ContextSingleton {
}
