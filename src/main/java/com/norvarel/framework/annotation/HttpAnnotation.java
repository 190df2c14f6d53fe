package com.norvarel.framework.annotation;

/**
 * The request code a Response class answers to in HttpApiManager.
 */
public @interface HttpAnnotation {

    /**
     * Has no default, so every use of the annotation must give one.
     */
    int requestCode();
}
