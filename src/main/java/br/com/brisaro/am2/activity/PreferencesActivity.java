/*
 * Hosts PreferenceScreenFragment under a toolbar with up navigation. On each resume it stores its
 * class name as the current activity. NotificationActivity reads that name to return here,
 * starting this class directly with task-clearing flags. Back and up both open MyPlacesActivity in
 * a cleared task and finish.
 */
package br.com.brisaro.am2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

public class PreferencesActivity extends AppCompatActivity {

    /**
     * Filled in onStart by its own lookup; onCreate uses a separate local variable.
     */
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.title_activity_preferences);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferencesActivity.this.onBackPressed();
                    }
                });
            }
        }
        // Replace puts in a new fragment each time onCreate runs, so recreation does not stack
        // copies in content_frame.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new PreferenceScreenFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after returning here the stored name points back to this
        // screen.
        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // Always goes to MyPlacesActivity as the root of a new task, whatever screen came before.
        Intent intent = new Intent(PreferencesActivity.this, MyPlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (toolbar != null) {
            // Set again on each start to the back-arrow icon.
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }
}
