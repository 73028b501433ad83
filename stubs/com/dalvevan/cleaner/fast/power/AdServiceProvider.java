// Stand-in for the AppLovin SDK's ad service.
package com.dalvevan.cleaner.fast.power;

public interface AdServiceProvider {
}
