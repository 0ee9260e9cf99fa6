/*
 * Stand-in for the Channel Talk SDK (a support-chat service that can't be had here): only the
 * members that the cash-button library calls. Boot succeeds once initialize has run and a plugin
 * key is given; there is no messenger to show.
 */
package com.zoyi.channel.plugin.android;

import android.app.Activity;
import android.app.Application;

import com.zoyi.channel.plugin.android.open.callback.BootCallback;
import com.zoyi.channel.plugin.android.open.config.BootConfig;
import com.zoyi.channel.plugin.android.open.enumerate.BootStatus;

public class ChannelIO {
    private static Application application;
    private static boolean booted;

    public static void initialize(Application application, boolean debug) {
        ChannelIO.application = application;
    }

    public static boolean isBooted() {
        return booted;
    }

    /**
     * Any non-empty key boots here without reaching the service, which checks the key online.
     */
    public static void boot(BootConfig bootConfig, BootCallback callback) {
        if (application == null) {
            callback.onComplete(BootStatus.NOT_INITIALIZED, null);
        } else if (bootConfig.getPluginKey() == null || bootConfig.getPluginKey().isEmpty()) {
            callback.onComplete(BootStatus.NOT_AVAILABLE_PLUGIN_KEY, null);
        } else {
            booted = true;
            callback.onComplete(BootStatus.SUCCESS, null);
        }
    }

    /**
     * Empty here, whereas the SDK opens its chat messenger.
     */
    public static void showMessenger(Activity activity) {
    }

    public static void shutdown() {
        booted = false;
    }
}
