/* Stand-in for org.litepal.annotation.Column (LitePal 3.x), which is not served: a working replacement
   with only the members this app uses (ignore), read by org.litepal.crud.LitePalSupport's table mapping. */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** When true the field gets no column and is never read from or written to the database. */
    boolean ignore() default false;
}
