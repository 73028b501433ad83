/*
 * Returns one shared BaseFunctionItem per name. The item is created on the first request from a
 * fixed set of five names and cached in a static list, so later calls with the same name get the
 * same instance.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class BaseFunctionRegistry {
    private static List<BaseFunctionItem> items = new ArrayList<>(4);

    public static BaseFunctionItem getOrCreateItem(String name) {
        // name 已经存在，直接返回 items 中的 item 实例
        for (BaseFunctionItem baseFunctionItem : items) {
            if (TextUtils.equals(baseFunctionItem.getName(), name)) {
                return baseFunctionItem;
            }
        }


        // 这是一个新 name，new 出 item
        BaseFunctionItem item;
        // Any other name throws IllegalArgumentException and nothing is cached. A null name gets
        // past the loop, since TextUtils.equals accepts null, and then the string switch throws
        // NullPointerException.
        switch (name) {
            case "CpuCooler":
                item = new CpuCoolerItem();
                break;
            case "JunkClean":
                item = new JunkCleanItem();
                break;
            case "MemoryBoost":
                item = new MemoryBoostItem();
                break;
            case "Security":
                item = new SecurityItem();
                break;
            case "BatterySaver":
                item = new BatterySaverItem();
                break;
            default:
                throw new IllegalArgumentException("wrong BaseFunctionItem id, id is " + name);
        }

        // 新 new 的 item 加入 list 中保存
        items.add(item);

        return item;
    }
}
