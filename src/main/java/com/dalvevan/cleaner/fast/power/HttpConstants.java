package com.dalvevan.cleaner.fast.power;

public final class HttpConstants {
    private HttpConstants() {
    }

    public enum Method2 {
        GET, POST
    }
}
