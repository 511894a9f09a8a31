/*
 * Builds the intent that starts SplashMetaActivity and packs in the extras that its onCreate
 * reads.
 */
package com.sytetor.lib.metasplash.ui.activity;

import android.content.Context;
import android.content.Intent;

public class SplashIntents {
    /**
     * The activity uses appId as the catalog id for the sheet lookup, and compares
     * appVersionNumber with the remote versionNumber to decide on updates.
     */
    public static Intent createIntent(final Context context,
                                      final int appId,
                                      final String appName,
                                      final int appVersionNumber,
                                      final String appPackage) {
        final Intent intent = new Intent(context, SplashMetaActivity.class);
        intent.putExtra("SplashMetaActivity.KEY_EXTRA_APP_CATALOG_ID", appId);
        intent.putExtra("SplashMetaActivity.KEY_EXTRA_APP_NAME", appName);
        intent.putExtra("SplashMetaActivity.KEY_EXTRA_APP_VERSION_NUMBER", appVersionNumber);
        intent.putExtra("SplashMetaActivity.KEY_EXTRA_APP_PACKAGE", appPackage);
        // This is always false, so the activity takes the default layout path, which shows the
        // name and icon.
        intent.putExtra("SplashMetaActivity.KEY_EXTRA_LAYOUT_CUSTOM", false);
        return intent;
    }

}
