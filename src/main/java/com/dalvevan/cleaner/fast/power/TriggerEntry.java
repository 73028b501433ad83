package com.dalvevan.cleaner.fast.power;

/**
 * Entry run when the power cable is connected. Its module name is the key it is ranked under.
 */
public interface TriggerEntry extends Content {
    String getModuleName();

    boolean tryShowAlert();

    @Override
    default String getContentKey() {
        return getModuleName();
    }
}
