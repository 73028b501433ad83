package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostDataUsagePageTest {

    @Test
    public void usagePageShowsThisCyclesMobileDataAgainstThePlan() throws Exception {
        BoostTestSupport.clearMobileUsage();
        BoostTestSupport.install("com.example.maps", 0, -1);
        HSAppUsageInfo maps = new HSAppUsageInfo("com.example.maps");
        maps.i = 9000;
        maps.h = 7000;
        UsageStore.getInstance().insertMobileUsage(Arrays.asList(maps), new UsageStore.UsageExtraInfo(true, true));
        UsageSettings.setDataLimit(14000);

        final DataUsageActivity activity = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        final TextView used = (TextView) activity.findViewById(R.id.mg);
        BoostTestSupport.waitFor(() -> used.getText().length() > 0);

        assertEquals(Formatter.formatFileSize(activity, 7000), used.getText().toString());
        assertEquals("50", ((TextView) activity.findViewById(R.id.nc)).getText().toString());
        View ring = activity.findViewById(R.id.md);
        assertTrue(ring.isShown() && ring.getHeight() < activity.getWindow().getDecorView().getHeight() / 2);
        assertFalse(activity.findViewById(R.id.mk).isShown());

        BoostTestSupport.clearMobileUsage();
        DataUsageActivity empty = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        BoostTestSupport.waitFor(() -> empty.findViewById(R.id.mk).isShown());
        assertTrue(empty.findViewById(R.id.mk).isShown());
        assertFalse(empty.findViewById(R.id.md).isShown());
    }

    @Test
    public void planSetupSavesTheLimitAndOpensTheUsagePage() {
        FirstBillingSetActivity activity = Robolectric.buildActivity(FirstBillingSetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mu)).setText("500");
        ((TextView) activity.findViewById(R.id.mc)).performClick();

        assertEquals(DataUsageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UsageSettings.getDataLimit(), PreferenceStore.getInstance(AppContext.getContext(), "AppUsageMonitor")
                .getLong("MobileDataThresholdBytes", 0L));
    }
}
