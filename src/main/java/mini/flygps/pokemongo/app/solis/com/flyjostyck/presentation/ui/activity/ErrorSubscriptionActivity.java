/*
 * Static screen that only inflates the subscription error layout and has no behaviour of its own.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.presentation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mini.flyold.pokemongo.app.solis.com.fakejostyck.R;

public class ErrorSubscriptionActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_subscription);
    }
}
