/*
 * Singleton that tracks whether this app holds the usage-stats app op. On API 21+ the constructor
 * reads the current mode and registers an AppOpsManager watcher for this package; on each change
 * it re-reads the mode and, only if the allowed state flipped, posts a UsageAccessNotifier to each
 * listener's handler. Below API 21 nothing is watched and every query reports false.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UsageAccessMonitor {
  private final Map<UsageAccessListener, Handler> callbacks = new ConcurrentHashMap<>();
  /**
   * Holds the cached allowed state; it is volatile because the op-change callback writes it
   * outside the synchronized methods.
   */
  volatile boolean usageAccessGranted = false;
  AppOpsManager appOpsManager;

  private UsageAccessMonitor() {
    /**
     * 运行期间适配版本
     * SDK_INT < 21 直接返回
     */
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      // Below Lollipop appOpsManager stays null; each method that would touch it checks the API
      // level first.
      return;
    }
    appOpsManager = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
    //设置对Monitor的初始使用状态
    usageAccessGranted = checkUsageAccess();
    // The callback ignores its op and package arguments and re-reads this app's mode itself.
    appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, AppContext.getContext().getPackageName(),/*检测哪个包*/
        new AppOpsManager.OnOpChangedListener() {/* 当使用权限改变时回调*/
          @Override

          public void onOpChanged(String op, String packageName) {
            //得到app(myself)的权限值：ALLOW, DENY...
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), AppContext.getContext().getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            // Listeners hear only real transitions: with access already granted, another ALLOWED
            // reading changes nothing and posts nothing.
            if (!(granted/*是否允许*/ == usageAccessGranted)) {
              //反映最新的appUsageAccess Permission
              usageAccessGranted = granted;
              Logger.debug("libDevice", "isUsageAccessGranted:" + usageAccessGranted);

              //Notify UsageAccessListener
              for (UsageAccessListener listener : callbacks.keySet()) {
                Handler handler = callbacks.get(listener);
                if (handler != null) {
                  // Each listener gets the new state on its own handler.
                  handler.post(new UsageAccessNotifier
                      (UsageAccessMonitor.this, listener, usageAccessGranted));
                }
              }
            }
          }
        });
  }

  /**
   * Returns the cached value rather than a fresh AppOps check; the cache is refreshed by the
   * watcher and by each addListener.
   */
  public synchronized boolean isUsageAccessGranted() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return false;
    } else {
      return this.usageAccessGranted;
    }
  }

  public synchronized boolean addListener(UsageAccessListener usageAccessListener) {
    return register(usageAccessListener);
  }

  /**
   * Registering also refreshes the cache from a fresh check and returns it, so a caller such as
   * TopAppMonitor gets the current state without waiting for a change; a null listener still
   * triggers the check.
   */
  private synchronized boolean register(UsageAccessListener usage) {
    boolean result;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      result = false;
    } else {
      if (usage != null) {
        //1.回调以usageAccessListener为代表,保存监听了权限回调的Usage,当监听到发生改变时，回调他们的处理方法
        callbacks.put(usage, HandlerFactory.getHandler((Handler) null));
      }
      result = checkUsageAccess();
      usageAccessGranted = result;
    }
    return result;
  }

  public synchronized void removeListener(UsageAccessListener listener) {
    if (listener != null) {
      callbacks.remove(listener);
    }
  }

  /**
   * checkOpNoThrow yields MODE_ALLOWED, MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT; only
   * MODE_ALLOWED counts, so MODE_DEFAULT reads as not granted.
   */
  @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
  private boolean checkUsageAccess() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return false;
    } else {
      try {
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(), AppContext.getContext().getPackageName());
        Logger.debug("libDevice", "mode:" + mode);
        return mode == AppOpsManager.MODE_ALLOWED;
      } catch (Exception e) {
        // In debug mode the failure is rethrown; otherwise it is printed and treated as not
        // granted.
        if (AppContext.debugEnabled) {
          throw e;
        }
        e.printStackTrace();
        return false;
      }
    }
  }

  /**
   * Both getters return the same lazily created instance.
   */
  public static final class InstanceHolder {
    private static final UsageAccessMonitor instance = new UsageAccessMonitor();

    public static UsageAccessMonitor getInstance() {
      return instance;
    }

    public static UsageAccessMonitor getMonitor() {
      return instance;
    }
  }

  public interface UsageAccessListener {
    void onUsageAccessChanged(boolean granted);
  }
}
