package com.norvarel.bridge.function.ad;

/**
 * The CPC ad SDK's native ad entry, loaded by name by BridgeUtil.
 */
public interface ICpcNativeProvider {
}
