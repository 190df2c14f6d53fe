package com.norvarel.qukan.lib.location;

/**
 * The location module that Modules.location() hands out; the app calls nothing on it.
 */
public interface ILocationModule {
}
