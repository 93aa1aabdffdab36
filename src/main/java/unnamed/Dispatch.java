/*
 * Method annotation, kept at runtime so it can be read by reflection, carrying a thread mode that
 * defaults to AS_REGISTERED.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dispatch {
    ThreadMode.ThreadModeAsRegistered thread() default ThreadMode.ThreadModeAsRegistered.AS_REGISTERED;
}
