/*
 * Registers the module by calling the image loader's init when the module is registered.
 */
package com.bridazo.test;

import com.dalvevan.cleaner.fast.power.AppModule;
import com.dalvevan.cleaner.fast.power.ImageLoaderSetup;

public class CommonGlideModule implements AppModule {
    @Override
    public final void register() {
        ImageLoaderSetup.init();
    }
}
