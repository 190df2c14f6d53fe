/*
 * Interface that declares no route constants or methods.
 */
package com.sylelix.mhook.export.router;

public interface HookRouterTable {
}
