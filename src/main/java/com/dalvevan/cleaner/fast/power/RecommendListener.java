/*
 * Marker type extending ContentCreator; SmartLockManager registers instances of it in its
 * registry.
 */
package com.dalvevan.cleaner.fast.power;

public interface RecommendListener extends ContentCreator {
}
