/*
 * A pair of callbacks for a Custom Tabs service: one receives the connected client, the other
 * signals the disconnect.
 */
package korea.wake.koreapas.shared;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
