/*
 * The React Native activity that PrivacyActivity starts once the user has agreed.
 */
package com.zenvetia.edu;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    // The JS component that draws the app's screens.
    @Override
    protected String getMainComponentName() {
        return "zenvetia";
    }
}
