/*
 * Keeps one process-wide monitor that watches mobile data use and raises a monthly threshold alert
 * and a background-traffic alert. Screen, shutdown and connectivity broadcasts refresh the cached
 * background and mobile-only flags. A change that involves mobile-only queues message 100 on a
 * dedicated worker handler, which starts an AppMobileUsageMonitor. Its MobileUsageCallback later
 * calls checkThreshold, which can queue message 100 again after a delay while usage is close to
 * the limit. The monitoring flag gates every queued message, and the enable switches and threshold
 * settings are kept in the "AppUsageMonitor" preference store, so monitoring restarts when the
 * singleton is next created.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dalvevan.cleaner.fast.power.UsageStore.UsageExtraInfo;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 移动数据流量监控：负责流量阈值检测和偷跑流量提醒
 */
public final class MobileDataMonitor
{
    /**
     * Set by requestStart and cleared by stopMonitoring with compare-and-set, so repeated start or
     * stop calls act only once; while it is false the message callback drops work.
     */
    public final AtomicBoolean monitoring = new AtomicBoolean(false); // 监控运行情况

    /**
     * The collection in progress, or null when none is running; the callback clears it when the
     * collection finishes or fails, and pauseMonitor clears it too.
     */
    AppMobileUsageMonitor usageMonitor; // 监控

    private HandlerThread workerThread; // 工作线程

    /**
     * Cached connectivity state, refreshed on each broadcast; the receiver compares the old and
     * new values to decide whether a collection is needed.
     */
    public boolean mobileOnly = false, background = false;

    /**
     * Every message sent through it has what = 100 and a UsageExtraInfo as obj; messageCallback
     * handles them without checking what.
     */
    public Handler handler; // Usage Msg信息

    /**
     * True only until the first collection starts; that collection's UsageExtraInfo is the only
     * one flagged as the first report.
     */
    boolean firstReport = true;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Logger.debug("libDevice","broadcastReceiver--------->:" + intent.getAction()+" isMonitoring:"+monitoring+" isMobileOnly:"+mobileOnly);
            // The previous flags are kept because the collection is requested with the state that
            // was in force before this broadcast.
            boolean lastMobileOnly = mobileOnly;
            boolean lastBackground = background;
            background = HandlerFactory.isBackground();
            mobileOnly = HandlerFactory.isMobileOnly();

            if (lastMobileOnly != mobileOnly || lastBackground != background)
            {
                // A change that stays off mobile-only on both sides needs no collection; for
                // example, the screen turning off on Wi-Fi flips background but queues nothing.
                if (!lastMobileOnly && !mobileOnly)
                {
                    return;
                }

                // The flags keep updating while monitoring is off, but no collection is queued
                // then.
                if (monitoring.get())
                {
                    if (handler != null)
                    {
                        Message msg = handler.obtainMessage(100, new UsageExtraInfo(lastBackground, lastMobileOnly));
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    };

    /**
     * The instance is created on the first getInstance call through class initialization, which
     * the JVM runs once; that call also starts the worker thread and registers the receiver.
     */
    public static final class SingletonHolder
    {
        private static final MobileDataMonitor instance = new MobileDataMonitor();

        public static MobileDataMonitor getInstance()
        {
            return instance;
        }
    }

    /**
     * 构造函数
     */
    private MobileDataMonitor()
    {
        mobileOnly = HandlerFactory.isMobileOnly();
        background = HandlerFactory.isBackground();
        
        /* 创建常驻handler */
        if (workerThread == null)
        {
            workerThread = new HandlerThread(this.getClass().getName());
        }
        // A new thread is never alive, so this branch always starts it and creates handler;
        // messageCallback is already set because field initializers run before the constructor
        // body.
        if (!workerThread.isAlive())
        {
            workerThread.start();
            handler = new Handler(workerThread.getLooper(), messageCallback);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Broadcasts are delivered on the shared receiver thread rather than the main thread.
        AppContext.get().registerReceiver(screenReceiver, intentFilter, null, new Handler(ReceiverThreadHolder.getThread().getLooper()));
        // A monitor left enabled in preferences starts again as soon as the singleton is created.
        boolean isMobileUsageEnable = PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getBoolean("MobileUsage_Monitor_Enable", false);
        Logger.debug("libDevice","isMobileUsageEnable:"+isMobileUsageEnable);
        if (isMobileUsageEnable)
        {
            requestStart();
        }

        final Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AppUsageInfoProcessor.prepare();
            }
        });
        t.start();
    }

    private Handler.Callback messageCallback = new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            UsageExtraInfo usageExtraInfo = (UsageExtraInfo) message.obj;
            // Messages queued before stopMonitoring but delivered after it are discarded here.
            if (!monitoring.get())
            {
                return true;
            }

            MobileUsageMonitor(usageExtraInfo);
            return true;
        }
    };

    /**
     * 获取APP流量并缓存
     */
    private void MobileUsageMonitor(final UsageExtraInfo usageExtraInfo)
    {
        // The queue is cleared first, so any pending delayed recheck is dropped. A request that
        // arrives while a collection is still running is also dropped, because that collection's
        // callback will report instead.
        handler.removeCallbacksAndMessages(null);
        Logger.debug("libDevice","isMonitoring:"+monitoring+" isMobileOnly:"+mobileOnly+" isBackground:"+background);
        if (usageMonitor == null || !usageMonitor.running.get())
        {
            /* UsageCallback for DataSteal & DataUsage */
            usageMonitor = new AppMobileUsageMonitor();
            AppMobileUsageMonitor tmp = usageMonitor;
            MobileUsageCallback collectorCallback = new MobileUsageCallback(MobileDataMonitor.this, usageExtraInfo);
            // The callback is registered with a handler from HandlerFactory, and
            // MobileUsageCallback calls HandlerFactory.release when it succeeds.
            tmp.handlers.put(collectorCallback, HandlerFactory.getHandler(null));
            usageExtraInfo.isFirstReport = firstReport;
            firstReport = false;
            /* 开始数据收集 */
            Logger.debug("libDevice","isRunning:"+tmp.running);
            // The collector thread starts only if this monitor was not already marked running;
            // tasks is cleared first so the run starts empty.
            if (tmp.running.compareAndSet(false, true))
            {
                tmp.tasks.clear();
                Logger.debug("libDevice","AppMobile UsageMonitor start：");
                new Thread(new UsageCollectorTask(tmp, usageExtraInfo)).start();
            }
        }
    }

    /**
     * Turning the switch off does not stop monitoring; it only makes the callback skip the steal
     * alert.
     */
    public void setDataStealEnabled(boolean isEnable)
    {
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putBoolean("MobileUsage_Data_Steal_Enable", isEnable);
        startMonitoring();
    }

    /**
     * 0 means no threshold is set, and checkThreshold returns early on it.
     */
    private synchronized long getThresholdBytes()
    {
        return PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getLong("MobileDataThresholdBytes", 0L);
    }

    /**
     * -1 when unset; after an alert it holds the start of the next cycle, so the alert is not
     * repeated in the current one.
     */
    private synchronized long getThresholdStartTime()
    {
        return PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getLong("MobileDataThresholdStartTime", -1L);
    }

    private synchronized void setThresholdStartTime(long startTime)
    {
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putLong("MobileDataThresholdStartTime", startTime);
    }

    private synchronized int getThresholdDay()
    {
        return PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getInt("MobileDataThresholdDateInMonth", -1);
    }

    /**
     * 设置监控状态
     * 
     * @param value 开启或关闭
     */
    private static void setMonitorEnabled(boolean value)
    {
        // Persisted so that the constructor can resume monitoring on the next launch.
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putBoolean("MobileUsage_Monitor_Enable", value);
    }

    /**
     * 设置阈值状态
     * 
     * @param value 开启或关闭
     */
    private static void setThresholdEnabled(boolean value)
    {
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putBoolean("MobileUsage_Threshold_Enable", value);
    }

    /**
     * 开启流量监控
     */
    public synchronized void startMonitoring()
    {
        setMonitorEnabled(true);
        requestStart();
    }

    /**
     * 终止流量监控
     */
    public synchronized void stopMonitoring()
    {
        Logger.debug("libDevice","stop Mobile Monitor --------->");
        // Only a running monitor is paused and has its stored flag cleared; when monitoring is
        // already off, the stored flag is left as it is.
        if (monitoring.compareAndSet(true, false))
        {
            pauseMonitor();
            setMonitorEnabled(false);
        }
    }

    /**
     * 设置流量阈值
     * 
     * @param day 设置日期
     * @param usageThresholdSize 设置流量阈值
     */
    public synchronized void setThreshold(int day, long usageThresholdSize)
    {
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putInt("MobileDataThresholdDateInMonth", day);
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putLong("MobileDataThresholdBytes", usageThresholdSize);
        // Resetting the start to the current cycle discards any postponement left by an earlier
        // alert.
        setThresholdStartTime(computeMonthStart(day));
        setThresholdEnabled(true);
        startMonitoring();
    }

    /**
     * 删除流量阈值
     */
    public synchronized void clearThreshold()
    {
        // Monitoring keeps running. The callback skips the check once the enable flag is false,
        // and checkThreshold would return at once on 0 bytes and day -1.
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putLong("MobileDataThresholdBytes", 0L);
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putInt("MobileDataThresholdDateInMonth", -1);
        PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putLong("MobileDataThresholdStartTime", -1L);
        setThresholdEnabled(false);
    }

    private synchronized void requestStart()
    {
        // Only the first call while stopped queues a collection, carrying the current state; later
        // calls do nothing until stopMonitoring.
        if (monitoring.compareAndSet(false, true))
        {
            Logger.debug("libDevice","start Mobile Monitor --------->");
            UsageExtraInfo info = new UsageExtraInfo(background, mobileOnly);
            if (handler != null)
            {
                Message addMsg = handler.obtainMessage(100, info);
                handler.sendMessage(addMsg);
            }
        }
    }

    private synchronized void pauseMonitor()
    {
        Logger.debug("libDevice","Pause Mobile Monitor  --------->");
        /* 移除线程中的Callback和Msg */
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        if (usageMonitor != null)
        {
            // The in-flight collection is cancelled and forgotten, so the next request creates a
            // new AppMobileUsageMonitor.
            usageMonitor.cancelAll();
            usageMonitor = null;
        }
    }

    synchronized void checkThreshold()
    {
        int day = getThresholdDay();
        long thresholdBytes = getThresholdBytes();
        Logger.debug("libDevice","checkThreshold.startDateInMonth:"+day+" thresholdBytes:"+thresholdBytes);
        // A missing setting, such as day -1 or 0 bytes after clearThreshold, disables the check.
        if (day <= 0 || thresholdBytes <= 0)
        {
            return;
        }
        long thresholdStartTime = computeMonthStart(day);
        // The later of the stored start and the current cycle start is used. After an alert the
        // stored start lies in the next cycle, so every check returns early until that cycle
        // begins.
        long curStartTime = Math.max(getThresholdStartTime(), thresholdStartTime);
        Logger.debug("libDevice","checkThreshold.curStartTime:"+curStartTime+" now:"+System.currentTimeMillis());
        if (curStartTime >= System.currentTimeMillis())
        {
            return;
        }

        UsageStore.getInstance().onUsageCollected();
        long mobileUsageSize = AppUsageManager.getMobileUsageTotal(curStartTime, System.currentTimeMillis());
        Logger.debug("libDevice","checkThreshold.mobileUsageSize:"+mobileUsageSize+" thresholdBytes:"+thresholdBytes);
        
        if (mobileUsageSize >= thresholdBytes)
        {
            /* 达到用户阈值，发送广播并把统计起点移到下一个周期 */
            Logger.debug("libDevice","checkThreshold.SendBroadcast: BROADCAST_ACTION_MOBILE_DATA_THRESHOLD:"+mobileUsageSize);
            // The extra named threshold carries the measured usage, not the configured limit.
            Intent intent = new Intent("com.tormerio.device.monitor.usage.MOBILE_DATA_THRESHOLD");
            intent.putExtra("threshold", mobileUsageSize);
            intent.setPackage(AppContext.get().getPackageName());
            AppContext.get().sendBroadcast(intent);
            // The next cycle starts at midnight on this month's day, or on the same day next month
            // if that has passed, clamped to the month's length. Example: day 31 at 10:00 on 28
            // Feb gives 28 Feb 00:00, which has passed; adding a month gives 28 Mar, and the
            // second clamp moves it to 31 Mar.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
            if (calendar.getTimeInMillis() < System.currentTimeMillis())
            {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
            }

            setThresholdStartTime(calendar.getTimeInMillis());
        }
        else
        {
            // The config value is in MB (default 10) and is converted to bytes: 10 × 1024 × 1024 =
            // 10,485,760.
            long highFrequencyAbsoluteValue = ConfigReader.getInt(10, new String[] {"Application", "Modules", "ThievesAndMonitor", "DataMonitor", "HighFrequencyAbsoluteValueMB"}) * 1024 * 1024;
            long thresholdCriticalValue = highFrequencyAbsoluteValue;
            // Above the absolute value the trigger is 90% of the limit, so a 104,857,600-byte
            // limit gives about 94,371,840 bytes. At or below it the trigger is the absolute
            // value, which is not below the limit, so usage that failed the check above never
            // queues a recheck.
            if(thresholdBytes>highFrequencyAbsoluteValue)
            {
                thresholdCriticalValue = (long)(0.9f*thresholdBytes);
            }
            Logger.debug("libDevice","checkThreshold.highFrequencyAbsoluteValueMB:"+highFrequencyAbsoluteValue+" thresholdBytesByUser:"+thresholdBytes+" thresholdCriticalValue:"+thresholdCriticalValue);
            
            if (mobileUsageSize>= thresholdCriticalValue)//接近用户的阈值
            {
                long detectFrequencyTime = (long)(ConfigReader.getInt(60, new String[] {"Application", "Modules", "ThievesAndMonitor", "DataMonitor", "DetectFrequencySecond"}) *1000);
                Logger.debug("libDevice","checkThreshold.detectFrequencySecond:"+detectFrequencyTime);
                // The recheck carries the current state, not the state that the finished
                // collection used.
                Message mobileUsageMonitorMsg = handler.obtainMessage(100, new UsageExtraInfo(background, mobileOnly));
                // While usage is close to the threshold, another collection is queued
                // DetectFrequencySecond (default 60) seconds later.
                handler.sendMessageDelayed(mobileUsageMonitorMsg, detectFrequencyTime);
            }
        }

    }

    /**
     * Returns midnight on the cycle's start day, going back a month if that day is still ahead.
     * Example: day 31 on 10 Apr gives 30 Apr, which is ahead; going back gives 30 Mar, and the
     * second clamp moves it to 31 Mar. A cycle that starts today returns today's midnight.
     */
    static long computeMonthStart(int dateOfMonth)
    {
        /* 本周期的起始日零点，若尚未到达则取上个月 */
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.DATE, Math.min(dateOfMonth, calendar.getActualMaximum(Calendar.DATE)));
        if (calendar.getTimeInMillis() > System.currentTimeMillis())
        {
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DATE, Math.min(dateOfMonth, calendar.getActualMaximum(Calendar.DATE)));
        }

        return calendar.getTimeInMillis();
    }

}
