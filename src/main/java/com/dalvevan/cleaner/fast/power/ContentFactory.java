/*
 * Adds to SyncContentCreator a way to build the DonePageContent a done page shows.
 */
package com.dalvevan.cleaner.fast.power;

public interface ContentFactory extends SyncContentCreator {

    DonePageContent createDonePageContent();
}
