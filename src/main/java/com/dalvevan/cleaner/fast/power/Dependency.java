/*
 * Value object naming a class that a component depends on. The only constructor fixes required at
 * 1 and injectionType at 0. As a result, every instance reports required and direct as true, and
 * equality depends only on the class.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

@KeepForSdk public final class Dependency {
    final Class<?> interfaceType;
    final int required;
    private final int injectionType;

    private Dependency(Class<?> contract) {
        this.required = 1;
        this.injectionType = 0;
        this.interfaceType = Preconditions.checkNotNull(contract, "Null dependency anInterface.");
    }

    @KeepForSdk public static Dependency of(Class<?> contract) {
        return new Dependency(contract);
    }

    public final boolean isDirect() {
        return this.injectionType == 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) o;
        // Classes are compared by reference, so calling Dependency.of(String.class) twice gives
        // two equal objects with equal hash codes.
        return this.interfaceType == dependency.interfaceType && this.required == dependency.required && this.injectionType == dependency.injectionType;
    }

    @Override
    public final int hashCode() {
        // Mixes the three fields with the multiplier 1000003: ((((classHash ^ 1000003) * 1000003)
        // ^ 1) * 1000003) ^ 0, where int overflow simply wraps around.
        return ((((this.interfaceType.hashCode() ^ 1000003) * 1000003) ^ this.required) * 1000003) ^ this.injectionType;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Dependency{anInterface=");
        stringBuilder.append(this.interfaceType);
        stringBuilder.append(", required=");
        // Prints true for every instance, since required is always 1; direct below is likewise
        // always true.
        stringBuilder.append(this.required == 1);
        stringBuilder.append(", direct=");
        stringBuilder.append(this.injectionType == 0);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
