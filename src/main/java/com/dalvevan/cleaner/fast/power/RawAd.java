package com.dalvevan.cleaner.fast.power;

/**
 * Base of every ad the ad loaders hand out: its vendor config, CPM and lifetime.
 */
public class RawAd {
    public float cpm;
    public boolean released;
    private final VendorConfig vendorConfig;
    private final long loadTime = System.currentTimeMillis();

    RawAd(VendorConfig vendorConfig) {
        this.vendorConfig = vendorConfig;
    }

    public VendorConfig getVendorConfig() {
        return vendorConfig;
    }

    /**
     * An ad expires once released or when its vendor's expiry time has passed since loading.
     */
    public boolean isExpired() {
        return released || System.currentTimeMillis() - loadTime >= vendorConfig.vendor.expireMillis;
    }

    public void pause() {
    }

    public void release() {
        released = true;
    }
}
