// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the @Table annotation. No annotation processor runs here: the
// model's ModelAdapter (Model_Table) is written by hand and listed in its DatabaseDefinition.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Table {
    /** The database class (a DatabaseDefinition subclass annotated with @Database). */
    Class<?> database();

    String name() default "";
}
