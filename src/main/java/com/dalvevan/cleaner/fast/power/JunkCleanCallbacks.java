/*
 * Declares no fields or methods; it is only an empty named type.
 */
package com.dalvevan.cleaner.fast.power;

public final class JunkCleanCallbacks {
}
