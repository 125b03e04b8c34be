/*
 * Callback that delivers the app configuration entries on success, on top of the inherited
 * timeout, error and session-expired callbacks.
 */
package com.pelnolin.bluerunner.Listeners.Config;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Config.AppConfig;

import java.util.ArrayList;

public interface ConfigListener extends HandlerErrorListener {
    void onAppConfigSuccess(ArrayList<AppConfig> appConfigs);
}
