// Stand-in for the outside ad SDK (Pangle, com.bytedance.sdk.openadsdk), which no registry here serves.
// Only the members the app calls; no ad is ever served.
package com.bytedance.sdk.openadsdk;

/** One reason a user may give for not wanting an ad. */
public class FilterWord {

    private String id;
    private String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
