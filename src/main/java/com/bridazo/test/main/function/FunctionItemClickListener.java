/*
 * Forwards a click to its function item, handing over the activity the item should act on; onClick
 * does not read the stored generator.
 */
package com.bridazo.test.main.function;

import android.view.View;

import com.dalvevan.cleaner.fast.power.BaseFunctionItem;
import com.dalvevan.cleaner.fast.power.MainActivity;

public final class FunctionItemClickListener implements View.OnClickListener {

    /**
     * Kept with the other two references, but onClick reads only functionItem and activity.
     */
    final MainFunctionGenerator generator;
    final BaseFunctionItem functionItem;
    final MainActivity activity;

    public FunctionItemClickListener(MainFunctionGenerator generator,
                                     BaseFunctionItem itemInfo, MainActivity activity) {
        this.generator = generator;
        this.functionItem = itemInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        functionItem.onItemClicked(activity);
    }
}
