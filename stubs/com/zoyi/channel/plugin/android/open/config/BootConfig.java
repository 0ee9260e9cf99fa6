/* Stand-in for the Channel Talk SDK's boot settings; see ChannelIO. */
package com.zoyi.channel.plugin.android.open.config;

import com.zoyi.channel.plugin.android.open.model.Profile;

public class BootConfig {
    private final String pluginKey;
    private String memberId;
    private Profile profile;

    private BootConfig(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public static BootConfig create(String pluginKey) {
        return new BootConfig(pluginKey);
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Returns void here; in the Channel Talk SDK setMemberId returns the BootConfig.
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public BootConfig setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }
}
