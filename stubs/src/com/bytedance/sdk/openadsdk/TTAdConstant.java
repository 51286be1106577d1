// Stand-in for the outside ad SDK (Pangle, com.bytedance.sdk.openadsdk), which no registry here serves.
// Only the members the app calls; no ad is ever served.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;
    int HORIZONTAL = 2;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
