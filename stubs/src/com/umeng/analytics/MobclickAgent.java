// Stand-in for the outside analytics SDK (Umeng, com.umeng.analytics). Only the members the app
// calls; it records and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
