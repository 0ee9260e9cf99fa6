/* Stand-in for the Channel Talk SDK's boot callback; see ChannelIO. */
package com.zoyi.channel.plugin.android.open.callback;

import com.zoyi.channel.plugin.android.open.enumerate.BootStatus;

public interface BootCallback {
    void onComplete(BootStatus bootStatus, Object user);
}
