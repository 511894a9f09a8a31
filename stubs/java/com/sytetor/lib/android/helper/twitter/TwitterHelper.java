/*
 * Replacement for the maker's helper library, which no registry serves: Twitter intents, sent to
 * the Twitter app when it is installed, else to the web.
 */
package com.sytetor.lib.android.helper.twitter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TwitterHelper {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    public static void openProfile(Context context, String userId, String profileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + userId))
                .setPackage(TWITTER_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + profileName));
        }
        context.startActivity(intent);
    }

    public static void share(Context context, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text + " " + url).setPackage(TWITTER_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
                    + Uri.encode(text) + "&url=" + Uri.encode(url)));
        }
        context.startActivity(intent);
    }
}
