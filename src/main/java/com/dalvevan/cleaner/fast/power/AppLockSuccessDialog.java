/*
 * Shows a dialog confirming that apps were locked, with a horizontal row of app thumbnails and a
 * title whose wording depends on whether one or several packages are listed. The constructor
 * copies at most maxIconCount package names, and the inner adapter reads that list to draw the
 * icons. A single button dismisses the dialog and then runs the optional callback. A view event is
 * logged each time the dialog starts.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AppLockSuccessDialog extends BaseDialog {
    private Runnable dismissCallback;
    /**
     * Filled once in the constructor; after that, only the title and the adapter read it.
     */
    private List<String> packageNames = new ArrayList<>();

    final class ThumbnailAdapter extends RecyclerView.Adapter {
        private ThumbnailAdapter() {
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailViewHolder(View.inflate(AppLockSuccessDialog.this.getContext(), R.layout.g7, null));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ThumbnailViewHolder) {
                ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
                // Positions 0 to 4 load the app icon by package name, position 5 shows a fixed
                // vector drawable, and later positions are cleared so a recycled view shows no
                // stale image. With 8 names, for example, five icons appear, then the drawable,
                // then two blank items.
                if (position < 5) {
                    ImageRequestFactory.buildImageRequest(AppLockSuccessDialog.this.getContext())
                            .load(packageNames.get(position)).into(thumbnailViewHolder.iconView);
                } else if (position == 5) {
                    thumbnailViewHolder.iconView.setImageDrawable(VectorDrawableCompat
                            .create(AppLockSuccessDialog.this.getContext().getResources(), R.drawable.tq, null));
                } else {
                    thumbnailViewHolder.iconView.setImageDrawable(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Every stored name gets an item, including names past position 5.
            return packageNames.size();
        }

        final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                // The cast requires the view with this id to be an AppCompatImageView.
                iconView = (AppCompatImageView) itemView.findViewById(R.id.zw);
            }
        }
    }

    public AppLockSuccessDialog(Context context, List<ApplicationInfo> lockedApps, int maxIconCount, Runnable dismissCallback) {
        super(context);
        this.dismissCallback = dismissCallback;
        // Copies names until either limit is reached: 8 apps with maxIconCount 6 give 6 names, and
        // 3 apps with maxIconCount 6 give 3. A maxIconCount of zero or below gives none.
        for (int i = 0; i < lockedApps.size() && i < maxIconCount; i++) {
            packageNames.add(lockedApps.get(i).packageName);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title's singular or plural word is chosen from the size of the copied list, so it
        // reflects the capped count rather than lockedApps.size().
        setContentView(R.layout.em);
        ((TextView) findViewById(R.id.p6)).setText(getContext().getString(R.string.l4,
                packageNames.size() == 1 ? getContext().getString(R.string.kp) : getContext().getString(R.string.kq)));
        RecyclerView thumbnailList = (RecyclerView) findViewById(R.id.p9);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setHasFixedSize(true);
        ThumbnailAdapter adapter = new ThumbnailAdapter();
        thumbnailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        findViewById(R.id.o5).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
    }

    @Override
    protected final void onStart() {
        super.onStart();
        AnalyticsReporter.logEvent("AppLock_AlertLockSuccess_Viewed");
    }
}
