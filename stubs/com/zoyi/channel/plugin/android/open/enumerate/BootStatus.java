/* Stand-in for the Channel Talk SDK's boot results; see ChannelIO. */
package com.zoyi.channel.plugin.android.open.enumerate;

public enum BootStatus {
    SUCCESS, NOT_INITIALIZED, NOT_AVAILABLE_PLUGIN_KEY
}
