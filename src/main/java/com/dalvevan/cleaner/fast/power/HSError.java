package com.dalvevan.cleaner.fast.power;

/**
 * Why a network request failed: a code and a message.
 */
public class HSError {
    private final int code;
    private final String message;

    public HSError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "HSError{code=" + code + ", message=" + message + "}";
    }
}
