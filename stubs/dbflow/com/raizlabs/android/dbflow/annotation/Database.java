// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the @Database annotation, read at run time by DatabaseDefinition.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a database and its schema version; put it on the app's DatabaseDefinition subclass. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    /** Database name; the file is name + ".db". Empty means the class's simple name. */
    String name() default "";

    int version();
}
