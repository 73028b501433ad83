/*
 * Shows a small drop-down menu under an anchor view with two entries. One entry closes the menu
 * and runs primaryAction. The other closes it and opens a confirmation dialog that runs
 * dialogAction only on the positive button. The popupWindow field holds the menu currently shown
 * and is replaced on each call, so showing a new menu first closes the old one.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public final class ActionPopup {
    PopupWindow popupWindow;
    ToolbarActivity activity;

    public ActionPopup(ToolbarActivity activity) {
        this.activity = activity;
    }

    public final void showPopup(View anchor, final Runnable primaryAction, final Runnable dialogAction) {
        // The field is overwritten below, so the earlier popup must be dismissed here or it would
        // stay on screen with no reference left to close it.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        View menuView = LayoutInflater.from(this.activity).inflate(R.layout.l3, null);
        // Measuring before the popup exists makes getMeasuredWidth usable in the x offset computed
        // at the end of this method.
        menuView.measure(-2, -2);
        menuView.findViewById(R.id.ya).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                // The field is assigned before the popup is shown, so it is already set by the
                // time any click can arrive.
                ActionPopup.this.popupWindow.dismiss();
                if (primaryAction != null) {
                    primaryAction.run();
                }
            }
        });
        menuView.findViewById(R.id.a3u).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                ActionPopup.this.popupWindow.dismiss();
                final ActionPopup popup = ActionPopup.this;
                final Runnable action = dialogAction;
                AlertDialog2.Builder builder = new AlertDialog2.Builder(popup.activity);
                String dialogMessage = popup.activity.getString(R.string.t5);
                AlertDialog2.Builder messageBuilder = builder.setMessage(dialogMessage);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                String negButtonLabel = popup.activity.getString(R.string.eu);
                // The negative button only closes the dialog; the positive one closes it and then
                // runs dialogAction when it is not null.
                messageBuilder.setNegativeButton(negButtonLabel, onClickListener).setPositiveButton(popup.activity.getString(R.string.hi), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                popup.activity.showDialog(builder.create());
            }
        });
        this.popupWindow = new PopupWindow(menuView);
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Outside touches can dismiss the popup only together with the focusable and
        // outside-touchable settings above; a background drawable is set so that this works.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // setElevation exists only from API 21, so older devices get the popup without a shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            this.popupWindow.setElevation(BitmapTint.dpToPx(6));
        }
        PopupWindow popupWindow2 = this.popupWindow;
        View anchor2 = anchor;
        // Adding the two dimensions and subtracting the measured menu width lines the menu's right
        // edge up that far right of the anchor's left edge; with 16 + 8 px and a 200 px wide menu
        // the offset is -176, so the menu opens to the left.
        int xOffset = (this.activity.getResources().getDimensionPixelOffset(R.dimen.p7) + this.activity.getResources().getDimensionPixelOffset(R.dimen.p5)) - menuView.getMeasuredWidth();
        // A negative y offset pulls the drop-down up by both dimensions, so it overlaps the anchor
        // instead of starting under it.
        int yOffset = -(this.activity.getResources().getDimensionPixelOffset(R.dimen.p7) + this.activity.getResources().getDimensionPixelOffset(R.dimen.p6));
        popupWindow2.showAsDropDown(anchor2, xOffset, yOffset);
    }
}
