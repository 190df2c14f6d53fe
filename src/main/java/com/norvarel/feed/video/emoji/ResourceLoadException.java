/*
 * A checked exception with the four standard Exception constructors, which pass any message and
 * cause straight to the superclass.
 */
package com.norvarel.feed.video.emoji;

public class ResourceLoadException extends Exception {

    public ResourceLoadException() {
        super();
    }


    public ResourceLoadException(String message) {
        super(message);
    }

    public ResourceLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceLoadException(Throwable cause) {
        super(cause);
    }

}
