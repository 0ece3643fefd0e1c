/*
 * Method annotation retained at runtime so reflection can read it. It carries a sticky flag
 * defaulting to false, an EventBus ThreadMode defaulting to POSTING, and a priority defaulting to
 * 0.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface v52 {
   boolean sticky() default false;

   ThreadMode threadMode() default ThreadMode.POSTING;

   int priority() default 0;
}
