/*
 * Builds, without showing, a dialog that lets the user pick one of four auto-boost modes numbered
 * 0 to 3. The radio buttons are preselected from the stored mode and kept mutually exclusive by
 * hand: each row click checks its own button and unchecks the other three. Confirming reads the
 * checked button and passes its number to the callback. The dialog never writes the preference
 * itself, so saving the mode is up to the caller, and cancel or dismiss just close it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

public final class AutoBoostModeDialog {

    public interface ModeCallback {
        void onModeSelected(int mode);
    }

    /**
     * The caller must show the returned dialog; the row click listeners and the button colours are
     * applied only when it is shown.
     */
    public static BaseDialog createDialog(Context context, final ModeCallback modeCallback) {
        BaseDialog.AlertDialogBuilder dialogBuilder = new BaseDialog.AlertDialogBuilder(context);
        dialogBuilder.setTitle(context.getString(R.string.c7));

        View boostModeContent = LayoutInflater.from(context).inflate(R.layout.d2, null);
        // Buttons map to mode numbers through the variable index, not through the order of their
        // ids, so keep opt0 to opt3 paired with option0Row to option3Row when editing the layout.
        final RadioButton opt0 = boostModeContent.findViewById(R.id.aa3);
        final RadioButton opt1 = boostModeContent.findViewById(R.id.aa0);
        final RadioButton opt2 = boostModeContent.findViewById(R.id.aa2);
        final RadioButton opt3 = boostModeContent.findViewById(R.id.aa1);
        final View option0Row = boostModeContent.findViewById(R.id.a14);
        final View option1Row = boostModeContent.findViewById(R.id.a11);
        final View option2Row = boostModeContent.findViewById(R.id.a13);
        final View option3Row = boostModeContent.findViewById(R.id.a12);

        // Falls back to mode 2 when nothing is stored. A stored value outside 0 to 3 hits the
        // default branch and leaves every button as the layout declares it.
        int currentSelectedMode = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").getInt("PREF_KEY_AUTO_BOOST_MODE", 2);
        switch (currentSelectedMode) {
            case 0:
                opt0.setChecked(true);
                opt1.setChecked(false);
                opt2.setChecked(false);
                opt3.setChecked(false);
                break;
            case 1:
                opt0.setChecked(false);
                opt1.setChecked(true);
                opt2.setChecked(false);
                opt3.setChecked(false);
                break;
            case 2:
                opt0.setChecked(false);
                opt1.setChecked(false);
                opt2.setChecked(true);
                opt3.setChecked(false);
                break;
            case 3:
                opt0.setChecked(false);
                opt1.setChecked(false);
                opt2.setChecked(false);
                opt3.setChecked(true);
                break;
            default:
                break;
        }
        dialogBuilder.setView(boostModeContent);

        dialogBuilder.setPositiveButton(context.getString(R.string.um), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks the buttons in order 0, 1, 2 and falls through to 3, so if no button is
                // checked the result is mode 3.
                int mode = opt0.isChecked() ? 0 : opt1.isChecked() ? 1 : opt2.isChecked() ? 2 : 3;
                // A null callback is allowed; the choice is then discarded.
                if (modeCallback != null) {
                    modeCallback.onModeSelected(mode);
                }
            }
        });

        dialogBuilder.setNegativeButton(context.getString(R.string.eu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        BaseDialog boostModeDialog = dialogBuilder.create();
        // Wiring happens on show, so the button lookups run against a dialog that is already
        // displayed. Each show sets the same listeners again, replacing the earlier ones.
        boostModeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                // Tapping anywhere on a row selects that row's mode. The same four-way reset used
                // in the switch above keeps exactly one button checked.
                option0Row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opt0.setChecked(true);
                        opt1.setChecked(false);
                        opt2.setChecked(false);
                        opt3.setChecked(false);
                    }
                });
                option1Row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opt0.setChecked(false);
                        opt1.setChecked(true);
                        opt2.setChecked(false);
                        opt3.setChecked(false);
                    }
                });
                option2Row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opt0.setChecked(false);
                        opt1.setChecked(false);
                        opt2.setChecked(true);
                        opt3.setChecked(false);
                    }
                });
                option3Row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        opt0.setChecked(false);
                        opt1.setChecked(false);
                        opt2.setChecked(false);
                        opt3.setChecked(true);
                    }
                });

                ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeHelper.getThemeColor(AppContext.getContext()));
                ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtils.getColor(AppContext.getContext(), R.color.ks));
            }
        });

        // The dismiss listener is empty; closing the dialog by any route leaves the stored mode
        // unchanged.
        boostModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        return boostModeDialog;
    }
}
