/*
 * Content identified by a key that ContentHolder2 and UnconditionalContentHolder register by.
 */
package com.dalvevan.cleaner.fast.power;

public interface Content {
    String getContentKey();
}
