/*
 * Sets a toolbar whose back arrow routes to onBackPressed, fills the version line from string
 * resources, and records itself as the current activity on resume. Back always starts
 * MyPlacesActivity as the root of a new cleared task.
 */
package br.com.brisaro.am2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

/**
 * Shows the app's name and version. Opened from the drawer; back returns to MyPlacesActivity.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout the title and back arrow are simply skipped.
        if (toolbar != null) {
            toolbar.setTitle(R.string.title_activity_about);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AboutActivity.this.onBackPressed();
                }
            });
        }
        TextView version = (TextView) findViewById(R.id.tv_about_version);
        // The about_version string is formatted with the appversion string as its argument.
        version.setText(getString(R.string.about_version, getString(R.string.appversion)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets NotificationActivity return here.
        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AboutActivity.this, MyPlacesActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task, so MyPlacesActivity becomes its only
        // activity and back from there cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing also drops this instance in case the flags left it alive.
        finish();
    }
}
