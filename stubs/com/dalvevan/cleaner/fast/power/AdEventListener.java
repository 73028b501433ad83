// Stand-in for the AppLovin SDK's ad event listener (implemented by an ad view's container).
package com.dalvevan.cleaner.fast.power;

public interface AdEventListener {
}
