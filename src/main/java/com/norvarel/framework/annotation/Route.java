package com.norvarel.framework.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The page address under which the framework's router knows a fragment or activity.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {

    /**
     * Runtime retention keeps this value readable by reflection while the app runs.
     */
    String value();
}
