/*
 * Shows the activity_web_view_frag layout as a plain Activity and adds no behavior beyond
 * inflating it.
 */
package korea.wake.koreapas.activities;

import android.app.Activity;
import android.os.Bundle;

import korea.wake.koreapas.R;

public class WebViewFragActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_frag);
    }
}
