/*
 * Callback that adds one submit-success notification to the inherited timeout, error and
 * session-expired callbacks.
 */
package com.pelnolin.bluerunner.Listeners.BankedCollection;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;

public interface BankedCashListener extends HandlerErrorListener {
    void submitCashSuccess();
}
