/*
 * Danger card that recommends app lock: bindViewHolder fills a card layout with a highlighted app
 * count and wires its click handlers, and fixIssue shows a dialog with icons of recommended apps.
 * Accepting from the card or from the dialog sets recommendAccepted, which makes isFullWidth
 * return true and lets a later fixIssue report success at once, without a dialog. Choosing ignore
 * in the card's popup stops this issue type from being shown again.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class AppLockRecommendCard implements DangerCard {
    /**
     * Set by either accept path and read by isFullWidth and fixIssue.
     */
    boolean recommendAccepted;

    @Override
    public final boolean isResolved(ToolbarActivity activity) {
        // Resolved only when app lock is available and the usage stats setting is no longer
        // needed; recommendAccepted plays no part here.
        return AppSettingsLauncher.isAppLockAvailable() && !PermissionManager.needsUsageStatsSetting();
    }

    @Override
    public final int getSpanCount() {
        return 2;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public final String getCardName() {
        return "AppLockerRecommend";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity activity) {
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.ku, null));
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean isFullWidth() {
        return recommendAccepted;
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, final ActionListener actionListener) {
        if (viewHolder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder cardViewHolder = (DangerCardViewHolder) viewHolder;
            // The shown count is the smaller of the candidate app count and the maximum: 3
            // candidates with a maximum of 5 show 3, while 9 candidates with a maximum of 5 show
            // 5.
            int limitNum = DeviceUtils.getCandidateApps().size();
            int corrLimitNum = DeviceUtils.getMaxCandidateCount();
            if (limitNum < corrLimitNum) {
                corrLimitNum = limitNum;
            }

            // The span range comes from the unformatted string. It starts where "%d" sits and
            // covers as many characters as the number has digits, so 12 gives a two-character
            // range. This relies on nothing before "%d" changing length when the string is
            // formatted.
            String summary = activity.getString(R.string.a1a);
            int startPos = summary.indexOf("%d");
            int endPos = startPos + String.valueOf(corrLimitNum).length();
            SpannableString formatted = new SpannableString(activity.getString(R.string.a1a, corrLimitNum));
            // Colour, size and bold all go on the same range, so only the number stands out.
            formatted.setSpan(new ForegroundColorSpan(ColorUtils.getColor(activity, R.color.ko)),
                    startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            formatted.setSpan(
                    new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.pb)),
                    startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            formatted.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardViewHolder.iconView.setImageResource(R.drawable.ux);
            cardViewHolder.badgeView.setVisibility(View.VISIBLE);
            cardViewHolder.titleView.setText(R.string.yy);
            cardViewHolder.subtitleView.setVisibility(View.GONE);
            cardViewHolder.summaryView.setText(formatted);
            cardViewHolder.actionButton.setText(R.string.a11);
            // Shared by the whole item and the action button, so both accept the recommendation
            // the same way.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onActionStart();
                    }
                    // Records that the recommendation was made before the issue list opens;
                    // recommendAccepted then lets fixIssue skip its dialog.
                    SecurityProvider.setAppLockAlreadyRecommended(activity);
                    SecurityUtils.openIssueList(activity);
                    recommendAccepted = true;
                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked",
                            "Content",
                            "App Locker Recommend");
                }
            };
            cardViewHolder.itemView.setOnClickListener(clickListener);
            cardViewHolder.actionButton.setOnClickListener(clickListener);
            // The card view opens a popup instead. Its first action forwards confirmation, and its
            // second reports ignore and hides this issue type for good through setNeverShow.
            cardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    new ActionPopup(activity)
                            .showPopup(cardViewHolder.cardView, new Runnable() {
                                @Override
                                public final void run() {
                                    if (actionListener != null) {
                                        actionListener.onConfirmed();
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public final void run() {
                                    if (actionListener != null) {
                                        actionListener.onIgnored();
                                    }
                                    SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND");
                                }
                            });
                }
            });
        }
    }

    @Override
    public final void fixIssue(final ToolbarActivity activity, final ResultCallback callback) {
        // Already accepted from the card, so success is reported without any dialog.
        if (recommendAccepted) {
            callback.onResult(true);
            return;
        }
        // Every path in this method that reports a result reports true; there is no failure
        // result.
        final Runnable resultCallback = new Runnable() {
            @Override
            public final void run() {
                callback.onResult(true);
            }
        };
        // A finishing activity cannot show a dialog, so success is reported immediately.
        if (activity.isFinishing()) {
            resultCallback.run();
        } else {
            // Marked as recommended as soon as the dialog is about to appear, whichever button the
            // user later picks.
            SecurityProvider.setAppLockAlreadyRecommended(activity);
            final BaseDialog dialog = new BaseDialog.AlertDialogBuilder(activity).create();
            dialog.show();
            dialog.setContentView(R.layout.l1);
            // Neither back nor an outside touch closes the dialog, so one of its two buttons must
            // be used.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Icons are square, using the same dimension for width and height.
            final int iconWidth = activity.getResources().getDimensionPixelSize(R.dimen.p9);
            final int iconHeight = activity.getResources().getDimensionPixelSize(R.dimen.p9);
            final int iconMargin = activity.getResources().getDimensionPixelSize(R.dimen.pa);
            final LinearLayout firstRowLayout = (LinearLayout) dialog.findViewById(R.id.a1t);
            // Keeps up to six recommended packages whose cached label is non-empty, in list order.
            // Packages without a label are skipped and do not count toward the six.
            List<String> dangerList = DeviceUtils.getRecommendedPackages();
            final List<String> dataList = new ArrayList<>();
            if (!dangerList.isEmpty()) {
                for (String packageName : dangerList) {
                    if (!TextUtils.isEmpty(AppLabelCache.INSTANCE.getLabel(packageName))) {
                        dataList.add(packageName);
                        if (dataList.size() >= 6) {
                            break;
                        }
                    }
                }
            }
            if (dataList.size() > 0) {
                firstRowLayout.setVisibility(View.VISIBLE);
                final int rowNum = 6;
                // Icons are added only after layout, because the row's width is known only then.
                // The listener removes itself on its first call, so the icons are added once.
                firstRowLayout.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public final void onGlobalLayout() {
                                // Below API 16 only the older removal method exists.
                                if (Build.VERSION.SDK_INT < 16) {
                                    firstRowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    firstRowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                for (int i = 0; i < rowNum && i < dataList.size(); i++) {
                                    // Stops at the first icon that would overflow the row. With 40
                                    // px icons, 8 px margins and a 200 px row, the fourth icon
                                    // ends at 184 px and fits, but the fifth would end at 232 px,
                                    // so four icons are shown.
                                    if (iconWidth * (i + 1) + iconMargin * i > firstRowLayout.getWidth()) {
                                        break;
                                    }
                                    ImageView imageView = new ImageView(activity);
                                    LinearLayout.LayoutParams imageParams =
                                            new LinearLayout.LayoutParams(iconWidth, iconHeight);
                                    // Only a right margin is set, matching the iconMargin term in
                                    // the width check.
                                    imageParams.setMargins(0, 0, iconMargin, 0);
                                    imageView.setLayoutParams(imageParams);
                                    ImageRequestFactory.buildImageRequest(activity)
                                            .load(dataList.get(i)).dontTransform().into(imageView);
                                    firstRowLayout.addView(imageView);
                                }
                            }
                        });

            } else {
                firstRowLayout.setVisibility(View.GONE);
            }
            final LinearLayout secondRowLayout = (LinearLayout) dialog.findViewById(R.id.a1u);
            if (dataList.size() > 6) {
                secondRowLayout.setVisibility(View.VISIBLE);
                final int rowBeginNum = 6;
                final int counts = 6;
                secondRowLayout.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public final void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < 16) {
                                    secondRowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    secondRowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                for (int i = rowBeginNum; i < rowBeginNum + counts && i < dataList.size(); i++) {
                                    if (iconWidth * (i - rowBeginNum + 1) + iconMargin * (i - rowBeginNum) > secondRowLayout.getWidth()) {
                                        break;
                                    }
                                    ImageView imageView = new ImageView(activity);
                                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                                    imageParams.setMargins(0, 0, iconMargin, 0);
                                    imageView.setLayoutParams(imageParams);
                                    ImageRequestFactory.buildImageRequest(activity)
                                            .load(dataList.get(i)).dontTransform().into(imageView);
                                    secondRowLayout.addView(imageView);
                                }
                            }
                        });
                secondRowLayout.setVisibility(View.VISIBLE);
            } else {
                secondRowLayout.setVisibility(View.GONE);
            }
            View btnSet = dialog.findViewById(R.id.ajx);
            // This button only dismisses the dialog and reports success.
            btnSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    resultCallback.run();
                }
            });
            dialog.findViewById(R.id.ajy).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The other button opens the issue list and marks the recommendation accepted;
                    // resultCallback is not run from here.
                    dialog.dismiss();
                    SecurityUtils.openIssueList(activity);
                    recommendAccepted = true;
                    AnalyticsReporter.logEvent("Security_PageIssuesDetail_AlertAppLockRecommended_BtnOk_Clicked");
                }
            });
            AnalyticsReporter.logEvent("Security_PageIssuesDetail_AlertAppLockRecommended_Viewed");
            activity.showDialog(dialog);
        }
    }
}
