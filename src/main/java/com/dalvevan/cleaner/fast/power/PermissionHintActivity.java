/*
 * Full-screen hint screen started by FloatWindowManager.showHint. It reads the description and tip
 * type extras, finishes at once if either is missing, and otherwise adds one hint view, chosen by
 * tip type, to the R.id.a6m container. A tap on the container, Back, or leaving the foreground
 * (onStop) closes it, and transitions are suppressed on start and finish. onDestroy stops the
 * animation of whichever hint view was created.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class PermissionHintActivity extends LanguageAwareActivity {

    private PermissionHintView hintView;
    private AnimatedBoostView clickHintView;
    private PermissionProgressView progressHintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettingsLauncher.notePackageLaunch("com.android.settings");

        if (getIntent() == null) {
            finish();
        } else {
            final String description = getIntent().getStringExtra("EXTRA_PERMISSION_HINT_DESCRIPTION");
            final int tipType = getIntent().getIntExtra("EXTRA_PERMISSION_HINT_TIP_TYPE", -1);
            // The -1 default marks a missing tip type; both extras are required.
            if (description == null || tipType == -1) {
                finish();
            } else {
                setContentView(R.layout.c1);
                StatusBarHelper.setup(this);

                ViewGroup bkgViewGroup = (ViewGroup)findViewById(R.id.a6m);
                bkgViewGroup.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // -1, -1 is MATCH_PARENT for both width and height.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);

                // Type 1004 formats the description into string v3 and also uses it as the area
                // title. Types 1001 and 1003 show it as given, and types 1002 and 1005 use a
                // tappable view. Any other type leaves the container empty until a tap or onStop
                // closes the screen.
                if (tipType == 1004) {
                    hintView = new PermissionHintView(this);
                    hintView.setOnFinishedListener(new PrimaryFinishListener(this));
                    hintView.setDescription(getResources().getString(R.string.v3, description));
                    hintView.setTitle(getString(R.string.ir));
                    hintView.setState(getString(R.string.it));
                    hintView.setAreaTitle(description);
                    bkgViewGroup.addView(hintView, lp);
                } else if (tipType == 1001 || tipType == 1003) {
                    hintView = new PermissionHintView(this);
                    hintView.setOnFinishedListener(new SecondaryFinishListener(this));
                    hintView.setDescription(description);
                    bkgViewGroup.addView(hintView, lp);
                } else if (tipType == 1002 || tipType == 1005) {
                    clickHintView = new AnimatedBoostView(this);
                    clickHintView.setDescription(description);
                    clickHintView.setOnClickListener(new CloseClickListener(this));
                    bkgViewGroup.addView(clickHintView, lp);

                    // Closes the hint after 5000 ms even without a tap.
                    clickHintView.postDelayed(new DelayedFinishTask(this), 5 * 1000);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onStart() {
        // Zero animations are set before super.onStart so no enter transition plays.
        overridePendingTransition(0, 0);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing as soon as the screen is hidden means the hint never reappears when the user
        // later returns.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so no exit animation plays.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onCreate builds at most one view, so this else-if chain stops one animation. The stop
        // flag is set before the animation stops, and any exception is logged.
        if (clickHintView != null) {
            try {
                clickHintView.cancelled = true;
                if (clickHintView.frameAnimation != null) {
                    clickHintView.frameAnimation.stop();
                }
                clickHintView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (progressHintView != null) {
            try {
                progressHintView.stopped = true;
                if (progressHintView.animation != null) {
                    progressHintView.animation.stop();
                }
                progressHintView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hintView != null) {
            try {
                hintView.stopped = true;
                if (hintView.animation != null) {
                    hintView.animation.stop();
                }
                hintView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
