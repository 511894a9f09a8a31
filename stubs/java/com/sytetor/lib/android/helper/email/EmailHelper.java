/* Replacement for the maker's helper library, which no registry serves: a mail intent. */
package com.sytetor.lib.android.helper.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailHelper {
    public static void send(Context context, String address, String subject, String text) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text));
    }
}
