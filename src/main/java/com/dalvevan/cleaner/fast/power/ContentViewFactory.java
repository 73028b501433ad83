/*
 * A SyncContentCreator that also returns a ContentView when asked.
 */
package com.dalvevan.cleaner.fast.power;

public interface ContentViewFactory extends SyncContentCreator {
    ContentView getContentView();
}
