// Stands in for the Firebase Realtime Database model-class annotation (obfuscated b.b.c.k.k).
package b.b.c.k;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface k {
}
