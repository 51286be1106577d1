// Stand-in for the outside ad SDK (Pangle, com.bytedance.sdk.openadsdk), which no registry here serves.
// Only the members the app calls; no ad is ever served.
package com.bytedance.sdk.openadsdk;

/** Privacy switches the app hands to the SDK; the SDK asks them, the app overrides them. */
public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }
}
