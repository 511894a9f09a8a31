/* Replacement for the maker's helper library, which no registry serves: a share sent to the Facebook app. */
package com.sytetor.lib.android.helper.facebook;

import android.content.Context;
import android.content.Intent;

public class FacebookHelper {
    /** False when the Facebook app is not installed. */
    public static boolean share(Context context, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, text).putExtra(Intent.EXTRA_TEXT, url)
                .setPackage("com.facebook.katana");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
