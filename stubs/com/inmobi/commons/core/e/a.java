// Stand-in for InMobi's error event (com.inmobi.commons.core.e.a).
package com.inmobi.commons.core.e;

public final class a {
    public final Throwable cause;

    public a(Throwable cause) {
        this.cause = cause;
    }
}
