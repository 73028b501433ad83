/*
 * Factory contract that, besides synchronous content creation, produces ad content views.
 */
package com.dalvevan.cleaner.fast.power;

public interface AdContentFactory extends SyncContentCreator {
    AdContentView createAdContent();
}
