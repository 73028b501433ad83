/*
 * Shows a settings row with the current scheduled-scan frequency and lets the user change it.
 * Binding fills the row from PREF_KEY_SCAN_MODE. A tap builds a dialog with four radio rows
 * (daily, every 2 days, every 3 days, off), preset to the stored mode and kept exclusive by hand.
 * Confirming reads the checked radio, logs the frequency and any on/off transition, saves the
 * mode, reschedules the alarm unless the "ScheduledScan" external-ads policy is on, refreshes the
 * row label and shows a long custom toast. The last dialog built is kept in a field so release can
 * close it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public final class ScheduledScanSettingItem implements CardItemSpec {
    /**
     * Holds the dialog from the most recent tap; each tap overwrites it, and release dismisses and
     * clears it.
     */
    AlertDialog2 dialog;

    @Override
    public boolean isEnabled() {
        // The row is enabled exactly when the module switch reports the feature on.
        return ScheduledScanSwitch.isScheduledScanEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ip;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new SettingItemViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), null));
    }

    @Override
    public void bindViewHolder(final Context context, final CardItemModel model, final RecyclerView.ViewHolder holder) {
        if (holder instanceof SettingItemViewHolder) {
            final SettingItemViewHolder viewHolder = (SettingItemViewHolder) holder;
            viewHolder.titleView.setText(context.getResources().getString(R.string.a4d));
            // The label is rendered from the stored mode at bind time; after that, the confirm
            // handler sets it directly.
            viewHolder.valueView.setText(getFrequencyLabel(context, ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE")));
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final AlertDialog2.Builder builder = new AlertDialog2.Builder(context);
                    builder.setTitle(context.getString(R.string.a3v));
                    final View view = LayoutInflater.from(context).inflate(R.layout.la, null);
                    final RadioButton radioDaily = (RadioButton) view.findViewById(R.id.aa4);
                    final RadioButton radioEvery2 = (RadioButton) view.findViewById(R.id.aa6);
                    final RadioButton radioEvery3 = (RadioButton) view.findViewById(R.id.aa5);
                    final RadioButton radioOff = (RadioButton) view.findViewById(R.id.aa7);
                    final View rowDaily = view.findViewById(R.id.a1g);
                    final View rowEvery2 = view.findViewById(R.id.a1i);
                    final View rowEvery3 = view.findViewById(R.id.a1h);
                    final View rowOff = view.findViewById(R.id.a1j);

                    // Captured when the dialog opens and compared with the new choice on confirm
                    // to detect the feature being turned on or off.
                    final int scanMode = ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE");
                    // Exactly one radio starts checked: modes 1 to 3 select their own button, and
                    // 0 or any unexpected value selects Off.
                    switch (scanMode) {
                        case 1:
                            radioDaily.setChecked(true);
                            radioEvery2.setChecked(false);
                            radioEvery3.setChecked(false);
                            radioOff.setChecked(false);
                            break;
                        case 2:
                            radioDaily.setChecked(false);
                            radioEvery2.setChecked(true);
                            radioEvery3.setChecked(false);
                            radioOff.setChecked(false);
                            break;
                        case 3:
                            radioDaily.setChecked(false);
                            radioEvery2.setChecked(false);
                            radioEvery3.setChecked(true);
                            radioOff.setChecked(false);
                            break;
                        default:
                            radioDaily.setChecked(false);
                            radioEvery2.setChecked(false);
                            radioEvery3.setChecked(false);
                            radioOff.setChecked(true);
                            break;
                    }

                    builder.setView(view);
                    builder.setPositiveButton(context.getString(R.string.um), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            final int scanModeNow;
                            // The toast view is inflated from the application context, and its
                            // message follows the same branch that picks the mode.
                            final View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.h4, null);
                            // Tests daily, then every 2 days, then every 3 days; if none of these
                            // is checked the result is 0, the same as choosing Off.
                            if (radioDaily.isChecked()) {
                                ((TextView) view.findViewById(R.id.m1)).setText(context.getString(R.string.a3i));
                                scanModeNow = 1;
                                Analytics.logEventWithParams("ScheduledScan_Frequency", "Frequency", "Every day");
                            } else if (radioEvery2.isChecked()) {
                                ((TextView) view.findViewById(R.id.m1)).setText(context.getString(R.string.a3m));
                                scanModeNow = 2;
                                Analytics.logEventWithParams("ScheduledScan_Frequency", "Frequency", "Every 2 days");
                            } else if (radioEvery3.isChecked()) {
                                ((TextView) view.findViewById(R.id.m1)).setText(context.getString(R.string.a3k));
                                scanModeNow = 3;
                                Analytics.logEventWithParams("ScheduledScan_Frequency", "Frequency", "Every 3 days");
                            } else {
                                ((TextView) view.findViewById(R.id.m1)).setText(context.getString(R.string.a3o));
                                scanModeNow = 0;
                                Analytics.logEventWithParams("ScheduledScan_Frequency", "Frequency", "Off");
                            }

                            // Only crossings of zero count. Going from 0 to 2 logs open and from 3
                            // to 0 logs close; changing from 1 to 3, or keeping the same mode,
                            // logs neither.
                            boolean isOpen = false;
                            boolean isClose = false;
                            if (scanMode == 0 && scanModeNow != 0) {
                                isOpen = true;
                            } else if (scanMode != 0 && scanModeNow == 0) {
                                isClose = true;
                            }

                            if (isOpen) {
                                Analytics.logEventWithParams("ScheduledScan_Switch", "switch", "open");
                            } else if (isClose) {
                                Analytics.logEventWithParams("ScheduledScan_Switch", "switch", "close");
                            }

                            // Runs on every confirm, and the mode is written even when it is
                            // unchanged.
                            WifiPrefs.markOptimizerItemDone(AppContext.getInstance(), "scheduled_scan_clicked");
                            ScanPreferences.PrefStore.putInt("PREF_KEY_SCAN_MODE", scanModeNow);
                            // Shares the first-launch flag with the danger card, so
                            // "ScheduledScan_Active" is logged once across both paths.
                            if (ScanPreferences.isFirstTimeLaunch()) {
                                Analytics.logEvent("ScheduledScan_Active");
                                ScanPreferences.clearFirstTimeLaunch();
                            }
                            // Matches ScanAlarmReceiver, which returns at once while this policy
                            // is on, so no alarm is scheduled in that case. Otherwise the new
                            // mode, including 0, is handed to the scheduler.
                            if (!ExternalAdsPolicy.isExternalAdsEnabled("ScheduledScan")) {
                                ScanAlarmScheduler.scheduleDailyScan(context, scanModeNow);
                            }
                            // Updates the already-bound row directly, so the new label appears
                            // without a rebind.
                            viewHolder.valueView.setText(getFrequencyLabel(context, scanModeNow));

                            // A Toast that carries its own custom view, shown for the long
                            // duration.
                            final Toast toast = new Toast(AppContext.getInstance());
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(view);
                            toast.show();
                        }
                    });
                    // Cancel adds no action of its own; the stored mode changes only in the
                    // positive handler.
                    builder.setNegativeButton(context.getString(R.string.eu), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                        }
                    });
                    dialog = builder.create();
                    // Row clicks and button colours are wired once the dialog is showing. Each row
                    // click checks its own radio and clears the other three, which keeps the
                    // buttons exclusive.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                            rowDaily.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    radioDaily.setChecked(true);
                                    radioEvery2.setChecked(false);
                                    radioEvery3.setChecked(false);
                                    radioOff.setChecked(false);
                                }
                            });

                            rowEvery2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    radioDaily.setChecked(false);
                                    radioEvery2.setChecked(true);
                                    radioEvery3.setChecked(false);
                                    radioOff.setChecked(false);
                                }
                            });

                            rowEvery3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    radioDaily.setChecked(false);
                                    radioEvery2.setChecked(false);
                                    radioEvery3.setChecked(true);
                                    radioOff.setChecked(false);
                                }
                            });

                            rowOff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    radioDaily.setChecked(false);
                                    radioEvery2.setChecked(false);
                                    radioEvery3.setChecked(false);
                                    radioOff.setChecked(true);
                                }
                            });

                            ((AlertDialog2) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorCompat.getColor(AppContext.getInstance(), R.color.kt));
                            ((AlertDialog2) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorCompat.getColor(AppContext.getInstance(), R.color.ks));
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {

                        }
                    });
                    // Any exception from show is swallowed; no dialog appears then, so nothing is
                    // saved.
                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Maps a mode to its label string. Modes 1, 2 and 3 each have their own label; any other
     * value, such as 0 or 5, gets the R.string.a3n label.
     */
    static String getFrequencyLabel(final Context context, final int mode) {
        final String label;
        switch (mode) {
            case 1:
                label = context.getString(R.string.a3h);
                break;
            case 2:
                label = context.getString(R.string.a3l);
                break;
            case 3:
                label = context.getString(R.string.a3j);
                break;
            default:
                label = context.getString(R.string.a3n);
                break;
        }
        return label;
    }

    /**
     * Dismisses the dialog only if it is still showing, then drops the reference, so a second call
     * finds null and does nothing.
     */
    @Override
    public void release() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
