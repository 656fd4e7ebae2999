// Stand-in for the MoPub ad SDK: no ad network is reachable here, so every load reports NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * The SDK defines many more codes.
     */
    NO_FILL
}
