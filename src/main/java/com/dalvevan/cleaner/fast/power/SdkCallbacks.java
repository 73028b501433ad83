package com.dalvevan.cleaner.fast.power;

/**
 * The app's callbacks for SdkInitializer. The stand-in SDKs call none.
 */
public final class SdkCallbacks {
}
