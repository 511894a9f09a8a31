/*
 * Static wrappers around SweetAlertDialog that build a styled dialog of a fixed type and show it
 * at once. The caller supplies a Context that can host dialogs, usually an Activity. Only
 * showLoading returns its dialog, so only the loading indicator can be dismissed later by the
 * caller. The option and action dialogs are not cancelable, so the user must leave them through
 * their buttons.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.dialog;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sytetor.lib.android.helper.message.MessageHelper;

public class DialogHelper {

    /**
     * Returns the shown dialog so the caller can dismiss it when the work finishes.
     * setCancelable(false) stops the back key and outside taps from closing it early.
     */
    public static SweetAlertDialog showLoading(Context context) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }

    /**
     * A failure goes through MessageHelper instead of a dialog. Only success shows the error-type
     * alert titled "Alerta".
     */
    public static void showAlert(Context context, String message, boolean success) {
        if (!success) {
            MessageHelper.show(context,message);
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("Alerta").setContentText(message).show();
        }
    }

    public static void showMessage(Context context, String title, String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(title)
                .setContentText(message).show();
    }

    /**
     * Each null argument skips its setter, so the library's own default text or click behaviour
     * stays in place.
     */
    public static void showOptionsDialog(Context context, String title, String message, String titlePositive, SweetAlertDialog.OnSweetClickListener listenerPositive,
                                         String titleNegative, SweetAlertDialog.OnSweetClickListener listenerNegative, int contentType) {
        // contentType is passed to setCustomImage as the image resource shown in the dialog.
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(title)
                .setCustomImage(contentType);
        if (message != null) {
            pDialog.setContentText(message);
        }
        if (titlePositive != null) {
            pDialog.setConfirmText(titlePositive);
        }
        if (listenerPositive != null) {
            pDialog.setConfirmClickListener(listenerPositive);
        }
        if (titleNegative != null) {
            pDialog.setCancelText(titleNegative);
        }
        if (listenerNegative != null) {
            pDialog.setCancelClickListener(listenerNegative);
        }
        // The dialog is not cancelable, so the confirm or cancel button, or the library default
        // for it, is the only way out.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Same as showOptionsDialog but built with the error type and without a content type.
     */
    public static void showActionDialog(Context context, String title, String message, String titlePositive, SweetAlertDialog.OnSweetClickListener listenerPositive,
                                        String titleNegative, SweetAlertDialog.OnSweetClickListener listenerNegative) {
        // Like showOptionsDialog, each null argument leaves that part of the dialog at its library
        // default.
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title);
        if (message != null) {
            pDialog.setContentText(message);
        }
        if (titlePositive != null) {
            pDialog.setConfirmText(titlePositive);
        }
        if (listenerPositive != null) {
            pDialog.setConfirmClickListener(listenerPositive);
        }
        if (titleNegative != null) {
            pDialog.setCancelText(titleNegative);
        }
        if (listenerNegative != null) {
            pDialog.setCancelClickListener(listenerNegative);
        }
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
