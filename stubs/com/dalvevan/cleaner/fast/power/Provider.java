// Stand-in for Firebase's component provider (com.google.firebase.inject.Provider), under the name the copies use.
package com.dalvevan.cleaner.fast.power;

public interface Provider<T> {
    T get();
}
