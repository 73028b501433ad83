/*
 * Keeps an ongoing custom notification with buttons for battery, boost, CPU, flashlight, junk
 * clean and close, and keeps its icons in step with device state. One instance follows the toggle
 * switch setting through setEnabled. When enabled, it registers a receiver whose screen, battery,
 * click and done broadcasts all go to onActionReceived. Clicks are debounced and passed to
 * NotificationToggleHelper, except the flashlight, which is handled here. State broadcasts rerun
 * the refresh methods, which set the flags that buildNotification reads. refreshNotification then
 * reposts the notification under id 103912. Rendered icons are cached per type and dropped one
 * second after the latest repost.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import java.util.Random;

public class NotificationToggleManager {
    /**
     * init and getInstance both create this instance. Each construction registers its own content
     * observers and receiver with the application context.
     */
    private static NotificationToggleManager instance;

    /**
     * Mirrors the toggle switch. Only setEnabled changes it, and onActionReceived ignores every
     * broadcast while it is false.
     */
    private boolean enabled;

    /**
     * These flags choose which icon of each pair buildNotification draws. The refresh methods set
     * them, and flashlight clicks also flip flashlightOn.
     */
    private boolean batteryLow;
    private boolean cpuOverLimit;
    private boolean junkFound;
    private boolean flashlightOn;
    /**
     * The memory percent shown in the ring. buildNotification reads the real usage whenever this
     * is zero or below.
     */
    private int percent;

    /**
     * The overlay window that holds the 1x1 preview surface on versions before M. It is set when a
     * click turns the torch on that way and cleared when the overlay is removed.
     */
    private RelativeLayout flashlightView;
    /**
     * Wall-clock time of the last throttled full refresh in onActionReceived.
     */
    private long lastRefreshTime;
    /**
     * Created on the first enable and kept after a disable, so later enables register the same
     * receiver object again.
     */
    private BroadcastReceiver screenReceiver;

    /**
     * Rendered icons keyed by loadIconBitmap type. cacheClearer empties it, and so does a disable.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    public Runnable cacheClearer = new Runnable() {
        @Override
        public void run() {
            bitmapCache.clear();
        }
    };
    /**
     * Bound to the thread that constructs the manager. refreshNotification uses it to schedule
     * cacheClearer.
     */
    public Handler handler = new Handler();
    public final Runnable refreshRunnable = cacheClearer;
    /**
     * The elapsedRealtime of the last click that isFastClick accepted.
     */
    private long lastClickTime;
    /**
     * Starts true. A screen-off broadcast sets it false so that battery broadcasts stop triggering
     * full refreshes until the screen comes back on.
     */
    private boolean screenOn = true;

    private NotificationToggleManager() {
        // The true argument also reports changes to URIs below the switch path. Each change
        // rereads the switch, and setEnabled ignores a value equal to the current one.
        AppContext.getContext().getContentResolver().registerContentObserver(CallAssistantManager.getPathUri(AppContext.getContext(), "PATH_NOTIFICATION_TOGGLE_SWITCH"), true, new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {

                super.onChange(selfChange);

                setEnabled(CallAssistantManager.isNotificationToggleOpen(AppContext.getContext()));

            }
        });

        // Syncs with the switch once at construction, so a switch that is already on shows the
        // notification without waiting for a change.
        setEnabled(CallAssistantManager.isNotificationToggleOpen(AppContext.getContext()));

        // The button texts are read with getString only when buildNotification runs. For that
        // reason a change to either language key, while enabled, cancels the posted notification
        // and calls PermanentUtils.refreshNotification.
        PreferenceStore.registerObserver(new ContentObserver(null) {

            @Override
            public void onChange(boolean selfChange) {

                if (enabled) {
                    NotificationManager manager = (NotificationManager) AppContext.getContext().
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(103912);

                    PermanentUtils.refreshNotification();
                }
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        // For users that ChannelChecker does not report as new, the switch is read again when the
        // user-init-complete broadcast arrives. The receiver unregisters itself after the first
        // matching intent, so this runs at most once.
        if (!ChannelChecker.isNewUser(AppContext.getContext())) {
            AppContext.getContext().registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null && TextUtils.equals(intent.getAction(), "net.appcloudbox.autopilot.USER_INIT_COMPLETE")) {

                        setEnabled(CallAssistantManager.isNotificationToggleOpen(AppContext.getContext()));

                        context.unregisterReceiver(this);
                    }
                }

            }, new IntentFilter("net.appcloudbox.autopilot.USER_INIT_COMPLETE"));
        }
    }

    /**
     * An unsynchronized counterpart of getInstance. Both keep an existing instance.
     */
    public static void init() {

        if (instance == null) {
            instance = new NotificationToggleManager();
        }
    }

    public static NotificationToggleManager getInstance() {

        if (instance == null) {
            // The lock is taken only while no instance exists. The second null check stops two
            // threads that both passed the first check from each constructing a manager.
            synchronized (NotificationToggleManager.class) {
                if (instance == null) {
                    instance = new NotificationToggleManager();
                }
            }
        }
        return instance;
    }

    private Bitmap loadIconBitmap(int type) {

        // A cache miss yields null here. An unknown type returns null before anything is cached,
        // and the image view then gets a null bitmap.
        Bitmap bitmap = bitmapCache.get(type, null);
        if (bitmap == null) {
            int resId;
            switch (type) {
                case 1:
                    resId = R.drawable.j1; // memory
                    break;
                case 2:
                    resId = R.drawable.j3; // cpu cooler
                    break;
                case 3:
                    resId = R.drawable.j2; // cpu cooler
                    break;
                case 4:
                    resId = R.drawable.j7; // junk clean
                    break;
                case 5:
                    resId = R.drawable.j0; // junk clean
                    break;
                case 6:
                    resId = R.drawable.iy; // battery saver
                    break;
                case 7:
                    resId = R.drawable.iz; // battery saver
                    break;
                case 8:
                    resId = R.drawable.j5;  // flashlight
                    break;
                case 9:
                    resId = R.drawable.j4; // flashlight
                    break;
                default:
                    return null;
            }

            // Each vector is drawn at the ma-by-m_ dimension size, the same size buildNotification
            // uses for the memory ring.
            int width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.ma);
            int height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.m_);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = VectorDrawableCompat.create(AppContext.getContext().getResources(), resId, null);
            // If the vector cannot be created, the blank bitmap is still cached and stays in use
            // until the cache is cleared.
            if (drawable != null) {
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            bitmapCache.put(type, bitmap);
        }

        return bitmap;
    }

    private static PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app's receivers. All buttons share request code 0,
        // but their actions differ, so each gets its own PendingIntent. FLAG_UPDATE_CURRENT reuses
        // a matching one and replaces its extras.
        intent.setPackage(AppContext.getContext().getPackageName());
        return PendingIntent.getBroadcast(AppContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final Notification buildNotification() {

        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.ka);

        remoteViews.setTextViewText(R.id.a5a, AppContext.getContext().getString(R.string.uh));
        remoteViews.setTextViewText(R.id.a5b, AppContext.getContext().getString(R.string.uj));
        remoteViews.setTextViewText(R.id.a5d, AppContext.getContext().getString(R.string.a8o));
        remoteViews.setTextViewText(R.id.a5e, AppContext.getContext().getString(R.string.ui));
        remoteViews.setTextViewText(R.id.a5c, AppContext.getContext().getString(R.string.fz));

        // Every action set here is also in the receiver filter built in setEnabled, so these
        // clicks reach onActionReceived only while that receiver is registered.
        remoteViews.setOnClickPendingIntent(R.id.a17, createActionIntent("notification_toggle.ACTION_CLICK_BATTERY"));
        remoteViews.setOnClickPendingIntent(R.id.a18, createActionIntent("notification_toggle.ACTION_CLICK_BOOST"));
        remoteViews.setOnClickPendingIntent(R.id.a1a, createActionIntent("notification_toggle.ACTION_CLICK_CPU"));
        remoteViews.setOnClickPendingIntent(R.id.a1b, createActionIntent("notification_toggle.ACTION_CLICK_FLASHLIGHT"));
        remoteViews.setOnClickPendingIntent(R.id.a19, createActionIntent("notification_toggle.ACTION_CLICK_CLEAN"));
        remoteViews.setOnClickPendingIntent(R.id.a1_, createActionIntent("notification_toggle.ACTION_CLICK_CLOSE"));

        // flashlight
        remoteViews.setImageViewBitmap(R.id.yx, flashlightOn ? loadIconBitmap(8) : loadIconBitmap(9));

        // memory
        remoteViews.setImageViewBitmap(R.id.yv, loadIconBitmap(1));

        // memory usage
        int width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.ma);
        int height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.m_);
        // The ring is an off-screen view. It is measured and laid out at the icon size, and its
        // drawing cache becomes the bitmap placed in the layout.
        CircularProgressView circularProgressView = new CircularProgressView(AppContext.getContext());
        circularProgressView.measure(width, height);
        circularProgressView.layout(0, 0, width, height);
        circularProgressView.setDrawingCacheEnabled(true);
        // percent stays 0 until a refresh sets it, so the first build after construction reads the
        // real usage.
        if (percent <= 0) {
            percent = NotificationToggleHelper.getUsedPercent();
        }
        circularProgressView.setPercent(percent);
        remoteViews.setTextViewText(R.id.ajw, String.valueOf(percent) + "%");
        remoteViews.setImageViewBitmap(R.id.yt, circularProgressView.getDrawingCache());

        // junk clean
        remoteViews.setImageViewBitmap(R.id.yu, loadIconBitmap(junkFound ? 4 : 5));

        // battery
        remoteViews.setImageViewBitmap(R.id.ys, loadIconBitmap(batteryLow ? 6 : 7));

        // cpu
        remoteViews.setImageViewBitmap(R.id.yw, loadIconBitmap(cpuOverLimit ? 2 : 3));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(), "securityKittyChannelDefaultId");

        NotificationCompat.Builder contentBuilder = builder.setSmallIcon(R.drawable.a0l)
                .setContent(remoteViews);

        // An ongoing notification cannot be swiped away. A fixed when of 0 gives every repost the
        // same timestamp.
        contentBuilder.setOngoing(true);

        contentBuilder.setWhen(0L);

        // If setPriority throws, the exception is logged and the notification is still built
        // without that priority.
        if (Build.VERSION.SDK_INT >= 16) {

            try {
                // maximum priority
                builder.setPriority(2);
            } catch (Exception e) {

                e.printStackTrace();

                Logger.log("NotificationToggleManager", "builder.setPriority(NotificationCompat.PRIORITY_MAX) EXCEPTION");
            }
        }

        return builder.build();
    }

    public final Notification getNotification() {
        // Builds a fresh notification on every call. Only the icon bitmaps are shared through the
        // cache.
        return buildNotification();
    }

    private void refreshNotification() {

        // Removing the pending clear first keeps cached bitmaps alive through a burst of reposts.
        // The cache is cleared only 1000 ms after the last one. For example, reposts at 0 ms and
        // 600 ms clear the cache at 1600 ms.
        handler.removeCallbacks(cacheClearer);
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // An exception from notify is printed, and the cache clear is still scheduled.
                notificationManager.notify(103912, buildNotification());
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(cacheClearer, 1000);
        }
    }

    /**
     * Called only when the toggle switches from off to on. flashlightOn is true only if the device
     * reports a camera flash and FlashlightManager reports the torch as on.
     */
    private void initStates() {
        refreshCpuState();
        refreshBoostState();
        refreshCleanState();
        refreshBatteryState();

        flashlightOn = AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && FlashlightManager.FlashlightHolder.getInstance().torchOn;
    }

    private void setEnabled(boolean isEnable) {

        if (isEnable) {
            // Runs on every enabling call, even when the toggle is already on. The event is logged
            // only while the stored flag is false, and the flag is set right after.
            boolean firstStartHaveOpenedToggle = PreferenceStore.getPrefs(AppContext.getContext(), "optimizer_toggle_for_flurry").getBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", false);

            if (!firstStartHaveOpenedToggle) {
                AnalyticsReporter.logEvent("FirstStart_ToggleIcon_Viewed");
                PreferenceStore.getPrefs(AppContext.getContext(), "optimizer_toggle_for_flurry").putBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", true);
            }
        }

        // Only real transitions act, so repeated observer callbacks neither register the receiver
        // twice nor unregister it twice.
        if (isEnable != enabled) {

            enabled = isEnable;

            Logger.log("NotificationToggleManager", "enableNotificationToggle() isEnable = " + isEnable);

            if (isEnable) {

                // States are refreshed before PermanentUtils.refreshNotification is called.
                initStates();

                PermanentUtils.refreshNotification();

                if (screenReceiver == null) {
                    screenReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent != null) {
                                onActionReceived(intent);
                            }
                        }
                    };
                }

                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the
                // current battery intent at once. That passes through onActionReceived and its
                // refresh throttle.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                intentFilter.addAction("notification_toggle.ACTION_CLICK_BATTERY");
                intentFilter.addAction("notification_toggle.ACTION_CLICK_BOOST");
                intentFilter.addAction("notification_toggle.ACTION_CLICK_CPU");
                intentFilter.addAction("notification_toggle.ACTION_CLICK_FLASHLIGHT");
                intentFilter.addAction("notification_toggle.ACTION_CLICK_CLOSE");
                intentFilter.addAction("notification_toggle.ACTION_CLICK_CLEAN");
                intentFilter.addAction("notification_toggle.ACTION_BOOST_DONE");
                intentFilter.addAction("notification_toggle.ACTION_CPU_DONE");
                intentFilter.addAction("notification_toggle.ACTION_JUNK_DONE");
                intentFilter.addAction("notification_toggle.ACTION_BATTERY_DONE");

                AppContext.getContext().registerReceiver(screenReceiver, intentFilter);
            } else {

                PermanentUtils.refreshNotification();

                // The receiver is unregistered but kept for the next enable. The bitmap cache is
                // emptied right away instead of waiting for the timed clear.
                if (screenReceiver != null) {
                    AppContext.getContext().unregisterReceiver(screenReceiver);
                }
                bitmapCache.clear();
            }
        }

    }

    public final void onActionReceived(Intent intent) {

        if (!enabled) {
            return;
        }

        final String action = intent.getAction();
        // Every action goes through both switches. This one handles button clicks; the one below
        // handles screen, battery and done broadcasts. No action appears in both.
        switch (action) {
            case "notification_toggle.ACTION_CLICK_BATTERY":
                if (!isFastClick()) {
                    // Closing system dialogs collapses the notification shade before the feature
                    // opens.
                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    NotificationToggleHelper.openBatterySaver();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Battery");
                }
                break;
            case "notification_toggle.ACTION_CLICK_BOOST":
                if (!isFastClick()) {
                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    NotificationToggleHelper.openMemoryBoost();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Boost");
                    EventTracker.logTopicEvent("topic-1523342603650-157", "toggle_btn_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_CPU":
                if (!isFastClick()) {
                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    NotificationToggleHelper.openCpuCooler();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Cpu");
                    EventTracker.logTopicEvent("topic-1523342603650-157", "toggle_btn_click");

                }
                break;
            case "notification_toggle.ACTION_CLICK_CLEAN":
                if (!isFastClick()) {
                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    NotificationToggleHelper.openJunkClean();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Clean");
                    EventTracker.logTopicEvent("topic-1523342603650-157", "toggle_btn_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_CLOSE":
                if (!isFastClick()) {
                    AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    NotificationToggleHelper.openCloseAlert();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Close");
                    EventTracker.logTopicEvent("topic-1523342603650-157", "toggle_x_click");
                }
                break;

            case "notification_toggle.ACTION_CLICK_FLASHLIGHT":

                // Unlike the other buttons, the flashlight click leaves the shade open and is
                // handled entirely here.
                Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, start");

                if (!isFastClick()) {

                    // Without a flash the click can only reset an icon that still shows on. It
                    // sends no analytics event.
                    if (!AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                        Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, not has FEATURE_CAMERA_FLASH");

                        if (flashlightOn) {

                            flashlightOn = false;
                            refreshNotification();
                        }
                        break;
                    } else {
                        // The icon is flipped and posted first, and the hardware is then brought
                        // to match it. If the icon and torch still disagree afterwards, the check
                        // further down flips the icon back.
                        flashlightOn = !flashlightOn;

                        refreshNotification();

                        Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, change flashlight icon state, isFlashlightOpenInRemoteView = " + flashlightOn);

                        // A mismatch means the hardware must change. If the torch is on, the click
                        // turns it off; otherwise it turns it on.
                        if (flashlightOn != FlashlightManager.FlashlightHolder.getInstance().torchOn) {

                            Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, flashlight icon show error, toggleFlashLight");

                            if (FlashlightManager.FlashlightHolder.getInstance().torchOn) {
                                Logger.log("NotificationToggleManager", "stopLighting");

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                    // Before M, the torch runs through a camera session. Turning
                                    // it off releases that session and removes the overlay that
                                    // holds its preview surface.
                                    FlashlightManager flashlightManager = FlashlightManager.FlashlightHolder.getInstance();
                                    try {
                                        flashlightManager.torchOn = false;
                                        if (flashlightManager.cameraSession != null) {
                                            flashlightManager.cameraSession.release();
                                        }
                                        flashlightManager.cameraSession = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // turnOff and clearing flashlightView happen only when the
                                    // overlay exists and the window service is available.
                                    if (flashlightView != null) {

                                        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);

                                        if (windowManager != null) {

                                            try {
                                                windowManager.removeView(flashlightView);
                                            } catch (Exception e) {
                                                Logger.log("NotificationToggleManager", "flashlight remove view form window manager error");
                                            }

                                            FlashlightManager.FlashlightHolder.getInstance().turnOff();
                                            flashlightView = null;
                                        }
                                    }
                                } else {

                                    // From M on, torch mode is switched through CameraManager on
                                    // camera id "0". An exception is printed, and torchOn then
                                    // keeps its old value for the check below.
                                    CameraManager cameraManager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);

                                    try {
                                        cameraManager.setTorchMode("0", false);
                                        FlashlightManager.FlashlightHolder.getInstance().turnOff();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Logger.log("NotificationToggleManager", "openLighting");

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                    // Before M, the torch needs a live preview surface. A 1x1
                                    // overlay window holds a SurfaceView, which is handed to
                                    // FlashlightManager as previewView.
                                    flashlightView = new RelativeLayout(AppContext.getContext());
                                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                    //noinspection deprecation
                                    params.type = Build.VERSION.SDK_INT > 25 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                                    params.format = PixelFormat.RGBA_8888;
                                    // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches
                                    // outside the 1x1 window go to the windows behind it.
                                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                                    params.gravity = Gravity.START | Gravity.TOP;
                                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                    params.width = 1;
                                    params.height = 1;
                                    params.x = 0;
                                    params.y = 0;

                                    flashlightView.setLayoutParams(params);

                                    WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
                                    if (windowManager != null) {
                                        try {
                                            // Only a SecurityException from addView is caught, and
                                            // it is only logged. The rest of the setup continues
                                            // either way.
                                            windowManager.addView(flashlightView, params);
                                        } catch (SecurityException e) {
                                            Logger.log("NotificationToggleManager", "WindowManager addView Exception");
                                        }
                                    }

                                    // Inflating with a non-null root attaches the layout to
                                    // flashlightView and returns flashlightView itself, so the
                                    // surface view is added to the overlay.
                                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.f1, flashlightView);

                                    SurfaceView surfaceView = new SurfaceView(AppContext.getContext());
                                    relativeLayout.addView(surfaceView, new RelativeLayout.LayoutParams(1, 1));

                                    FlashlightManager.FlashlightHolder.getInstance().previewView = surfaceView;

                                    flashlightView.invalidate();

                                    FlashlightManager.FlashlightHolder.getInstance().surfaceMode = false;
                                    int mSysSdkVersion = Build.VERSION.SDK_INT;
                                    String manufacturer = Build.MANUFACTURER;
                                    String brand = Build.BRAND;
                                    String model = Build.MODEL;

                                    // torchOn is cleared before opening the camera, so it becomes
                                    // true only through turnOn on the success path.
                                    FlashlightManager.FlashlightHolder.getInstance().torchOn = false;

                                    "system sdk version is:".concat(String.valueOf(mSysSdkVersion));
                                    "mobile manufacture is:".concat(String.valueOf(manufacturer));
                                    "mobile brand is:".concat(String.valueOf(brand));
                                    "mobile model is:".concat(String.valueOf(model));

                                    // device specific camera id
                                    int _cameraId = 0;
                                    // The camera id stays 0 unless the manufacturer and model
                                    // match one of the listed pairs, compared without regard to
                                    // case.
                                    if ("samsung".equalsIgnoreCase(manufacturer)) {
                                        if ("GT-S5830".equalsIgnoreCase(model) || "GT-P1000".equalsIgnoreCase(model)) {
                                            _cameraId = 4;
                                        } else if ("SCH-I500".equalsIgnoreCase(model)) {
                                            _cameraId = 5;
                                        }
                                    } else if ("motorola".equalsIgnoreCase(manufacturer)) {
                                        if ("droid".equalsIgnoreCase(model)) {
                                            _cameraId = 3;
                                        }
                                    }

                                    // turnOn runs only when the camera opened and its session
                                    // reports ready. Otherwise torchOn stays false, and the check
                                    // below reverts the icon.
                                    if (FlashlightManager.FlashlightHolder.getInstance().openCamera(_cameraId)) {
                                        if (FlashlightManager.FlashlightHolder.getInstance().cameraSession.isReady()) {

                                            Logger.log("NotificationToggleManager", "openCamera success");

                                            FlashlightManager.FlashlightHolder.getInstance().turnOn();
                                        }
                                    }
                                } else {
                                    // Without camera permission the click only opens
                                    // CameraPermissionActivity. The torch stays off, so the icon
                                    // is reverted below.
                                    if (!PermissionManager.isPermissionGroupGranted(PermissionManager.cameraPermissions)) {

                                        Intent startAppIntent = new Intent(AppContext.getContext(), CameraPermissionActivity.class);
                                        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppContext.getContext().startActivity(startAppIntent);
                                    } else {
                                        CameraManager cameraManager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);

                                        try {
                                            cameraManager.setTorchMode("0", true);
                                            FlashlightManager.FlashlightHolder.getInstance().turnOn();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        // For example, if the icon was flipped to on but the torch failed to
                        // start, flashlightOn (true) differs from torchOn (false). The icon is
                        // then set back to off and posted a second time.
                        if (flashlightOn != FlashlightManager.FlashlightHolder.getInstance().torchOn) {

                            flashlightOn = !flashlightOn;
                            refreshNotification();

                            Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, flashlight icon show error, toggleFlashLight fail, change flashlight icon, isFlashlightOpenInRemoteView = " + flashlightOn);
                        }
                    }

                    Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, end");

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Flashlight");

                } else {

                    // A fast click is only logged. It neither changes the icon nor sends
                    // analytics.
                    Logger.log("NotificationToggleManager", "ACTION_CLICK_FLASHLIGHT, fast click");
                }

                break;
        }

        switch (action) {
            // This case has no break. It marks the screen on and then continues into the throttled
            // refresh below.
            case Intent.ACTION_SCREEN_ON:
                screenOn = true;
            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_BATTERY_CHANGED:
                // While the screen is off, battery broadcasts do nothing.
                if (!screenOn) {
                    break;
                }
                long current = System.currentTimeMillis();
                // The limit is RefreshTimeLimit seconds, 5 by default, so 5000 ms. A battery
                // change 3000 ms after the last full refresh is skipped, and lastRefreshTime is
                // left unchanged.
                if (current - lastRefreshTime < ConfigReader.getInt(5, "Application", "Modules", "Toggle", "RefreshTimeLimit") * 1000) {
                    break;
                }
                lastRefreshTime = current;

                // After these three, execution continues into the ACTION_BATTERY_DONE case, so a
                // full refresh also updates the battery state and posts once.
                refreshCpuState();
                refreshBoostState();
                refreshCleanState();

            case "notification_toggle.ACTION_BATTERY_DONE":
                // battery is changed
                refreshBatteryState();
                refreshNotification();
                break;
            case Intent.ACTION_SCREEN_OFF:
                screenOn = false;
                break;
            case "notification_toggle.ACTION_BOOST_DONE":
                // Each done broadcast refreshes only its own feature and posts. These are neither
                // throttled nor skipped while the screen is off.
                refreshBoostState();
                refreshNotification();
                break;
            case "notification_toggle.ACTION_CPU_DONE":
                refreshCpuState();
                refreshNotification();
                break;
            case "notification_toggle.ACTION_JUNK_DONE":
                refreshCleanState();
                refreshNotification();
                break;
        }
    }

    private void refreshCpuState() {
        // The CPU icon shows over-limit only when the cooldown has passed and the usage is at
        // least FunctionLimit/CPU, which defaults to 50. Inside the cooldown it always shows
        // normal.
        cpuOverLimit = NotificationToggleHelper.isCpuCooldownPassed()
                && (CpuMonitor.getInstance().getUsage()
                >= ConfigReader.getInt(50, "Application", "Modules", "Toggle", "FunctionLimit", "CPU"));
    }

    private void refreshBoostState() {
        // Shows the real usage when the boost cooldown has passed or the usage is already below
        // the Boost limit. Otherwise it shows limit - nextInt(3) - 1. With the default 60 and a
        // real usage of 80 inside the cooldown, that gives 57, 58 or 59.
        int fakePercent = NotificationToggleHelper.getUsedPercent();
        if (NotificationToggleHelper.isBoostCooldownPassed()
                || fakePercent < ConfigReader.getInt(60, "Application", "Modules", "Toggle", "FunctionLimit", "Boost")) {
            percent = fakePercent;
        } else {
            percent = ConfigReader.getInt(60, "Application", "Modules", "Toggle", "FunctionLimit", "Boost")
                    - new Random().nextInt(3) - 1;
        }
    }

    private void refreshCleanState() {

        if (NotificationToggleHelper.isCleanCooldownPassed()) {
            // A listener is added only while no junk is flagged. The listener sets junkFound
            // without reposting, so the new icon appears at the next notification build.
            if (!junkFound) {
                JunkScanManager.getInstance().addListener(new JunkScanManager.ScanListener() {
                    @Override
                    public void onProgressChanged(JunkScanManager.ScanProgress progress) {
                    }

                    @Override
                    public void onResultChanged(ScanCache result) {
                        // The Clean limit is in megabytes. The default 200 means 200 * 1048576 =
                        // 209,715,200 bytes of scan result.
                        if (result.getTotalSize() >= 1048576 * ConfigReader.getInt(200, "Application", "Modules", "Toggle", "FunctionLimit", "Clean")) {
                            junkFound = true;
                        }
                    }
                });
            }
        } else {
            // Inside the cooldown, the junk icon is always reset to the empty state.
            junkFound = false;
        }
    }

    private void refreshBatteryState() {
        if (NotificationToggleHelper.isBatteryCooldownPassed()) {
            // batteryLow is true when the BatteryMonitor2 temperature is at least
            // FunctionLimit/Battery, default 30, and only after the battery cooldown. Inside the
            // cooldown it is false.
            batteryLow = BatteryMonitor2.SingletonHolder.getInstance().getTemperature()
                    >= ConfigReader.getInt(30, "Application", "Modules", "Toggle", "FunctionLimit", "Battery");
        } else {
            batteryLow = false;
        }
    }

    private boolean isFastClick() {
        long t = SystemClock.elapsedRealtime();
        long last = lastClickTime;
        // A click counts as fast if it comes within 200 ms after the last accepted one, and a fast
        // click does not move lastClickTime. For example, with last = 1000 and t = 1150 the gap is
        // 150, so the click is rejected. A click at t = 1300 is accepted and becomes the new last.
        if (0 < t - last && t - last < 200) {
            return true;
        } else {
            lastClickTime = t;
            return false;
        }
    }
}
