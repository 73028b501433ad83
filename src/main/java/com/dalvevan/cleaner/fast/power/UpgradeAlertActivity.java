/*
 * A screen whose icon, title, body, button label and landing page all come from ConfigReader under
 * the Application / MessageAlert keys. Tapping the button logs an event and opens the landing page
 * with ACTION_VIEW. Back presses are swallowed, so the user leaves through that button or by
 * system means. A view event is logged on every resume.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Alert asking the user to move to a newer app.
 */
public class UpgradeAlertActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.aj);

        TextView titleTextView = (TextView) findViewById(R.id.amd);
        TextView bodyTextView = (TextView) findViewById(R.id.amb);
        Button button = (Button) findViewById(R.id.amc);
        ImageView imageIcon = (ImageView) findViewById(R.id.ama);

        // The icon address is read from config and loaded into imageIcon by ImageLoader.
        ImageLoader.with(this)
                .load(ConfigReader.getString("https://cdn.example/upgrade_icon.png",
                        new String[]{"Application", "MessageAlert", "IconURL"}))
                .into(imageIcon);

        titleTextView.setText(ConfigReader.getString("App Upgrade", new String[]{"Application", "MessageAlert", "Title"}));
        // Each text is read from its own key under Application / MessageAlert, with the shown
        // literal passed to ConfigReader.getString alongside that key.
        bodyTextView.setText(ConfigReader
                .getString("For more comprehensive protection, we have upgraded a new powerful app to clean your phone, The previous one is no longer maintained.",
                        new String[]{"Application", "MessageAlert", "Body"}));
        button.setText(ConfigReader.getString("OK", new String[]{"Application", "MessageAlert", "Button"}));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets whatever app handles the URI open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(ConfigReader
                        .getString("https://link.example/upgrade", new String[]{"Application", "MessageAlert", "LandingPageURL"})));

                AdEventTracker.logEvent("Transfer_Alert_Btn_Clicked");

                // startActivity throws ActivityNotFoundException if no app on the device can
                // handle the URI.
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in onResume rather than onCreate, so every return to the foreground counts as a
        // view.
        AdEventTracker.logEvent("Transfer_Alert_Viewed");
    }

    @Override
    public int getCurrentTheme() {
        return R.style.jd;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UpgradeAlertActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking
        // another on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Whether the upgrade alert is switched on in the config
     */
    public static boolean isEnabled() {
        // false is passed to getBoolean together with the IfOpen key path.
        return ConfigReader.getBoolean(false, new String[]{"Application", "MessageAlert", "IfOpen"});
    }

    @Override
    public void onBackPressed() {
        // Don't allow back press
    }

}
