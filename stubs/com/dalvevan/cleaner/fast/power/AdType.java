// Stand-in for the AppLovin SDK's ad type.
package com.dalvevan.cleaner.fast.power;

public enum AdType {
    NONE,
    REGULAR
}
