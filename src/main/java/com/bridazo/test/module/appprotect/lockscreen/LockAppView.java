/*
 * Full-screen lock shown over a protected app that checks a drawn pattern or typed PIN against the
 * stored password and, on a match, notifies its OnUnlockSuccessListener 200 ms later. The
 * constructors install the orientation listener, onFinishInflate finds the children and wires the
 * pattern, keypad, indicator, menu button and presentation pager, and showLock stores the target
 * app and calls refreshView to pick the lock type and rebuild the popup. Wrong entries shake the
 * panels, log an analytics event and may reveal the selfie camera surface.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.AppLockController;
import com.dalvevan.cleaner.fast.power.AppLockSettingsActivity;
import com.dalvevan.cleaner.fast.power.AppLockVerifyActivity;
import com.dalvevan.cleaner.fast.power.AppSettingsLauncher;
import com.dalvevan.cleaner.fast.power.DeviceUtils;
import com.dalvevan.cleaner.fast.power.Logger;
import android.support.percent.PercentLayoutHelper;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.ToastUtils;
import com.bridazo.test.module.appprotect.view.AppLockFullValueView;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockAppView extends RelativeLayout implements SnapSurfaceView.OnPhotoTakenListener {
	public String lockedAppName;
	public int backgroundColor;
	public SnapSurfaceView snapSurface;
	public PresentationPanelArea presentationPanel;
	/**
	 * Set to true by showLock and back to false by dismissFullScreenAd.
	 */
	public AtomicBoolean isLocked;
	public FrameLayout fullScreenAdContainer;
	public AppLockFullValueView fullValueView;
	View contentPanel;
	OnUnlockSuccessListener unlockListener;
	/**
	 * Height of the content panel, captured by LockContentRevealListener when the reveal starts
	 * and used as the slide distance.
	 */
	float contentHeight;
	/**
	 * Package of the app being unlocked; it goes to the unlock listener, the icon lookup, the
	 * selfie surface and removeLockedApp.
	 */
	String packageName;
	private View backgroundView;
	private TextView titleView;
	ViewGroup headerView;
	ViewGroup footerView;
	LockPatternView patternView;
	PINIndicatorView pinIndicator;
	private PINKeyboardView pinKeyboard;
	private View popupAnchor;
	private PopupMenuHolder popupMenu;
	View menuButton;

	Handler handler;
	Animation errorAnimation;
	/**
	 * currentOrientation is the value seen at the first layout; orientation is the last value
	 * applied and starts at -1, so the first layout change is treated as initialisation.
	 */
	private int currentOrientation;
	private int orientation;
	/**
	 * Read once in initViews, before inflation finishes; PopupMenuHolder shows its forget-password
	 * item only when this is 1.
	 */
	private int menuMode;
	/**
	 * Wrong entries since the last showLock, counted only while intruder selfies are enabled.
	 */
	int wrongAttempts;

	public LockAppView(Context context) {
		super(context);
		orientation = -1;
		handler = new Handler();
		initViews();
	}

	public LockAppView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		orientation = -1;
		handler = new Handler();
		initViews();
	}

	public LockAppView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		orientation = -1;
		handler = new Handler();
		initViews();
	}

	private void initViews() {
		this.isLocked = new AtomicBoolean();
		this.menuMode = AppSettingsLauncher.getForgetPasswordMode();
		// Runs on every layout pass, so it has to return early when nothing changed; percent
		// values are edited in place on the existing params and then set again so the parent
		// re-measures.
		addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			final LockAppView lockAppView = LockAppView.this;

			@Override
			public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
				PercentRelativeLayout.LayoutParams layoutParams;
				PercentLayoutHelper.PercentLayoutInfo info;
				// First layout only records the orientation; only landscape (2, as in
				// Configuration) needs adjusting, and any other value keeps the inflated layout.
				if (lockAppView.orientation < 0) {
					lockAppView.currentOrientation = lockAppView.getResources().getConfiguration().orientation;
					lockAppView.orientation = lockAppView.currentOrientation;
					Logger.debug("LockLog.LockAppView", "LockAppView() FirstInit initOrientationCode = " + lockAppView.currentOrientation);
					if (lockAppView.currentOrientation == 2) {
						Logger.debug("LockLog.LockAppView", "handleInitFromLandscape()");
						layoutParams = (PercentRelativeLayout.LayoutParams) lockAppView.presentationPanel.getLayoutParams();
						info = layoutParams.getPercentLayoutInfo();
						// Side by side at start: the presentation panel takes half the width at
						// 77.74% height with an 11.13% top margin, and the content panel fills the
						// height starting 48% across.
						info.widthPercent = 0.5f;
						info.heightPercent = 0.7774f;
						info.topMarginPercent = 0.1113f;
						lockAppView.presentationPanel.setLayoutParams(layoutParams);
						layoutParams = (PercentRelativeLayout.LayoutParams) lockAppView.contentPanel.getLayoutParams();
						info = layoutParams.getPercentLayoutInfo();
						info.widthPercent = 0.5f;
						info.heightPercent = 1.0f;
						info.leftMarginPercent = 0.48f;
						lockAppView.contentPanel.setLayoutParams(layoutParams);
						return;
					}
					return;
				}
				// Later layouts act only when the orientation differs from the last one applied,
				// so ordinary relayouts leave the params untouched.
				int newOrientation = lockAppView.getResources().getConfiguration().orientation;
				if (lockAppView.orientation == newOrientation) {
					Logger.debug("LockLog.LockAppView", "handleOrientationChanged() The Orientation did not changed, Return!");
					return;
				}
				lockAppView.orientation = newOrientation;
				Logger.debug("LockLog.LockAppView", "handleOrientationChanged() orientationCode = " + lockAppView.orientation);
				switch (lockAppView.orientation) {
					// Portrait stacks the panels at full width, presentation 48.8% and content 56%
					// of the height, with margins zeroed so landscape values do not linger.
					case 1: {
						layoutParams = (PercentRelativeLayout.LayoutParams) lockAppView.presentationPanel.getLayoutParams();
						info = layoutParams.getPercentLayoutInfo();
						info.widthPercent = 1.0f;
						info.heightPercent = 0.488f;
						info.topMarginPercent = 0.0f;
						lockAppView.presentationPanel.setLayoutParams(layoutParams);
						layoutParams = (PercentRelativeLayout.LayoutParams) lockAppView.contentPanel.getLayoutParams();
						info = layoutParams.getPercentLayoutInfo();
						info.widthPercent = 1.0f;
						info.heightPercent = 0.56f;
						info.leftMarginPercent = 0.0f;
						lockAppView.contentPanel.setLayoutParams(layoutParams);
						return;
					}
					case 2: {
						layoutParams = (PercentRelativeLayout.LayoutParams) lockAppView.presentationPanel.getLayoutParams();
						info = layoutParams.getPercentLayoutInfo();
						// Wide screens give the presentation panel 57% of the width at full
						// height; others get 52% with the same vertical inset as the first-layout
						// case.
						if (DeviceUtils.isWideScreen()) {
							info.widthPercent = 0.57f;
							info.heightPercent = 1.0f;
							info.topMarginPercent = 0.0f;
						} else {
							info.widthPercent = 0.52f;
							info.heightPercent = 0.7774f;
							info.topMarginPercent = 0.1113f;
						}
						lockAppView.presentationPanel.setLayoutParams(layoutParams);
						layoutParams = (PercentRelativeLayout.LayoutParams) lockAppView.contentPanel.getLayoutParams();
						info = layoutParams.getPercentLayoutInfo();
						// Here the content panel starts at the halfway mark with a 6% top margin,
						// whereas the first-layout landscape case uses 48% and sets no top margin.
						info.widthPercent = 0.5f;
						info.heightPercent = 1.0f;
						info.leftMarginPercent = 0.5f;
						info.topMarginPercent = 0.06f;
						lockAppView.contentPanel.setLayoutParams(layoutParams);
						return;
					}
					default:
						return;
				}
			}
		});
	}

	/**
	 * Every findViewById result is used without a null check, so the inflated layout must contain
	 * all of these ids.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.backgroundView = findViewById(R.id.cs);
		this.snapSurface = (SnapSurfaceView) findViewById(R.id.hp);
		this.snapSurface.setOnPhotoTakenListener(this);
		this.headerView = (ViewGroup) findViewById(R.id.ali);
		this.titleView = (TextView) findViewById(R.id.alj);
		this.footerView = (ViewGroup) findViewById(R.id.alq);
		this.contentPanel = findViewById(R.id.an_);
		this.patternView = (LockPatternView) findViewById(R.id.vi);
		this.pinIndicator = (PINIndicatorView) findViewById(R.id.a6w);
		this.pinKeyboard = (PINKeyboardView) findViewById(R.id.a6y);
		// Pattern lines are white at alpha 179 of 255, roughly 70% opacity.
		this.patternView.setLineColor(Color.argb(179, 255, 255, 255));
		this.patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
			final LockAppView lockAppView = LockAppView.this;

			@Override
			public final void onGestureFinish(int i, String str) {
				if (str.equals(AppSettingsLauncher.getPatternPassword())) {
					lockAppView.patternView.setDisplayMode(2);
					// The listener is looked up when the runnable fires 200 ms later, so a
					// listener set or cleared in that window is the one that counts.
					lockAppView.handler.postDelayed(new Runnable() {
						@Override
						public final void run() {
							if (lockAppView.unlockListener != null) {
								lockAppView.unlockListener.onUnlockSuccess(lockAppView.packageName);
							}
						}
					}, 200);
					lockAppView.setUnlockFlurry(true);
					return;
				}
				lockAppView.patternView.setDisplayMode(3);
				// The error animation is loaded once and shared with the PIN handler; whichever
				// handler fails first creates it and attaches the listener that resets the PIN
				// indicator when it ends.
				if (lockAppView.errorAnimation == null) {
					lockAppView.errorAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.a6);
					lockAppView.errorAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public final void onAnimationStart(Animation animation) {
						}

						@Override
						public final void onAnimationEnd(Animation animation) {
							lockAppView.pinIndicator.reset();
						}

						@Override
						public final void onAnimationRepeat(Animation animation) {
						}
					});
				}
				// On pager page 0 the presentation panel plays the shake itself; on any other page
				// the header and footer shake instead.
				if (lockAppView.presentationPanel.getAdsPagerCurrentItem() == 0) {
					lockAppView.presentationPanel.playAnimation(lockAppView.errorAnimation);
				} else {
					lockAppView.headerView.startAnimation(lockAppView.errorAnimation);
					lockAppView.footerView.startAnimation(lockAppView.errorAnimation);
				}
				if (AppSettingsLauncher.isIntruderSelfieEnabled()) {
					lockAppView.wrongAttempts++;
					// Equality rather than >= means the surface is revealed once per showLock:
					// with a trigger count of 3, the third wrong entry reveals it and the fourth
					// does not.
					if (lockAppView.wrongAttempts == AppSettingsLauncher.getIntruderSelfieTriggerCount()) {
						lockAppView.snapSurface.setIntrudePackageName(lockAppView.packageName);
						lockAppView.snapSurface.setVisibility(View.VISIBLE);
					}
				}
				lockAppView.setUnlockFlurry(false);
			}
		});
		this.pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
			final LockAppView lockAppView = LockAppView.this;

			@Override
			public final void onKeyClick(int i) {
				// Negative key codes delete the last digit; zero and above are added as digits.
				if (i >= 0) {
					lockAppView.pinIndicator.addDigit(i);
				} else {
					lockAppView.pinIndicator.deleteDigit();
				}
			}
		});
		this.pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
			final LockAppView lockAppView = LockAppView.this;

			@Override
			public final void onPINFinished(String str) {
				// Same flow as the pattern check, except the PIN indicator is also reset after the
				// listener runs, ready for the next lock.
				if (str.equals(AppSettingsLauncher.getPinPassword())) {
					lockAppView.pinIndicator.setState(2);
					lockAppView.handler.postDelayed(new Runnable() {
						@Override
						public final void run() {
							if (lockAppView.unlockListener != null) {
								lockAppView.unlockListener.onUnlockSuccess(lockAppView.packageName);
							}
							lockAppView.pinIndicator.reset();
						}
					}, 200);
					lockAppView.setUnlockFlurry(true);
					return;
				}
				lockAppView.pinIndicator.setState(3);
				if (lockAppView.errorAnimation == null) {
					lockAppView.errorAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.a6);
					lockAppView.errorAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public final void onAnimationStart(Animation animation) {
						}

						@Override
						public final void onAnimationEnd(Animation animation) {
							lockAppView.pinIndicator.reset();
						}

						@Override
						public final void onAnimationRepeat(Animation animation) {
						}
					});
				}
				if (lockAppView.presentationPanel.getAdsPagerCurrentItem() == 0) {
					lockAppView.presentationPanel.playAnimation(lockAppView.errorAnimation);
				} else {
					lockAppView.headerView.startAnimation(lockAppView.errorAnimation);
					lockAppView.footerView.startAnimation(lockAppView.errorAnimation);
				}
				if (AppSettingsLauncher.isIntruderSelfieEnabled()) {
					lockAppView.wrongAttempts++;
					if (lockAppView.wrongAttempts == AppSettingsLauncher.getIntruderSelfieTriggerCount()) {
						lockAppView.snapSurface.setIntrudePackageName(lockAppView.packageName);
						lockAppView.snapSurface.setVisibility(View.VISIBLE);
					}
				}
				lockAppView.setUnlockFlurry(false);
			}
		});
		this.popupAnchor = findViewById(R.id.abp);
		// First popup, built from menuMode as already set by initViews; refreshView replaces it
		// each time it runs.
		this.popupMenu = new PopupMenuHolder(AppContext.getContext(), this.popupAnchor);
		this.menuButton = findViewById(R.id.abq);
		this.menuButton.setOnClickListener(new OnClickListener() {
			final LockAppView lockAppView = LockAppView.this;

			@Override
			public final void onClick(View view) {
				this.lockAppView.popupMenu.show();
				Logger.debug("LockLog.LockAppView", "onFinishInflate() rightUponClick() show popupMenu");
			}
		});
		this.presentationPanel = (PresentationPanelArea) findViewById(R.id.a25);
		this.presentationPanel.setFocusable(false);
		this.presentationPanel.init(AppContext.getContext(), new PresentationPanelArea.OnPageChangeListener() {
			final LockAppView lockAppView = LockAppView.this;

			@Override
			public final void onPageScrolled(int i, float f) {
				// On page 0 the header and title fade with the scroll offset, e.g. 30% opaque at
				// offset 0.3; other pages keep them fully opaque.
				if (i == 0) {
					lockAppView.headerView.setAlpha(f);
					lockAppView.titleView.setAlpha(f);
					return;
				}
				lockAppView.headerView.setAlpha(1.0f);
				lockAppView.titleView.setAlpha(1.0f);
			}

			@Override
			public final void onPageSelected(int i) {
				// Hidden on page 0, matching the alpha refreshView picks for the same page.
				if (i == 0) {
					lockAppView.headerView.setAlpha(0.0f);
					lockAppView.titleView.setAlpha(0.0f);
					return;
				}
				lockAppView.headerView.setAlpha(1.0f);
				lockAppView.titleView.setAlpha(1.0f);
			}
		});
		this.fullScreenAdContainer = (FrameLayout) findViewById(R.id.uc);
	}

	public void setOnUnlockSuccessListener(OnUnlockSuccessListener onUnlockSuccessListener) {
		this.unlockListener = onUnlockSuccessListener;
	}

	public final void refreshView() {
		// Applies the fields set by showLock, so it has to run after they are assigned.
		this.backgroundView.setBackgroundDrawable(new ColorDrawable(this.backgroundColor));
		if (TextUtils.isEmpty(this.lockedAppName)) {
			this.headerView.setVisibility(View.GONE);
		} else {
			this.headerView.setVisibility(View.VISIBLE);
			this.titleView.setText(this.lockedAppName);
		}
		// Only the header's alpha is set here; the title's alpha is left to the page listeners.
		if (this.presentationPanel.getAdsPagerCurrentItem() == 0) {
			this.headerView.setAlpha(0.0f);
		} else {
			this.headerView.setAlpha(1.0f);
		}
		Drawable drawable = null;
		// If the package is not installed the icon stays null and setAppInfo still receives the
		// app name.
		try {
			drawable = AppContext.getContext().getPackageManager().getApplicationIcon(this.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.presentationPanel.setAppInfo(drawable, this.lockedAppName);
		// 101 shows the pattern view and hides the PIN views, 102 does the reverse, and any other
		// value leaves visibilities as they were.
		switch (AppSettingsLauncher.getLockType()) {
			case 101:
				this.patternView.setVisibility(View.VISIBLE);
				this.pinKeyboard.setVisibility(View.INVISIBLE);
				this.pinIndicator.setVisibility(View.INVISIBLE);
				// The path-hiding setting is re-read on every refresh, so a toggle made from the
				// popup carries over to the next lock.
				if (AppSettingsLauncher.isPatternPathHidden()) {
					this.patternView.setPathHide(true);
					break;
				}
				this.patternView.setPathHide(false);
				break;
			case 102:
				this.patternView.setVisibility(View.INVISIBLE);
				this.pinKeyboard.setVisibility(View.VISIBLE);
				this.pinIndicator.setVisibility(View.VISIBLE);
				this.pinIndicator.reset();
				break;
		}
		// Rebuilt so the popup's hint text reflects the current path-hiding setting.
		this.popupMenu = new PopupMenuHolder(AppContext.getContext(), this.popupAnchor);
	}

	/**
	 * str is the display name, str2 the package and i the background colour; the counter resets
	 * and fields are stored before refreshView reads them.
	 */
	public final void showLock(String str, String str2, int i) {
		this.lockedAppName = str;
		this.packageName = str2;
		this.backgroundColor = i;
		this.isLocked.set(true);
		this.wrongAttempts = 0;
		refreshView();
		// On wide screens the ad pager is reset every time the lock is shown.
		if (DeviceUtils.isWideScreen()) {
			this.presentationPanel.adsPager.reset();
		}
	}

	/**
	 * The locked flag and AppLockController's screenOn are cleared even when no full-screen ad
	 * view exists.
	 */
	public final void dismissFullScreenAd() {
		this.isLocked.set(false);
		if (this.fullValueView != null) {
			// Undoes the offset and fade applied by LockContentRevealListener and shows the
			// presentation panel it hid.
			this.contentPanel.setTranslationY(0.0f);
			this.contentPanel.setAlpha(1.0f);
			this.presentationPanel.setVisibility(View.VISIBLE);
			this.fullScreenAdContainer.removeAllViews();
			// Release waits 1000 ms and re-checks the field, so nothing happens if it was already
			// nulled in between.
			handler.postDelayed(new Runnable() {
				final LockAppView lockAppView = LockAppView.this;

				@Override
				public final void run() {
					if (lockAppView.fullValueView != null) {
						lockAppView.fullValueView.release();
						lockAppView.fullValueView = null;
					}
				}
			}, 1000);
		}
		AppLockController.getInstance().screenOn = false;
	}

	@Override
	public final void onPhotoTaken() {
		this.snapSurface.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onPhotoFailed() {
		this.snapSurface.setVisibility(View.INVISIBLE);
	}

	/**
	 * Logs one analytics event whose InputResult parameter is Right or Wrong.
	 */
	final void setUnlockFlurry(boolean z) {
		if (z) {
			AnalyticsReporter.logEventWithParams("AppLock_PageUnlockOnOtherApp_InputPassword", "InputResult", "Right");
		} else {
			AnalyticsReporter.logEventWithParams("AppLock_PageUnlockOnOtherApp_InputPassword", "InputResult", "Wrong");
		}
	}

	/**
	 * onUnlockSuccess receives the unlocked package; onConfirmUnlock receives a Runnable that
	 * removes this app's lock, calls onLockRemoved and shows a toast, with running it left to the
	 * listener.
	 */
	public interface OnUnlockSuccessListener {

		void onLockRemoved();

		void onConfirmUnlock(Runnable runnable);

		void onUnlockSuccess(String str);
	}

	/**
	 * Overflow popup hung from popupAnchor with forget-password, pattern-path toggle,
	 * lock-settings and stop-locking items.
	 */
	final class PopupMenuHolder {
		View anchorView;
		PopupWindow popupWindow;
		View toggleView;
		TextView hintText;

		PopupMenuHolder(Context context, View view) {
			this.anchorView = view;
			// The popup is created focusable, and accepts outside touches.
			this.popupWindow = new PopupWindow(View.inflate(context, R.layout.kd, null), -2, -2, true);
			this.popupWindow.setTouchable(true);
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			View forgetPasswordView = this.popupWindow.getContentView().findViewById(R.id.a79);
			// Only mode 1 shows the forget-password item, which opens the verify activity with
			// extras asking for the forget-password hint and marking a launch from the floating
			// window.
			switch (menuMode) {
				case 1:
					forgetPasswordView.setVisibility(View.VISIBLE);
					forgetPasswordView.setOnClickListener(new OnClickListener() {
						@Override
						public final void onClick(View view) {
							AppContext.getContext().startActivity(new Intent(AppContext.getContext(), AppLockVerifyActivity.class).putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true).putExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", true).addFlags(335544320));
							PopupMenuHolder.this.popupWindow.dismiss();
						}
					});
					break;
				default:
					forgetPasswordView.setVisibility(View.GONE);
					break;
			}
			this.toggleView = this.popupWindow.getContentView().findViewById(R.id.a7_);
			// Flips the stored setting, applies it to the pattern view at once, swaps the hint
			// string to match the new state and closes the popup.
			this.toggleView.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (AppSettingsLauncher.isPatternPathHidden()) {
						AppSettingsLauncher.setPatternPathHidden(false);
						LockAppView.this.patternView.setPathHide(false);
						PopupMenuHolder.this.hintText.setText(AppContext.getContext().getString(R.string.b8));
					} else {
						AppSettingsLauncher.setPatternPathHidden(true);
						LockAppView.this.patternView.setPathHide(true);
						PopupMenuHolder.this.hintText.setText(AppContext.getContext().getString(R.string.bx));
					}
					PopupMenuHolder.this.popupWindow.dismiss();
				}
			});
			// Assigned after the toggle listener above, which reads it only when clicked.
			this.hintText = (TextView) this.popupWindow.getContentView().findViewById(R.id.a7a);
			if (AppSettingsLauncher.isPatternPathHidden()) {
				this.hintText.setText(AppContext.getContext().getString(R.string.bx));
			} else {
				this.hintText.setText(AppContext.getContext().getString(R.string.b8));
			}
			this.popupWindow.getContentView().findViewById(R.id.a7b).setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Started from the application context rather than an activity, marked as
					// launched from the floating window.
					AppContext.getContext().startActivity(new Intent(AppContext.getContext(), AppLockSettingsActivity.class).putExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", true).addFlags(268435456));
					PopupMenuHolder.this.popupWindow.dismiss();
					AnalyticsReporter.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnRelock_Clicked");
				}
			});
			this.popupWindow.getContentView().findViewById(R.id.a77).setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (LockAppView.this.unlockListener != null) {
						// Removal is handed to the listener as a Runnable; the popup closes and
						// the click is logged whether or not it runs.
						LockAppView.this.unlockListener.onConfirmUnlock(new Runnable() {
							@Override
							public final void run() {
								AppSettingsLauncher.removeLockedApp(LockAppView.this.packageName);
								if (LockAppView.this.unlockListener != null) {
									LockAppView.this.unlockListener.onLockRemoved();
								}
								ToastUtils.makeText(AppContext.getContext(), R.string.ay, 0).show();
							}
						});
					}
					PopupMenuHolder.this.popupWindow.dismiss();
					AnalyticsReporter.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
				}
			});
		}

		/**
		 * The path toggle is offered only for the pattern lock type; the popup opens below the
		 * anchor, shifted left by a dimension resource.
		 */
		final void show() {
			switch (AppSettingsLauncher.getLockType()) {
				case 101:
					this.toggleView.setVisibility(View.VISIBLE);
					break;
				case 102:
					this.toggleView.setVisibility(View.GONE);
					break;
			}
			this.popupWindow.showAsDropDown(this.anchorView, -LockAppView.this.getResources().getDimensionPixelSize(R.dimen.mj), 0);
		}
	}
}
