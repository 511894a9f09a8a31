package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.dialog;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sytetor.lib.android.helper.message.MessageHelper;

public class DialogHelper {

    /**
     * Returns the shown dialog so the caller can dismiss it later. Because it is not cancelable,
     * back press cannot close it.
     */
    public static SweetAlertDialog showLoading(Context context) {
        // Type 5: progress dialog
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 5);
        pDialog.b().a(Color.parseColor("#A5DC86"));
        pDialog.a("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }

    /**
     * A failure goes through MessageHelper instead of a dialog. Only success shows the type-1
     * alert titled "Alerta".
     */
    public static void showAlert(Context context, String message, boolean success) {
        if (!success) {
            MessageHelper.show(context,message);
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(context, 1);
            pDialog.a("Alerta").b(message).show();
        }
    }

    public static void showMessage(Context context, String title, String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 3);
        pDialog.a(title)
                .b(message).show();
    }

    /**
     * A null text or listener is skipped, so the dialog keeps its own default for that part. Back
     * press cannot close it.
     */
    public static void showOptionsDialog(Context context, String title, String message, String titlePositive, SweetAlertDialog.OnSweetClickListener listenerPositive,
                                         String titleNegative, SweetAlertDialog.OnSweetClickListener listenerNegative, int contentType) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 4)
                .a(title)
                .a(contentType);
        if (message != null) {
            pDialog.b(message);
        }
        if (titlePositive != null) {
            pDialog.d(titlePositive);
        }
        if (listenerPositive != null) {
            pDialog.b(listenerPositive);
        }
        if (titleNegative != null) {
            pDialog.c(titleNegative);
        }
        if (listenerNegative != null) {
            pDialog.a(listenerNegative);
        }
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Same as showOptionsDialog but built with type 1 and without a content type.
     */
    public static void showActionDialog(Context context, String title, String message, String titlePositive, SweetAlertDialog.OnSweetClickListener listenerPositive,
                                        String titleNegative, SweetAlertDialog.OnSweetClickListener listenerNegative) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 1)
                .a(title);
        if (message != null) {
            pDialog.b(message);
        }
        if (titlePositive != null) {
            pDialog.d(titlePositive);
        }
        if (listenerPositive != null) {
            pDialog.b(listenerPositive);
        }
        if (titleNegative != null) {
            pDialog.c(titleNegative);
        }
        if (listenerNegative != null) {
            pDialog.a(listenerNegative);
        }
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
