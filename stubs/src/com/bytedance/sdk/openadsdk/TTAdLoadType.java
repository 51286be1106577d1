// Stand-in for the outside ad SDK (Pangle, com.bytedance.sdk.openadsdk), which no registry here serves.
// Only the members the app calls; no ad is ever served.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
