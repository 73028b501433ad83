// Stand-in for Firebase's component descriptor (com.google.firebase.components.Component), under the name the copies use.
package com.dalvevan.cleaner.fast.power;

public final class Component<T> {
}
