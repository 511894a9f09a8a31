/* Replacement for the maker's helper library, which no registry serves: a message as a toast. */
package com.sytetor.lib.android.helper.message;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
