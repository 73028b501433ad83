package com.dalvevan.cleaner.fast.power;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of the junk lists: icon, name, size and a check box.
 */
final class JunkRowHolder extends AbstractViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView size;
    final CheckBox check;

    JunkRowHolder(View view, ItemAdapter adapter) {
        super(view, adapter);
        icon = (ImageView) view.findViewById(R.id.junk_row_icon);
        title = (TextView) view.findViewById(R.id.junk_row_title);
        size = (TextView) view.findViewById(R.id.junk_row_size);
        check = (CheckBox) view.findViewById(R.id.junk_row_check);
    }
}
