package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * core J13, J14, J26: the settings screen with the card groups of the application, About, Language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class CoreSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void settingsShowTheApplicationsCardGroupsAndTheirRowsOpenLanguageAndAbout() {
        ToolsListActivity settings = Robolectric.buildActivity(ToolsListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.age);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        List<CardViewHolder2> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder instanceof CardViewHolder2 && ((CardViewHolder2) holder).title != null) {
                titles.add(((CardViewHolder2) holder).title.getText().toString());
                rows.add((CardViewHolder2) holder);
            }
        }
        int general = titles.indexOf(settings.getString(R.string.a2d));
        assertTrue(titles.toString(), general >= 0 && titles.contains(settings.getString(R.string.a21)));
        assertEquals(settings.getString(R.string.setting_language), titles.get(general + 1));
        rows.get(general + 1).cardView.performClick();
        assertEquals(".LanguageActivity", nextStarted());
        assertEquals(settings.getString(R.string.setting_about), titles.get(general + 2));
        rows.get(general + 2).cardView.performClick();
        assertEquals(".AboutActivity", nextStarted());
    }

    @Test
    public void aboutOpensPrivacyPolicyAndTerms() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.a7l).performClick();
        assertEquals(".WebPageActivity", nextStarted());
        about.findViewById(R.id.ajc).performClick();
        assertEquals(".SecondWebPageActivity", nextStarted());
    }

    @Test
    public void chosenLanguageIsSavedAndOpenScreensComeBackInIt() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity before = about.get();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = (ListView) language.findViewById(R.id.afi);
        int deutsch = 3;
        assertEquals("Deutsch", list.getItemAtPosition(deutsch));
        list.performItemClick(list.getAdapter().getView(deutsch, null, list), deutsch, deutsch);
        ShadowLooper.idleMainLooper();

        assertTrue(language.isFinishing());
        assertEquals("de", LanguageManager.getLanguageLocale());
        assertEquals("de", ((OptimizerApplication) app).locale.getLanguage());
        about.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNotSame(before, about.get());
        assertEquals("de", about.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
