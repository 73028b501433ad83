/*
 * Content that ContentHolder asks, through isValid, whether it can be chosen right now.
 */
package com.dalvevan.cleaner.fast.power;

public interface AlertContent extends Content {

    boolean isValid();
}
