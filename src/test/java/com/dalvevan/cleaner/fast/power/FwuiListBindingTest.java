package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FwuiListBindingTest {

    static final class Row extends AbstractItem implements ExpandableItem {
        final String label;
        final List<Row> children = new ArrayList<>();

        Row(String label) {
            this.label = label;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ItemAdapter<AbstractItem> adapter, LayoutInflater inflater, ViewGroup parent) {
            return new CardViewHolder3(new TextView(parent.getContext()), adapter);
        }

        @Override
        public void bindViewHolder(ItemAdapter<AbstractItem> adapter, RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(label);
        }

        @Override
        public List<Row> getSubItems() {
            return children;
        }
    }

    private static List<String> shownTexts(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void expandedGroupBindsItsRowsAndCollapsesOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Row group = new Row("Apps");
        group.children.addAll(Arrays.asList(new Row("Alpha"), new Row("Beta")));
        group.setExpanded(true);
        ItemAdapter<AbstractItem> adapter = new ItemAdapter<>(Arrays.<AbstractItem>asList(group, new Row("Other")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new SmoothScrollLinearLayoutManager(activity));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);

        assertEquals(Arrays.asList("Apps", "Alpha", "Beta", "Other"), shownTexts(list));

        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("Apps", "Other"), shownTexts(list));
        assertFalse(group.isExpanded());

        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("Apps", "Alpha", "Beta", "Other"), shownTexts(list));
    }

    @Test
    public void iconRequestLoadsThePackageIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.game", new ColorDrawable(0xFF2E7D32));
        ImageView icon = new ImageView(app);

        ImageRequestFactory.buildImageRequest(app).load("com.example.game").into(icon);

        for (int i = 0; i < 500 && !(icon.getDrawable() instanceof ColorDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(icon.getDrawable() instanceof ColorDrawable);
        assertEquals(0xFF2E7D32, ((ColorDrawable) icon.getDrawable()).getColor());
    }
}
