/*
 * Marker interface: Content that adds no members of its own.
 */
package com.dalvevan.cleaner.fast.power;

public interface ChargingEvents extends Content {

}
