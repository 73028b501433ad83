/*
 * Shows the result of a block action: a title, a subtitle, an optional contact icon, and layouts
 * chosen by the public mode field. The caller must set mode and listener before onCreate runs,
 * because mode is read only there. Taps on the close button and on two layouts are forwarded to
 * the listener when one is set. The dialog never dismisses itself in this code.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class BlockResultDialog extends BaseDialog {
    /**
     * Value 1 leaves only the second single layout visible and value 2 leaves only the first. Any
     * other value keeps all layouts and fills the texts for the multiple case.
     */
    public int mode;
    /**
     * May be null; every click handler checks it before calling.
     */
    public BlockResultListener listener;

    private ToolbarActivity host;
    private String title;
    private String subtitle;
    private String text;
    private int count;
    private String imageUrl;
    private ImageView iconView;

    public BlockResultDialog(ToolbarActivity host, String title, String subtitle, String imageUrl) {
        super(host);

        this.host = host;

        this.title = title;
        this.subtitle = subtitle;
        this.text = null;
        // Nothing in this class changes count after this point, so the count-based branches below
        // always see 0.
        this.count = 0;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jl);
        ViewGroup layoutSingle1 = (ViewGroup) findViewById(R.id.o1);
        TextView textSingle1 = (TextView) findViewById(R.id.a3h);
        TextView textSingle2 = (TextView) findViewById(R.id.a3i);
        ViewGroup layoutMultiple = (ViewGroup) findViewById(R.id.fp);
        ViewGroup layoutSingle2 = (ViewGroup) findViewById(R.id.hh);

        switch (mode) {
            case 1:
                layoutSingle1.setVisibility(View.GONE);
                layoutMultiple.setVisibility(View.GONE);
                break;

            case 2:
                layoutSingle2.setVisibility(View.GONE);
                layoutMultiple.setVisibility(View.GONE);
                break;

            default:
                textSingle1.setText(text);
                // Formats R.string.er with count, which is 0 here.
                textSingle2.setText(host.getString(R.string.er, count));
                layoutMultiple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            BlockResultListener current = listener;
                        }
                    }
                });
                break;
        }

        iconView = (ImageView) findViewById(R.id.wo);
        // The contact icon is loaded only when a non-empty URL was given; otherwise the layout's
        // own image stays.
        if (! TextUtils.isEmpty(imageUrl)) {
            ContactUtils.loadContactIcon(iconView, imageUrl);
        }

        TextView titleView = (TextView) findViewById(R.id.p7);
        TextView subtitleView = (TextView) findViewById(R.id.hm);
        // With no title, the subtitle moves into the title slot and the subtitle view is hidden.
        // Otherwise the subtitle is formatted into R.string.es.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(subtitle);
            subtitleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            subtitleView.setText(host.getString(R.string.es, subtitle));

            // A count above 1 is needed to show this text. For example, with count 0 and a title
            // of "X", the view is hidden, which overrides the text set in the default branch
            // above.
            if (count > 1) {
                textSingle2.setText(host.getString(R.string.er, count));
            } else {
                textSingle2.setVisibility(View.GONE);
            }
        }

        ImageView closeButton = (ImageView) findViewById(R.id.ka);
        // The close button reports onPrimaryClick and does not dismiss the dialog itself.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryClick();
                }
            }
        });

        layoutSingle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryClick();
                }
            }
        });

        ViewGroup layoutSingle3 = (ViewGroup) findViewById(R.id.nn);
        layoutSingle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTertiaryClick();
                }
            }
        });
    }

    /**
     * The three methods match, in order, the close button, the second single layout and the layout
     * with id nn.
     */
    public interface BlockResultListener {
        void onPrimaryClick();
        void onSecondaryClick();
        void onTertiaryClick();
    }
}
