package com.norvarel.framework.core.model;

/**
 * Implemented by a module to report its name and version.
 */
public interface Module {

    String moduleName();

    int moduleVersion();
}
