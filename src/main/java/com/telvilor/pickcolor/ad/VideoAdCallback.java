/*
 * Called when a rewarded video flow ends, by a close or an error.
 */
package com.telvilor.pickcolor.ad;

public interface VideoAdCallback {

    public void doAfterClose();
}
