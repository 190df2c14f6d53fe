package com.norvarel.framework.core.service;

/**
 * Marks an interface whose implementation is handed out by QKServiceManager.
 */
public @interface QKServiceInterfaceDeclare {
}
