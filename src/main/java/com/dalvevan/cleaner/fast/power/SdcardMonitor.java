/*
 * Process-wide singleton that tracks external storage. start() registers a mount/unmount receiver,
 * starts a FileWatcher on the storage root, schedules a periodic JobScheduler job, and posts a
 * ScanSdcardTask that pushes APK files into the media store when none was queued in the last five
 * hours. The receiver calls start() on mount and stop() on unmount, and the monitoring flag makes
 * repeat calls do nothing. Watcher events go to FileWatcherListener, which updates the media store
 * and routes each path through dispatchToListeners to the DirectoryListeners in listenerDirs.
 * Background work runs on the single HandlerThread created in the constructor.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.tormerio.device.monitor.sdcard.jobschedule.HSJobService;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 使用单例模式
 */
public final class SdcardMonitor {
    /**
     * Gives the handler on which each listener's callbacks are posted; dispatchToListeners passes
     * the stored value through HandlerFactory.getHandler before posting.
     */
    private final ConcurrentHashMap<DirectoryListener, Handler> listenerHandlers = new ConcurrentHashMap<>();
    /**
     * Gives, for each listener, the watched directories as pairs of a path prefix and a flag
     * saying whether files in subdirectories also count; its key set is the listener set that
     * FileWatcherListener iterates.
     */
    final ConcurrentHashMap<DirectoryListener, List<Pair<String, Boolean>>> listenerDirs = new ConcurrentHashMap<>();
    // Handler used to execute tasks in a dedicated background thread
    Handler handler;
    /**
     * Volatile because ScanSdcardTask reads it on the handler thread while start and stop change
     * it from other threads.
     */
    volatile boolean monitoring;
    BroadcastReceiver mountReceiver;
    FileWatcher fileWatcher;

    private SdcardMonitor() {

        // The HandlerThread is started here and never quit, so the instance owns one background
        // looper for its whole life; the scan, the job scheduling and CancelJobRunnable all run
        // there in the order they were posted.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Holder idiom: the JVM creates the instance once, lazily and thread-safely, on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        private static final SdcardMonitor instance = new SdcardMonitor();

        public static SdcardMonitor getInstance() {
            return instance;
        }


    }

    public void start() {
        if (!monitoring) {
            monitoring = true;

            //1.防止创建多次mountReceiver
            if (mountReceiver == null) {
                // The receiver is created and registered once and never unregistered, so later
                // mount broadcasts can call start() again after an unmount.
                mountReceiver = new MediaMountReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                intentFilter.addDataScheme("file");
                // The file scheme is needed because media mount broadcasts carry the volume path
                // as a file: URI; without it the filter would not match them.
                AppContext.getContext().registerReceiver(mountReceiver, intentFilter);
            }

            //2.防止创建多次fileWatcher
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Logger.debug("libDevice", "startFileWatcher -------> not MEDIA_MOUNTED:" + Environment.getExternalStorageState());
            } else {

                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                Logger.debug("libDevice", "sdcardPath:" + sdcardPath);
                if (TextUtils.isEmpty(sdcardPath)) {
                    Logger.debug("libDevice", "scanSDCard ------->  sdcardPath is empty");
                } else if (fileWatcher != null) {
                    Logger.debug("libDevice", "file watcher not null return");
                } else {
                    fileWatcher = new FileWatcher(sdcardPath, FileWatcher.DEFAULT_MASK);

                    //保证FileWatcher监听到的操作能够层层回调到Notifier中，处理结果反馈给我们进行相关操作
                    //并且进行了更新MediaStore的操作
                    fileWatcher.callback = new FileWatcherListener(this);
                    // The callback is assigned before startWatching, so no event can arrive while
                    // the watcher still has no listener.
                    fileWatcher.startWatching();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Scheduling runs on the background handler, so the JobScheduler calls stay off
                // the thread that called start().
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                ComponentName componentName = new ComponentName(AppContext.getContext().getPackageName(),
                                        HSJobService.class.getName());
                                JobInfo.Builder builder = new JobInfo.Builder(1, componentName);
                                // 5 * 60 * 60 * 1000 ms = 18,000,000 ms, a five-hour period; the
                                // job also waits for charging and device idle, and is persisted
                                // across reboots.
                                builder.setPeriodic(5 * 60 * 60 * 1000);
                                builder.setRequiresCharging(true);
                                builder.setRequiresDeviceIdle(true);
                                builder.setPersisted(true);
                                JobScheduler jobScheduler = (JobScheduler) AppContext.getContext().getSystemService
                                        (Context.JOB_SCHEDULER_SERVICE);
                                // Cancelling id 1 first replaces any job left by an earlier start;
                                // schedule returns RESULT_SUCCESS or RESULT_FAILURE, and that
                                // result code is what gets logged as jobId.
                                jobScheduler.cancel(1);
                                int jobId = jobScheduler.schedule(builder.build());
                                Logger.debug("libDevice", "HSJobService schedule:" + jobId + " jobScheduler：" +
                                        jobScheduler.getAllPendingJobs());

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            // The stored last scan time is 0 when none has been saved. The threshold of 18,000,000
            // ms is the same five hours as the job period: a scan stored at time t blocks further
            // scans from start() until t + 18,000,000 ms.
            long lastScannedTime = PreferenceStore.getInstance(AppContext.getContext(), "LIB_SDCARD_MONITOR_PREFS").
                    getLong("PREFS_LAST_SDCARD_SCANNED_TIME", 0L);
            if (System.currentTimeMillis() - lastScannedTime < 18000000L/*已经扫描过*/) {
                Logger.debug("libDevice", "scanSDCard -------> lastScannedTime:" + lastScannedTime);
            } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Logger.debug("libDevice", "scanSDCard -------> not MEDIA_MOUNTED:" + Environment.getExternalStorageState());
            } else {

                //获得 SDCARD 的绝对路径
                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (TextUtils.isEmpty(sdcardPath)) {
                    Logger.debug("libDevice", "scanSDCard ------->  sdcardPath is empty");
                } else {
                    try {
                        // The timestamp is saved as soon as the scan is queued, not when it
                        // finishes, so a scan cut short by stop() still counts for the next five
                        // hours.
                        handler.post(new ScanSdcardTask(this, sdcardPath));
                        //更新扫描的时间
                        PreferenceStore.getInstance(AppContext.getContext(), "LIB_SDCARD_MONITOR_PREFS").putLong(
                                "PREFS_LAST_SDCARD_SCANNED_TIME", System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * onReceive runs on the main thread and only flips between start() and stop() by broadcast
     * action; any other action is ignored.
     */
    final class MediaMountReceiver extends BroadcastReceiver {
        private MediaMountReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                start();
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                stop();
            }

        }

    }


    /**
     * This undoes start(), except for the mount receiver, which stays registered so that a later
     * mount starts monitoring again. The watcher is set back to null so that start() recreates it.
     */
    private void stop() {
        // Clearing monitoring first makes a ScanSdcardTask that is running on the handler stop at
        // its next directory.
        if (monitoring) {
            monitoring = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Cancellation goes through the same handler as scheduling, so it runs after any
                // scheduling task that start posted earlier.
                handler.post(new CancelJobRunnable(this));
            }

            if (fileWatcher != null) {
                fileWatcher.stopWatching();
                fileWatcher = null;
            }
        }
    }

    /**
     * Checks current directory if it is registered to receive event callbacks
     *
     * @param directoryListener     informed interface
     * @param directory             current directory path
     * @param callback              callback when matched
     *
     *                              回调中我们要做的处理
     */
    final void dispatchToListeners(String directory, final DirectoryListener directoryListener, final Runnable
            callback) {
        //1.通过directoryListener获取对应的目录，String, Boolean是Pair中First是path，Second
        // 是布尔类型的是否需要遍历子目录
        List<Pair<String, Boolean>> ps = listenerDirs.get(directoryListener);
        //2.通过Handler执行此回调的操作
        if (ps != null) {
            // A listener with no entry in listenerDirs gets nothing; a listener whose list holds
            // several matching pairs can have the callback posted once for each match.
            for (Pair<String, Boolean> p/*path,isRecursively*/ : ps) {
                // Worked example for the pair (/sd/Download, false): /sd/Download/a.apk leaves
                // a.apk after removing "/sd/Download/", which has no slash, so the callback is
                // posted; /sd/Download/sub/a.apk leaves sub/a.apk and is posted only when the flag
                // is true.
                if (directory.startsWith(p.first))//路径位于监听目录下
                {
                    //取每一个回调中的Handler进行
                    Handler h = HandlerFactory.getHandler(listenerHandlers.get(directoryListener));
                    //直接是Apk,还是apk在儿子目录中
                    if (directory.replace(p.first + "/", "").contains("/")) {
                        //位于子目录中，需要监听子目录时才回调
                        if (p.second) {
                            Logger.debug("libDevice", "Apk Downloaded in subDirectory of the listening directory:" + p
                                    .first);
                            // Posting moves the notifier onto the listener's own handler instead
                            // of the thread that delivered the watcher event.
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run();
                                    }
                                }
                            });
                        }
                    } else {
                        //直接位于监听目录中
                        Logger.debug("libDevice", "ApkDownloaded in listening directory:" + p.first);
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * 更新我们的MediaStore的Table中的源数据
     */
    static void updateMediaStore(File file) {
        // For an existing file, only names ending in .apk, ignoring case, are handed to the media
        // scanner; other existing files are left alone.
        if (file.exists()) {
            String filename = file.getName().toLowerCase();
            //1.如果文件存在就提供一些特殊扩展名的支持，通过媒体库进行扫描
            if (filename.endsWith(".apk")) {//目前只针对apk需要做的扫描工作
                // scanFile is asynchronous and takes no MIME type and no completion listener here,
                // so the call returns before indexing finishes.
                MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{file.getPath()}, null, null);
            }
        } else {//2.不存在的情况下，从媒体库中删除对应的记录
            // A missing path of any extension is removed from the external Files table by an exact
            // match on the DATA column, which covers both deletes and moves away.
            AppContext.getContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore
                            .Files.FileColumns.DATA + "=?",
                    new String[]{file.getPath()});
        }
    }

    /**
     * Has no methods; instances serve only as keys into listenerHandlers and listenerDirs.
     */
    public interface DirectoryListener {
    }


}
