package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.Collections;
import java.util.List;

/**
 * One junk entry. Its check box selects the entry for cleaning; a long press puts it on the ignore
 * list of its kind and takes it off the list.
 */
public class JunkChildItem extends AbstractItem {
    final Context context;
    JunkWrapper wrapper;
    JunkCategory category;
    EnabledCheck enabledCheck;
    JunkItemCallback removeCallback;

    public JunkChildItem(Context context, JunkWrapper wrapper) {
        this.context = context;
        this.wrapper = wrapper;
    }

    List<JunkWrapper> getWrappers() {
        return Collections.singletonList(wrapper);
    }

    long getTotalSize() {
        long total = 0;
        for (JunkWrapper item : getWrappers()) {
            total += item.getSize();
        }
        return total;
    }

    String getTitle() {
        return wrapper.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.junk_list_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new JunkRowHolder(inflater.inflate(R.layout.junk_list_item, parent, false), adapter);
    }

    @Override
    public void bindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        JunkRowHolder holder = (JunkRowHolder) viewHolder;
        holder.title.setText(getTitle());
        holder.size.setText(new FormattedSize(getTotalSize()).text);
        boolean checked = false;
        for (JunkWrapper item : getWrappers()) {
            checked |= item.isChecked();
        }
        holder.check.setChecked(checked);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabledCheck != null && enabledCheck.isEnabled()) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                boolean check = ((android.widget.CheckBox) v).isChecked();
                for (JunkWrapper item : getWrappers()) {
                    item.setChecked(check);
                }
                adapter.notifyDataSetChanged();
            }
        });
        holder.itemView.setOnLongClickListener(removeCallback == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (JunkWrapper item : getWrappers()) {
                    ignore(item);
                    removeCallback.accept(item);
                }
                if (context instanceof JunkCleanDetailActivity) {
                    ((JunkCleanDetailActivity) context).refreshCategories();
                }
                return true;
            }
        });
    }

    /** Puts the entry on the ignore list of its kind, the lists the scan leaves out. */
    static void ignore(JunkWrapper wrapper) {
        switch (wrapper.getType()) {
            case "SYSTEM_JUNK":
                JunkCleanPrefs.addSystemJunkIgnore(wrapper.getPackageName());
                break;
            case "APP_JUNK":
                AppJunkWrapper appJunk = (AppJunkWrapper) wrapper;
                if (appJunk.isAppJunk) {
                    JunkIgnoreRule rule = new JunkIgnoreRule(wrapper.getPackageName(), wrapper.getName());
                    for (HSAppJunkCache cache : appJunk.caches) {
                        rule.addPath(cache.b);
                    }
                    JunkCleanPrefs.addCacheJunkIgnore(rule);
                } else {
                    JunkCleanPrefs.addResidualJunkIgnore(new StringPair(wrapper.getPackageName(), wrapper.getName()));
                }
                break;
            case "AD_JUNK":
                JunkCleanPrefs.addAdJunkIgnore(wrapper.getName());
                break;
            default:
                break;
        }
    }
}
