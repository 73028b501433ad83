/*
 * Contract for a synchronous content creator that also hands out a view-backed content object.
 */
package com.dalvevan.cleaner.fast.power;

public interface CardViewProvider extends SyncContentCreator {

    CardView2 getCardView();
}
