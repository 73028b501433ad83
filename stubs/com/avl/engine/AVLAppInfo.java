// Stand-in for the AVL antivirus engine SDK's single-scan result (com.avl.engine.AVLAppInfo).
package com.avl.engine;

public final class AVLAppInfo {
    private final String packageName;
    private final String path;
    private final String virusName;
    private final int dangerLevel;

    AVLAppInfo(String packageName, String path, String virusName, int dangerLevel) {
        this.packageName = packageName;
        this.path = path;
        this.virusName = virusName;
        this.dangerLevel = dangerLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    /** The name of the virus found, or null when the target is clean. */
    public String getVirusName() {
        return virusName;
    }

    /** 0 = clean, 1 = risk, 2 = virus. */
    public int getDangerLevel() {
        return dangerLevel;
    }
}
