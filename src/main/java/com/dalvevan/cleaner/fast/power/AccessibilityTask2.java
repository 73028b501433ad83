package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles one package per start. It opens the package's detail page and arms a timeout. The
 * running guard makes sure exactly one of succeed or finish reports to the listener.
 */
public abstract class AccessibilityTask2 {
    protected final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final AtomicBoolean stopping = new AtomicBoolean(false);
    public int timeoutSeconds = 5;
    /**
     * Message 1 ends with code 6, which ProcessCallback skips. Message 2 ends with code 5 when
     * Settings never comes to the front.
     */
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Logger.log("libDevice", "------------------>MSG_TASK_TIME_OUT");
                    finish(6, "Time Out");
                    break;
                case 2:
                    Logger.log("libDevice", "--------->MSG_SETTING_IS_LOCKED");
                    finish(5, "Can't open setting,is locked?");
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    private volatile boolean cancelled;
    protected List<SettingsStep> steps;
    protected String packageName;
    public TaskCallback listener;

    public AccessibilityTask2() {
        steps = createSteps();
        initialized.set(false);
    }

    public abstract List<SettingsStep> createSteps();

    public abstract void onAccessibilityEvent(final AccessibilityEvent event);

    /**
     * Values of 3 or less fall back to 5. For example, 2 becomes 5 and 4 stays 4.
     */
    public void setTimeoutSeconds(final int n) {
        if (n > 3) {
            this.timeoutSeconds = n;
        } else {
            this.timeoutSeconds = 5;
        }
    }

    /**
     * A second start while running gets code 2, posted to the caller. The running start is
     * unaffected.
     */
    public synchronized void start(final String packageName, final TaskCallback callback) {
        if (!this.running.compareAndSet(false, true)) {
            HandlerFactory.getHandler((Handler) null).post(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        try {
                            callback.onFailed(2, "already running");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (Logger.isDebug()) {
                                throw ex;
                            }
                        }
                    }
                }
            });
        } else {
            cancelled = false;
            listener = callback;
            this.packageName = packageName;
            // Fresh steps on each start, so matched and attempts never carry over from the
            // previous package.
            this.steps = createSteps();
            SettingLaunchpad.launchAppDetailSettings(packageName);
            // Cleared before arming so an older timeout or lock message cannot end this start. A
            // value of 5 gives a delay of 5000 ms.
            this.timeoutHandler.removeCallbacksAndMessages(null);
            this.timeoutHandler.sendEmptyMessageDelayed(1, timeoutSeconds * 1000);
        }
    }

    /** The manual tasks take their timeout, in seconds, as the extra parameter. */
    public void setExtraParam(int timeoutSeconds) {
        setTimeoutSeconds(timeoutSeconds);
    }

    public void stop() {
        cancel();
    }

    /** Runs the steps on a Settings event; when none is left unresolved, the task succeeded. */
    protected final void processSteps(AccessibilityEvent event) {
        if (!running.get()) {
            return;
        }
        boolean flag = true;
        for (SettingsStep step : steps) {
            if (flag) {
                step.process(event, packageName);
                flag = step.isUnresolved();
            }
        }
        if (flag) {
            succeed();
        }
    }

    public final void cancel() {
        finish(1, "Canceled");
    }

    /**
     * Timeout messages are cleared even when not running. If the listener throws in a debug build,
     * the exception is rethrown and listener stays set.
     */
    protected final void finish(final int errorCode, final String errorMsg) {
        this.timeoutHandler.removeCallbacksAndMessages(null);
        if (this.running.compareAndSet(true, false) && this.listener != null) {
            try {
                this.listener.onFailed(errorCode, errorMsg);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (Logger.isDebug()) {
                    throw ex;
                }
            }
            this.listener = null;
        }
    }

    /**
     * Same rules as finish, except the listener gets onSucceeded.
     */
    protected final void succeed() {
        this.timeoutHandler.removeCallbacksAndMessages(null);
        if (this.running.compareAndSet(true, false) && this.listener != null) {
            try {
                this.listener.onSucceeded();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (Logger.isDebug()) {
                    throw ex;
                }
            }
            this.listener = null;
        }
    }

    public interface TaskCallback {
        void onSucceeded();

        void onFailed(int errCode, String errMsg);
    }


}
