/*
 * Lazily created singleton holding the name of the last promote module started; activated turns
 * true on setModuleName, and no method resets it.
 */
package com.dalvevan.cleaner.fast.power;

public class PromoteModuleHolder {
    private static PromoteModuleHolder instance;

    public boolean activated;
    public String moduleName;

    public static PromoteModuleHolder getInstance() {
        if (instance == null) {
            synchronized (PromoteModuleHolder.class) {
                if (instance == null) {
                    instance = new PromoteModuleHolder();
                }
            }
        }
        return instance;
    }

    private PromoteModuleHolder() {
        moduleName = "";
    }

    public final void setModuleName(String moduleName) {
        activated = true;
        this.moduleName = moduleName;
    }
}
