package com.tormerio.device.common;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Parcel;

import com.dalvevan.cleaner.fast.power.AppContext;

/**
 * An installed app with its usage: h mobile bytes, i mobile traffic total, l share of battery
 * drain in percent; a() foreground time in ms, b() launch count, c() whether it is running.
 */
public class HSAppUsageInfo extends HSAppInfo {
    public long h;
    public long i;
    public float l;
    private long foregroundTime;
    private int launchCount;
    private boolean running;

    public HSAppUsageInfo(String packageName) {
        super(packageName);
    }

    public long a() {
        return foregroundTime;
    }

    public int b() {
        return launchCount;
    }

    public boolean c() {
        return running;
    }

    public void a(long foregroundTime) {
        this.foregroundTime = foregroundTime;
    }

    public void a(int launchCount) {
        this.launchCount = launchCount;
    }

    public void a(boolean running) {
        this.running = running;
    }

    /**
     * Minutes of battery time this app's share l takes from the time left, which is the charge
     * left over the average current drawn; 0 where the battery does not tell them.
     */
    public int d() {
        BatteryManager bm = (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
        if (bm == null) {
            return 0;
        }
        long charge = bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        long current = Math.abs(bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE));
        if (charge <= 0 || current == 0 || charge == Long.MIN_VALUE || current == Long.MIN_VALUE) {
            return 0;
        }
        long remainingMinutes = charge * 60L / current;
        return (int) (remainingMinutes * l / 100f);
    }

    protected HSAppUsageInfo(Parcel in) {
        super(in);
        h = in.readLong();
        i = in.readLong();
        l = in.readFloat();
        foregroundTime = in.readLong();
        launchCount = in.readInt();
        running = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(h);
        dest.writeLong(i);
        dest.writeFloat(l);
        dest.writeLong(foregroundTime);
        dest.writeInt(launchCount);
        dest.writeInt(running ? 1 : 0);
    }

    public static final Creator<HSAppUsageInfo> CREATOR = new Creator<HSAppUsageInfo>() {
        @Override
        public HSAppUsageInfo createFromParcel(Parcel in) {
            return new HSAppUsageInfo(in);
        }

        @Override
        public HSAppUsageInfo[] newArray(int size) {
            return new HSAppUsageInfo[size];
        }
    };
}
