/*
 * Content that a done-page activity renders by passing itself along with the entrance, origin and
 * label texts to show.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public interface DonePageContent extends Content {

    void show(Activity activity, String entrance, String origin, String toolbarTitle, CharSequence title, CharSequence subtitle);
}
