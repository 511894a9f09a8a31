/*
 * Collects a name and email, validates them, and sends a subscription request through ApiClient,
 * with this activity as the listener that receives the response. Setup runs only when the device
 * is online at creation; otherwise a dialog closes the screen. A banner ad is attached, and an
 * interstitial is loaded whose keyed callbacks open FinishSubscriptionActivity. Each response
 * shows the interstitial under a success or error key, except a timeout, which keeps the user on
 * the form to retry.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sytetor.lib.android.helper.ads.BannerAdHelper;
import com.sytetor.lib.core.utils.ads.InterstitialController;
import com.sytetor.lib.core.utils.ads.InterstitialListener;
import com.sytetor.lib.core.utils.ads.OnNextListener;
import com.sytetor.lib.core.utils.network.NetworkUtils;
import com.sytetor.lib.core.utils.validation.EmailValidator;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.exception.RestExpection;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.listener.ResponseListener;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.model.SubscriptionBody;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.service.ApiClient;
import mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.dialog.DialogHelper;
import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class SubscriptionActivity extends AppCompatActivity implements InterstitialListener, ResponseListener {
    Button okButton;
    EditText emailInput;
    EditText nameInput;

    /**
     * Built with this activity as its ResponseListener, so each request started by subscribe()
     * reports back through onSuccess or onError.
     */
    ApiClient subscriptionPresenter;
    /**
     * Assigned in submitForm just before the request is sent; both response callbacks dismiss it,
     * so they depend on submitForm having run first.
     */
    Dialog progressDialog;

    BannerAdHelper adController;
    InterstitialController interstitialController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        // When offline, none of the views, listeners, client or ads are set up and these fields
        // stay null; both dialog buttons simply close the activity.
        if (!NetworkUtils.isConnected(this)) {
            DialogHelper.showActionDialog(this, "Conexion", "Conection not available", "OK", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            }, "Cancel", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            });
        } else {
            bindViews();
            bindListeners();

            initPresenter();

            setupAds();
        }
    }

    private void initPresenter() {
        subscriptionPresenter = new ApiClient(this);
    }

    private void bindViews() {
        okButton = (Button) findViewById(R.id.button_ok);
        emailInput = (EditText) findViewById(R.id.email);
        nameInput = (EditText) findViewById(R.id.name);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isFormValid() {
        boolean validForm = false;

        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            DialogHelper.showMessage(this, getString(R.string.subs_dialog_alert_generic), getString(R.string.subs_dialog_alert_msg_email_vacio));
        } else if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            DialogHelper.showMessage(this, getString(R.string.subs_dialog_alert_generic), getString(R.string.subs_dialog_alert_msg_name_vacio));
        } else if (!EmailValidator.isValid(emailInput.getText().toString())) {
            DialogHelper.showMessage(this, getString(R.string.subs_dialog_alert_generic), getString(R.string.subs_dialog_alert_msg_name_valid));
        } else {
            validForm = true;
        }

        return validForm;
    }

    private void submitForm() {
        if (isFormValid()) {
            // Connectivity is checked again here because it may have dropped since onCreate.
            if (!NetworkUtils.isConnected(this)) {
                DialogHelper.showAlert(this, "No connection please check your internet connection", true);
            } else {
                progressDialog = DialogHelper.showLoading(this);

                SubscriptionBody subscriptionBody = new SubscriptionBody();
                subscriptionBody.email = emailInput.getText().toString().trim();
                // Values are trimmed here; the email was validated on the raw text, the name trimmed.
                subscriptionBody.immediate = true;
                subscriptionBody.name = nameInput.getText().toString().trim();

                // The call returns before the response arrives, so the loading dialog stays up
                // until onSuccess or onError dismisses it.
                subscriptionPresenter.subscribe(subscriptionBody);
            }
        }
    }

    @Override
    public void onSuccess(Object object, Object bodyRequest, int code) {
        progressDialog.dismiss();

        // The key string matches the success entry registered in setupAds, whose listener calls
        // openFinishScreen(true).
        interstitialController.showForKey("iner.KEY_INTENT_FINISH");
    }

    @Override
    public void onError(RestExpection expection, Object bodyRequest) {
        progressDialog.dismiss();

        // Only a timeout cause keeps the user on the form to try again. Any other error goes
        // through the error key, which leads to openFinishScreen(false).
        if (expection.getCause() instanceof SocketTimeoutException) {
            DialogHelper.showAlert(this, "Connection delay, please check your connection and try again", true);
        } else {
            interstitialController.showForKey("iner.KEY_INTENT_FINISH_ERROR");
        }
    }

    private void setupAds() {
        adController = new BannerAdHelper();
        adController.attach(findViewById(R.id.adView));

        // Each key maps to the action run once the interstitial for that key is done
        HashMap<String, OnNextListener> nextsMap = new HashMap<>();
        nextsMap.put("iner.KEY_INTENT_FINISH", new OnNextListener() {
            @Override
            public void onNext() {
                openFinishScreen(true);
            }
        });
        nextsMap.put("iner.KEY_INTENT_FINISH_ERROR", new OnNextListener() {
            @Override
            public void onNext() {
                openFinishScreen(false);
            }
        });
        // The controller receives the key-to-listener map; showForKey in the response callbacks
        // must use these exact strings.
        interstitialController = new InterstitialController(this, nextsMap);
        interstitialController.setFrequency(1);
        // Loading starts during setup so the interstitial can be ready before a response arrives.
        interstitialController.load(this, getString(R.string.intertitial_subscription_finish));
        interstitialController.setListener(this);
    }

    /**
     * finish() runs before the new activity starts, so this form is not left behind the finish
     * screen. The result is passed as a boolean extra under the key string.
     */
    public void openFinishScreen(boolean isSuccessful) {
        finish();

        Intent intent = new Intent(this, FinishSubscriptionActivity.class);
        intent.putExtra("ActivityParameters.KEY_SUBCRIPTION_SUCCESS", isSuccessful);
        startActivity(intent);
    }

    @Override
    public void onInterstitialLoaded() {
        // The submit button follows the interstitial load state: a successful load enables it, and
        // a failed load disables it.
        okButton.setEnabled(true);
        okButton.setText(R.string.subs_ok_ready);
    }

    @Override
    public void onInterstitialFailed() {
        okButton.setEnabled(false);
        okButton.setText(R.string.subs_ok_failed);

        Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // These null checks are needed because adController is only created on the online path of
        // onCreate.
        if (adController != null) {
            adController.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and in onDestroy it is destroyed before
        // super.onDestroy.
        if (adController != null) {
            adController.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adController != null) {
            adController.destroy();
        }

        super.onDestroy();
    }
}
