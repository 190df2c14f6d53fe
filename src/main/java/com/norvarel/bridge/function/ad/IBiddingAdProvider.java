package com.norvarel.bridge.function.ad;

/**
 * The ad SDK's bidding entry, loaded by name by BridgeUtil.
 */
public interface IBiddingAdProvider {
}
