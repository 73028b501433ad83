/*
 * Shows a non-selectable list row with a count and two mutually exclusive buttons, left and right.
 * bindViewHolder writes the count through a formatted string resource and restores which button
 * looks selected from selectedMode. The view holder's click handlers update selectedMode, flip the
 * two buttons' selected states and then notify listener. Because selectedMode lives on the item
 * rather than the holder, the choice survives view recycling and is redrawn on the next bind.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class ChoiceItem extends AbstractOptionItem {

    /**
     * Number formatted into the count text on each bind.
     */
    public int count;
    /**
     * 0 means the left button is selected and 1 the right; any other value leaves both buttons as
     * the recycled view last had them.
     */
    public int selectedMode;
    /**
     * Must be set before either button is tapped, since both click handlers call it directly.
     */
    public ChoiceListener listener;

    public ChoiceItem() {
        setSelectable(false);
    }

    @Override
    public boolean equals(Object o) {
        // Any two ChoiceItem instances compare equal, so an adapter treats them as the same row.
        return o == this || (o != null && getClass() == o.getClass());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fx;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ChoiceViewHolder(inflater.inflate(R.layout.fx, parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder viewHolder = (ChoiceViewHolder) holder;
        // The count is passed as the format argument of the string resource, so the resource
        // decides the wording around it.
        viewHolder.countView.setText(AppContext.getContext().getString(R.string.tr, count));

        // Only the values 0 and 1 change the buttons here.
        switch (selectedMode) {
            case 0:
                viewHolder.rightButton.setSelected(false);
                viewHolder.leftButton.setSelected(true);
                break;
            case 1:
                viewHolder.rightButton.setSelected(true);
                viewHolder.leftButton.setSelected(false);
                break;
        }
    }

    public interface ChoiceListener {
        void onLeftSelected();

        void onRightSelected();
    }

    final class ChoiceViewHolder extends CardViewHolder3 {
        private TextView countView;
        private Button leftButton;
        private Button rightButton;

        private ChoiceViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter, false);

            countView = (TextView) view.findViewById(R.id.a4o);
            leftButton = (Button) view.findViewById(R.id.a4a);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored on the outer item before the listener runs, so any later bind redraws
                    // the same choice.
                    selectedMode = 0;
                    leftButton.setSelected(true);
                    rightButton.setSelected(false);

                    listener.onLeftSelected();
                }
            });
            rightButton = (Button) view.findViewById(R.id.a4_);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMode = 1;
                    rightButton.setSelected(true);
                    leftButton.setSelected(false);

                    listener.onRightSelected();
                }
            });
        }
    }
}
