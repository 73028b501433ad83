/*
 * Handles the guide dialog's buttons. onConfirm sends the user to whichever step is still missing,
 * accessibility first and then float-window permission, through the manager's wait methods, and
 * logs events per code. onCancel runs the usage callback and closes the dialog. It keeps the
 * manager so it can read its triggerType and clear its dialog field.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

 final class PermissionDialogCallback implements AccessibilityGuideDialog.DialogActionListener {

    /**
     * 弹窗展示，点击确认按钮调用
     */
    @Override
    public void onConfirm() {
        // Two codes are in play: the manager's shared triggerType, which later calls can change,
        // is used for logging and the wait calls; this object's own copy, fixed at construction,
        // picks the step events.
        AnalyticsReporter.logEventWithParams("Accessibility_Alert_BtnEnable_Clicked", "From", accessibilityPermissionManager.triggerType);

        if (!PermissionManager.isAccessibilityServiceEnabled()) {
            if (1 == Integer.valueOf(triggerType)) {
                AdEventTracker.logEvent("Btn_OK_Battery_Access_Step1_Clicked");
            }
            if (2 == Integer.valueOf(triggerType)) {
                AdEventTracker.logEvent("Btn_OK_CPU_Access_Step1_Clicked");
            }
            accessibilityPermissionManager.waitForAccessibility(activity, callbackAccessibility, appname, accessibilityPermissionManager.triggerType);
        } else {
            PermissionUtils.getInstance();
            // When both permissions are already granted, nothing is started and the dialog is left
            // as it is.
            if (!PermissionUtils.hasFloatWindowPermission(OptimizerApplication.getContext())) {
                if (1 == Integer.valueOf(triggerType)) {
                    AdEventTracker.logEvent("Btn_OK_Battery_Access_Step2_Clicked");
                }
                if (2 == Integer.valueOf(triggerType)) {
                    AdEventTracker.logEvent("Btn_OK_CPU_Access_Step2_Clicked");
                }
                // callbackAccessibility also serves as the success callback for the float-window
                // poll.
                accessibilityPermissionManager.waitForUsageAccess(activity, callbackAccessibility, accessibilityPermissionManager.triggerType);
            }
        }
        if (dismissDialog) {
            try {
                accessibilityPermissionManager.dialog.dismiss();
                accessibilityPermissionManager.dialog = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

     private AccessibilityPermissionManager accessibilityPermissionManager;
     private String triggerType;
     private Activity activity;
     private Runnable callbackAccessibility;
     private String appname;
     private boolean dismissDialog;
     private Runnable callbackUsage;
     PermissionDialogCallback( AccessibilityPermissionManager paccessibilityPermissionManager , String ptriggerType , Activity activit ,  Runnable pcallbackAccessibility ,String apname , Runnable pcallbackUsage ){
         accessibilityPermissionManager = paccessibilityPermissionManager;
         triggerType = ptriggerType ;
         activity = activit ;
         callbackAccessibility = pcallbackAccessibility ;
         appname = apname ;
         dismissDialog = false ;
         callbackUsage = pcallbackUsage ;
     }

    @Override
    public void onCancel() {
        // Runs before closing the dialog; a null callback is skipped.
        if (callbackUsage != null) {
            callbackUsage.run();
        }

        try {
            // An IllegalArgumentException from dismiss is caught and logged, leaving the field
            // set.
            if (accessibilityPermissionManager.dialog != null) {
                accessibilityPermissionManager.dialog.dismiss();
                accessibilityPermissionManager.dialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
