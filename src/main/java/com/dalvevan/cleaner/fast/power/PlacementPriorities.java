/*
 * Final class that declares no members.
 */
package com.dalvevan.cleaner.fast.power;

public final class PlacementPriorities {
}
