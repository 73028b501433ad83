/*
 * Renders one app under an AppGroupItem with its icon, name, usage figure and a three-state
 * checkbox used only as checked or unchecked. Toggling by the checkbox or by tapping the row sets
 * selected, records the choice in BatterySaverProvider's ignore and unignore lists, then
 * recomputes the parent group's box and asks BatterySaverDetailActivity to update its optimize
 * button. The parent link comes from setParent and must be set before any toggle, since
 * updateParentState reads it.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.List;
import java.util.Locale;

public final class AppUsageItem extends AbstractItem implements ExpandableChild {
    BatterySaverDetailActivity context;
    public HSAppUsageInfo usageInfo;
    public boolean selected;
    /**
     * Set through setParent with a cast, so the parent given must be an AppGroupItem.
     */
    private AppGroupItem parent;
    private int type;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AppUsageViewHolder(inflater.inflate(R.layout.da, parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        final AppUsageViewHolder usageHolder = (AppUsageViewHolder) holder;
        ImageRequestFactory.buildImageRequest(context).load(usageInfo.getPackageName()).into(usageHolder.icon);
        usageHolder.nameView.setText(usageInfo.getAppName());
        // On API 26 and above the bar and text are hidden but still filled below; INVISIBLE keeps
        // their space in the layout.
        if (Build.VERSION.SDK_INT >= 26) {
            usageHolder.usageBar.setVisibility(View.INVISIBLE);
            usageHolder.usageText.setVisibility(View.INVISIBLE);
        }
        // usageInfo.l is truncated to int for both the bar and the formatted text.
        usageHolder.usageBar.setProgress((int) usageInfo.l);
        usageHolder.usageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.cu), (int) usageInfo.l));
        usageHolder.checkBox.setTag(this);
        // A child maps selected to 2 and unselected to 0; it never shows the partial state 1.
        usageHolder.checkBox.setCheckedState(selected ? 2 : 0);
        usageHolder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public final void onCheckStateChanged(ThreeStatesCheckBox checkBox, int checkedState) {
                selected = checkedState == 2;
                // Packages named in the config's SupplementedIgnoreList are tracked through the
                // unignore list and others through the ignore list: selecting config package P
                // while P is not yet unignored adds it to the unignore list, while selecting
                // package Q outside the config removes Q from the ignore list.
                if (selected) {
                    List<String> removeList = BatterySaverProvider.getUnignoreList();
                    if (ConfigReader.getList("Application", "SupplementedIgnoreList").contains(usageInfo.getPackageName())
                            && !removeList.contains(usageInfo.getPackageName())) {
                        BatterySaverProvider.addAppToUnignoreList(usageInfo.getPackageName());
                    } else {
                        BatterySaverProvider.removeAppFromIgnoreList(usageInfo.getPackageName());
                    }
                } else {
                    // Deselecting mirrors this: P leaves the unignore list if it is there, and Q,
                    // or P when it is not there, goes onto the ignore list.
                    List<String> removeList = BatterySaverProvider.getUnignoreList();
                    if (ConfigReader.getList("Application", "SupplementedIgnoreList").contains(usageInfo.getPackageName())
                            && removeList.contains(usageInfo.getPackageName())) {
                        BatterySaverProvider.removeAppFromUnignoreList(usageInfo.getPackageName());
                    } else {
                        BatterySaverProvider.addAppToIgnoreList(usageInfo.getPackageName());
                    }
                }
                ((AppUsageItem) checkBox.getTag()).updateParentState();
                context.updateOptimizeButton();
            }
        });
        usageHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A row tap turns any state other than 2, partial included, into 2, and 2 into 0,
                // then repeats the checkbox listener's list updates.
                if (usageHolder.checkBox.getCheckedState() == 2) {
                    usageHolder.checkBox.setCheckedState(0);
                    selected = false;
                } else {
                    usageHolder.checkBox.setCheckedState(2);
                    selected = true;
                }

                if (selected) {
                    List<String> removeList = BatterySaverProvider.getUnignoreList();
                    if (ConfigReader.getList("Application", "SupplementedIgnoreList").contains(usageInfo.getPackageName())
                            && !removeList.contains(usageInfo.getPackageName())) {
                        BatterySaverProvider.addAppToUnignoreList(usageInfo.getPackageName());
                    } else {
                        BatterySaverProvider.removeAppFromIgnoreList(usageInfo.getPackageName());
                    }
                } else {
                    List<String> removeList = BatterySaverProvider.getUnignoreList();
                    if (ConfigReader.getList("Application", "SupplementedIgnoreList").contains(usageInfo.getPackageName())
                            && removeList.contains(usageInfo.getPackageName())) {
                        BatterySaverProvider.removeAppFromUnignoreList(usageInfo.getPackageName());
                    } else {
                        BatterySaverProvider.addAppToIgnoreList(usageInfo.getPackageName());
                    }
                }
                ((AppUsageItem) usageHolder.checkBox.getTag()).updateParentState();
                context.updateOptimizeButton();
            }
        });
    }

    public AppUsageItem(BatterySaverDetailActivity context, int type, HSAppUsageInfo usageInfo) {
        this.context = context;
        this.type = type;
        this.usageInfo = usageInfo;
        // Type 1 starts selected, matching its group's initial full check.
        selected = type == 1;
    }

    // Sets the group's checkbox to checked, unchecked or partial from its children.
    public final void updateParentState() {
        AppGroupItem group = parent;
        boolean hasSelected = false;
        boolean hasUnSelected = false;
        // Worked cases: two selected children give 2, two unselected give 0, and one of each gives
        // 1; an empty group sets neither flag and so ends at 1.
        for (AppUsageItem usageInfo : group.children) {
            if (usageInfo.selected) {
                hasSelected = true;
            } else {
                hasUnSelected = true;
            }
        }
        if (hasSelected && !hasUnSelected) {
            group.checkState = 2;
        } else if (!hasSelected & hasUnSelected) {
            group.checkState = 0;
        } else {
            group.checkState = 1;
        }
        // The group has no holder until its row is first bound; bindViewHolder then applies the
        // stored checkState.
        if (group.holder != null) {
            group.holder.checkBox.setCheckedState(group.checkState);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.da;
    }

    @Override
    public final ExpandableParent getParent() {
        return parent;
    }

    @Override
    public final void setParent(ExpandableParent parent) {
        this.parent = (AppGroupItem) parent;
    }

    @Override
    public final boolean equals(Object obj) {
        // As in AppGroupItem, equality compares type only, so any two children of the same type
        // match.
        boolean result = true;
        if (this != obj) {
            if (obj instanceof AppUsageItem) {
                if (((AppUsageItem) obj).type != type) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }


    public final class AppUsageViewHolder extends CardViewHolder3 {
        View container;
        ImageView icon;
        TextView nameView;
        ThreeStatesCheckBox checkBox;
        TextView usageText;
        ProgressBar usageBar;

        public AppUsageViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            container = view.findViewById(R.id.ff);
            icon = (ImageView) view.findViewById(R.id.eq);
            nameView = (TextView) view.findViewById(R.id.dm);
            usageText = (TextView) view.findViewById(R.id.a7d);
            usageBar = (ProgressBar) view.findViewById(R.id.dq);
            checkBox = (ThreeStatesCheckBox) view.findViewById(R.id.fe);
        }

        @Override
        public final void addAnimators(List<Animator> animators) {
            AnimatorUtils.addAnimators(animators, itemView, adapter.getPosition(), 0.2f);
        }
    }
}
