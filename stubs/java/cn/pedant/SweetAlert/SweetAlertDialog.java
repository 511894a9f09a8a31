/*
 * Stand-in for the SweetAlert dialog library, which no registry serves: a plain dialog with the
 * members its callers use. Types: 1 error, 3 warning, 4 custom image, 5 progress.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public static class ProgressHelper {
        private final ProgressBar progressBar;

        ProgressHelper(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void a(int color) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    private final ImageView image;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private final ProgressHelper progressHelper;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);

        image = new ImageView(context);
        image.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        layout.addView(image);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        layout.addView(progressBar);
        progressHelper = new ProgressHelper(progressBar);

        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(22);
        title.setTextColor(type == 1 ? 0xFFC62828 : type == 3 ? 0xFFE65100 : 0xFF212121);
        layout.addView(title);
        content = new TextView(context);
        content.setId(android.R.id.message);
        content.setVisibility(View.GONE);
        layout.addView(content);

        confirm = button(context, android.R.id.button1, "OK", true);
        confirm.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        layout.addView(confirm);
        cancel = button(context, android.R.id.button2, "Cancel", false);
        cancel.setVisibility(View.GONE);
        layout.addView(cancel);
        setContentView(layout);
    }

    private Button button(Context context, int id, String text, final boolean isConfirm) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSweetClickListener listener = isConfirm ? confirmListener : cancelListener;
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onClick(SweetAlertDialog.this);
                }
            }
        });
        return button;
    }

    /** Title. */
    public SweetAlertDialog a(String text) {
        title.setText(text);
        return this;
    }

    /** Content text. */
    public SweetAlertDialog b(String text) {
        content.setText(text);
        content.setVisibility(View.VISIBLE);
        return this;
    }

    /** Cancel button text; shows the cancel button. */
    public SweetAlertDialog c(String text) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    /** Confirm button text. */
    public SweetAlertDialog d(String text) {
        confirm.setText(text);
        return this;
    }

    /** Cancel listener. */
    public SweetAlertDialog a(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Confirm listener. */
    public SweetAlertDialog b(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /** Custom image. */
    public SweetAlertDialog a(int imageResId) {
        image.setImageResource(imageResId);
        return this;
    }

    public ProgressHelper b() {
        return progressHelper;
    }
}
