/*
 * Shows a recommendation screen for running a security scan and logs its view and click together
 * with whether a scan has ever run. The close control just finishes the activity. The action
 * control opens MainActivity on the security function and then finishes.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SecurityRecommendActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);

        // This is read once at creation, so the view and click events report the same IfScan value
        // even if a scan completes in between.
        final boolean hasScanned = SecurityProvider.hasEverScanned(AppContext.get());
        Analytics.logEventWithParams("Alert_Security_Recommend_Viewed", "IfScan", hasScanned ? "Yes" : "No");

        AdEventTracker.logEvent("Security_AppLaunch_Page_Viewed");

        findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.acc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEventWithParams("Alert_Security_Recommend_Clicked", "IfScan", hasScanned ? "Yes" : "No");
                AdEventTracker.logEvent("Security_AppLaunch_Page_Clicked");

                Intent mainIntent = new Intent(SecurityRecommendActivity.this, MainActivity.class);
                // No NEW_TASK flag is used because this is started from an activity. CLEAR_TOP
                // with SINGLE_TOP reuses an existing MainActivity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                startActivity(mainIntent);
                finish();
            }
        });
    }
}
