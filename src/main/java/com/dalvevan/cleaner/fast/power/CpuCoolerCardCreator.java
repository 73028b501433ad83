/*
 * Registers the CpuCooler key and makes a new CpuCoolerCard on each createItem call.
 */
package com.dalvevan.cleaner.fast.power;

public final class CpuCoolerCardCreator implements DonePageItemProducer {
    @Override
    public String getKey() {
        return "CpuCooler";
    }

    @Override
    public DonePageItem createItem() {
        return new CpuCoolerCard();
    }
}
