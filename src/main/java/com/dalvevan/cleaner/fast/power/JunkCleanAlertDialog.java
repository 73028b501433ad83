/*
 * Prompts about hidden junk. The confirm button asks AccessibilityPermissionManager to wait for
 * usage access, handing it a runnable that selects every system-junk entry, reloads the categories
 * and relaunches the detail screen. Either button logs its choice and closes the dialog.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

/**
 * Alert shown over JunkCleanDetailActivity. It takes the activity itself, not just a Context, because
 * the confirm path edits and reloads the activity's junk list.
 */
public final class JunkCleanAlertDialog extends BaseDialog {
    private JunkCleanDetailActivity activity;

    public JunkCleanAlertDialog(final JunkCleanDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.gw);
        ((TextView) this.findViewById(R.id.bs)).setText(this.getContext().getString(R.string.a8p, this.getContext().getString(R.string.a50)));
        this.setCanceledOnTouchOutside(false);
        this.findViewById(R.id.jt).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The dialog is dismissed right after this hand-off, so the runnable uses only the
                // activity, never the dialog.
                AccessibilityPermissionManager.instance.waitForUsageAccess(activity, new Runnable() {
                    @Override
                    public final void run() {
                        for (final JunkWrapper jw : activity.junkWrappers) {
                            // Every SYSTEM_JUNK entry is checked before refreshCategories() so that the
                            // reloaded list shows them selected.
                            if (jw.getType().equals("SYSTEM_JUNK")) {
                                jw.setChecked(true);
                            }
                        }
                        activity.refreshCategories();
                        // Starts the activity's own class again once the list has been refreshed.
                        final Intent maintivity = new Intent(activity, activity.getClass());
                        maintivity.addFlags(603979776);
                        activity.startActivity(maintivity);
                    }
                }, "Junk");

                // Both buttons log the same event and tell the choices apart by the Ways value.
                Analytics.logEvent("CleanDetail_HiddenJunkAlert_Disappear", "Ways", "Clean");
                dismiss();
            }
        });
        this.findViewById(R.id.a44).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                Analytics.logEvent("CleanDetail_HiddenJunkAlert_Disappear", "Ways", "Not Now");
                dismiss();
            }
        });
    }
}
