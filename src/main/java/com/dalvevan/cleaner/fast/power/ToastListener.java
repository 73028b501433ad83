package com.dalvevan.cleaner.fast.power;

/**
 * 用于监听Toast内部的一些异常信息
 */
public interface ToastListener {
}
