package com.dalvevan.cleaner.fast.power;

/**
 * Declares no methods, so implementing it adds no behavior.
 */
public interface TagInterface {
}
