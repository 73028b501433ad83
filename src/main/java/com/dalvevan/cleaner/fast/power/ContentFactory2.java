/*
 * A content creator that also builds new FastBoostContent objects when asked.
 */
package com.dalvevan.cleaner.fast.power;

public interface ContentFactory2 extends SyncContentCreator {
    FastBoostContent createContent();
}
