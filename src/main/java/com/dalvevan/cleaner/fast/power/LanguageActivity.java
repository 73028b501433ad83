/*
 * Language picker: onCreate turns the stored locale code into the display name shown in the list,
 * and the adapter highlights and ticks the row whose label equals that name. Tapping a row reads
 * its label back, maps the name to a language and country code for LanguageManager.saveLanguage,
 * and closes the screen. Both directions match by plain string equality. So the entries in the
 * string array must match the literal names in the two switch statements exactly, or rows are
 * never highlighted and taps save nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class LanguageActivity extends ToolbarActivity {
    /**
     * Display name of the current language, compared with each row label; replaced by the tapped
     * label on click.
     */
    private String selectedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A code with no case, such as an unlisted language, falls into the default and shows
        // English as selected.
        switch (LanguageManager.getLanguageLocale()) {
            case "zh":
                // Only country "CN" counts as Simplified Chinese; any other country, including an
                // empty one, selects the traditional entry.
                selectedLanguage = TextUtils.equals(LanguageManager.getLanguageCountry(), "CN")
                        ? "中文" : "繁體中文";
                break;
            case "de":
                selectedLanguage = "Deutsch";
                break;
            case "fr":
                selectedLanguage = "Français";
                break;
            // Both "in" and "id" are accepted for Indonesian, since java.util.Locale reports
            // Indonesian with the legacy code "in".
            case "in":
            case "id":
                selectedLanguage = "Indonesia";
                break;
            case "hi":
                selectedLanguage = "हिंदी";
                break;
            case "es":
                selectedLanguage = "Español";
                break;
            case "it":
                selectedLanguage = "Italiano";
                break;
            case "ja":
                selectedLanguage = "日本語";
                break;
            case "ko":
                selectedLanguage = "한국어";
                break;
            case "nl":
                selectedLanguage = "Dutch";
                break;
            case "pt":
                selectedLanguage = "Português";
                break;
            case "ru":
                selectedLanguage = "русский";
                break;
            case "tr":
                selectedLanguage = "Türkçe";
                break;
            case "vi":
                selectedLanguage = "Tiếng Việt";
                break;
            case "th":
                selectedLanguage = "ไทย";
                break;
            case "ar":
                selectedLanguage = "العربية";
                break;
            case "en":
            default:
                selectedLanguage = "English";
                break;
        }

        setContentView(R.layout.ch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.a4x));

        // Tints the up arrow with the title color so the navigation icon matches the toolbar text.
        Drawable upArrow = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        upArrow.setColorFilter(ColorCompat.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView languageListView = (ListView) findViewById(R.id.afi);
        // Row labels come from this resource array; each entry must equal one of the names used in
        // the switch statements for highlighting and saving to work.
        final String[] languages = getResources().getStringArray(R.array.e);
        languageListView.setAdapter(new BaseAdapter() {
            @Override
            public final Object getItem(int position) {
                return languages[position];
            }

            @Override
            public final int getCount() {
                return languages.length;
            }

            @Override
            public final long getItemId(int position) {
                return position;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                LanguageViewHolder viewHolder;
                // View-holder reuse: a new row is inflated and tagged with its holder only when no
                // recycled view is offered; otherwise the existing tag is reused.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.j_, parent, false);

                    viewHolder = new LanguageViewHolder();
                    viewHolder.label = (TextView) convertView.findViewById(R.id.afj);
                    viewHolder.check = (ImageView) convertView.findViewById(R.id.afk);
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (LanguageViewHolder) convertView.getTag();
                }

                viewHolder.label.setText(languages[position]);
                // The selected row gets the theme color and a visible check. Other rows get the
                // plain color and an INVISIBLE check, which, unlike GONE, keeps the check's space
                // reserved.
                if (TextUtils.equals(viewHolder.label.getText(), selectedLanguage)) {
                    viewHolder.label.setTextColor(ThemeHelper.getThemeColor(AppContext.getContext()));
                } else {
                    viewHolder.label.setTextColor(getResources().getColor(R.color.c5));
                }
                viewHolder.check.setVisibility(
                        TextUtils.equals(viewHolder.label.getText(), selectedLanguage) ? View.VISIBLE : View.INVISIBLE);

                return convertView;
            }
        });

        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label through the tag set in getView, so the clicked view must be a
                // row built by this adapter.
                LanguageViewHolder viewHolder = (LanguageViewHolder) view.getTag();
                selectedLanguage = viewHolder.label.getText().toString();

                // Inverse of the mapping in onCreate. Traditional Chinese is saved with country
                // "HK", and Indonesian always with "id". A label with no case saves nothing, but
                // the screen still closes.
                switch (selectedLanguage) {
                    case "中文":
                        LanguageManager.saveLanguage("zh", "CN");
                        break;
                    case "繁體中文":
                        LanguageManager.saveLanguage("zh", "HK");
                        break;
                    case "Deutsch":
                        // Languages other than Chinese are saved with an empty country.
                        LanguageManager.saveLanguage("de", "");
                        break;
                    case "Français":
                        LanguageManager.saveLanguage("fr", "");
                        break;
                    case "Indonesia":
                        LanguageManager.saveLanguage("id", "");
                        break;
                    case "हिंदी":
                        LanguageManager.saveLanguage("hi", "");
                        break;
                    case "Español":
                        LanguageManager.saveLanguage("es", "");
                        break;
                    case "Italiano":
                        LanguageManager.saveLanguage("it", "");
                        break;
                    case "日本語":
                        LanguageManager.saveLanguage("ja", "");
                        break;
                    case "한국어":
                        LanguageManager.saveLanguage("ko", "");
                        break;
                    case "Dutch":
                        LanguageManager.saveLanguage("nl", "");
                        break;
                    case "Português":
                        LanguageManager.saveLanguage("pt", "");
                        break;
                    case "русский":
                        LanguageManager.saveLanguage("ru", "");
                        break;
                    case "Türkçe":
                        LanguageManager.saveLanguage("tr", "");
                        break;
                    case "Tiếng Việt":
                        LanguageManager.saveLanguage("vi", "");
                        break;
                    case "ไทย":
                        LanguageManager.saveLanguage("th", "");
                        break;
                    case "العربية":
                        LanguageManager.saveLanguage("ar", "");
                        break;
                    case "English":
                        LanguageManager.saveLanguage("en", "");
                        break;
                }
                // The screen closes after any tap, including one on the language that is already
                // selected.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Row holder stored as each row view's tag, so getView and the click listener reach the label
     * and check without another findViewById.
     */
    final class LanguageViewHolder {
        TextView label;
        ImageView check;
    }
}
