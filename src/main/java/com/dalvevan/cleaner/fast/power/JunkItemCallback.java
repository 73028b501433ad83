/*
 * Single-method callback that receives one JunkWrapper per call.
 */
package com.dalvevan.cleaner.fast.power;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

public interface JunkItemCallback {
    void accept(JunkWrapper junkWrapper);
}
