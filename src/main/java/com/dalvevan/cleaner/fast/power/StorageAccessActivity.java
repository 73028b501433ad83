/*
 * Asks for the storage permission group before the junk-clean flow, showing a list of five items
 * and a pulsing allow button. The button requests the group with code 4. A grant in the dialog, or
 * finding the group granted on resume, opens CleanFlowActivity and closes this screen. On a
 * refusal it opens a settings guide and polls through delayedHandler; a grant seen by the poll
 * brings this activity to the front, where onResume takes over.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.view.RippleButton;

public class StorageAccessActivity extends ToolbarActivity {
	@SuppressLint("HandlerLeak")
	private Handler delayedHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (PermissionManager.isPermissionGroupGranted(PermissionManager.storagePermissions)) {
					// Uses the application context, hence NEW_TASK. CLEAR_TOP with SINGLE_TOP
					// brings back the existing instance, whose onResume then sees the grant.
					Intent intent = new Intent(AppContext.getContext(), StorageAccessActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getContext().startActivity(intent);
				} else {
					sendEmptyMessageDelayed(1, 1000);
				}
			}
			if (msg.what == 2) {
				cancelPendingMessages();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cl);
		RippleButton allow = (RippleButton) findViewById(R.id.a6h);
		RecyclerView permissionList = (RecyclerView) findViewById(R.id.a6l);
		PermissionItemAdapter adapter = new PermissionItemAdapter();
		permissionList.setLayoutManager(new LinearLayoutManager(this));
		permissionList.setAdapter(adapter);

		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdEventTracker.logEvent("Btn_Allow_Clean_Access_Clicked");
				PermissionManager.requestPermissionGroup(StorageAccessActivity.this, 4);
				Analytics.logEvent("Storage_Access_Viewed","From","Junk");
			}
		});
		allow.setRepeatCount(2);
		allow.startRippleAnimation();
		AdEventTracker.logEvent("Page_Clean_Access_Viewed");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also covers the return from the settings guide after the user granted access there.
		if (PermissionManager.isPermissionGroupGranted(PermissionManager.storagePermissions)) {
			startActivity(new Intent(this, CleanFlowActivity.class));
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Messages are removed before the field is cleared, because cancelPendingMessages
		// dereferences it.
		cancelPendingMessages();
		delayedHandler = null;
	}

	@Override
	public void setStatusBarColor() {
		if (Build.VERSION.SDK_INT >= 19) {
			StatusBarUtils.setTranslucentStatus(this);
			StatusBarUtils.applyStatusBarStyle(this);
			// The translucent status bar lets content draw beneath it, so this view is pushed down
			// by the status bar height.
			findViewById(R.id.a6r).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 4) {
			if (grantResults.length != 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					AdEventTracker.logEvent("Storage_Access_Successful");
					// The Wi-Fi speed monitor is switched on only when WifiPrefs reports the speed
					// feature as not yet clicked and open by default.
					if(!WifiPrefs.isWifiSpeedClicked(this) && WifiPrefs.isDefaultOpenWifi())
						WifiSpeedMonitorPrefs.enableMonitor();
					startActivity(new Intent(this, CleanFlowActivity.class));
					finish();
				} else {
					// Clears an earlier poll so that a repeated refusal restarts the one-minute
					// window rather than running two polls.
					cancelPendingMessages();
					delayedHandler.sendEmptyMessageDelayed(1, 1 * 1000);
					delayedHandler.sendEmptyMessageDelayed(2, 1 * 60 * 1000);
					PermissionManager.requestPermissionWithGuide(this, requestCode, null);
				}
			}
		}
	}

	private void cancelPendingMessages() {
		delayedHandler.removeMessages(1);
		delayedHandler.removeMessages(2);
	}

	public final class PermissionItemAdapter extends RecyclerView.Adapter {
		/**
		 * Parallel to titles: position i uses iconResIds[i] and titles[i], so both arrays must
		 * keep the same length and order. getItemCount follows titles.
		 */
		private int[] iconResIds = new int[]{R.drawable.h5, R.drawable.h4,
				R.drawable.h2, R.drawable.h1, R.drawable.h3};
		/**
		 * Filled through the outer activity's getString when the adapter is built in onCreate,
		 * after the activity has its context.
		 */
		private String[] titles = new String[]{getString(R.string.a85),
				getString(R.string.aw), getString(R.string.av), getString(R.string.v1),
				getString(R.string.rz)};

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.go, parent, false);
			return new ItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ItemViewHolder mholder = (ItemViewHolder) holder;

			mholder.titleView.setText(titles[position]);
			mholder.iconView.setImageDrawable(
					StorageAccessActivity.this.getResources().getDrawable(iconResIds[position]));
		}

		@Override
		public final int getItemCount() {
			return titles == null ? 0 : titles.length;
		}

		public final class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			AppCompatImageView iconView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.a6j);
				iconView = (AppCompatImageView) itemView.findViewById(R.id.a6i);
			}
		}
	}
}
