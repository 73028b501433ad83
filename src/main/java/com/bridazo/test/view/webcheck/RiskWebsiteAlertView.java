/*
 * Sets up a LinearLayout to be shown as its own full-screen overlay window. Each constructor
 * builds WindowManager.LayoutParams and looks up the WindowManager service. The params get a
 * window type chosen from the overlay permission and API level, an RGBA_8888 format, top-left
 * gravity and match-parent size. A listener of the AlertListener type can be stored.
 */
package com.bridazo.test.view.webcheck;

import android.Manifest;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalvevan.cleaner.fast.power.PermissionManager;

public class RiskWebsiteAlertView extends LinearLayout {

	/**
	 * Declares no callbacks.
	 */
	public interface AlertListener {
	}

	/**
	 * Looked up once in init from the view's context.
	 */
	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private AlertListener listener;

	public RiskWebsiteAlertView(Context context) {
		super(context);
		init();
	}

	public RiskWebsiteAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RiskWebsiteAlertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		layoutParams = new WindowManager.LayoutParams();

		// without the overlay permission, fall back to a toast window on KitKat and later
		if(!PermissionManager.hasAppPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) &&
				android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}else{
			// Below KitKat the system alert type is used whether or not the permission is held.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		layoutParams.format = PixelFormat.RGBA_8888;
		// With top-left gravity, any x and y offsets are measured from the top-left corner of the
		// screen.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public void setListener(AlertListener listener) {
		this.listener = listener;
	}
}
