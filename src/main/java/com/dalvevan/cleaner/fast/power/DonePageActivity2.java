/*
 * Shows a completion page that plays an entrance animation and then a native ad at the bottom,
 * plus an interstitial when that is enabled. onCreate takes a queued native ad from
 * PromoteAdHolder and finishes at once if there is none. It then builds the toolbar and a
 * DonePageEntranceView whose listener chains the steps: the first layout pass starts the entrance
 * animation, onEntranceFinished runs the interstitial (if any) before the exit animation, and
 * onEntranceShown displays the native ad and logs view events. onDestroy marks the ad helper
 * destroyed, releases every ad it recorded, stops the entrance view and cancels the interstitial.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DonePageActivity2 extends DonePageActivity4 {

	/**
	 * Created only when PromoteUtil.isInterstitialAdEnabled() is true; while null,
	 * onEntranceFinished goes straight to the exit animation.
	 */
	private InterstitialAdHelper interstitialAd;
	private NativeAdHelper nativeAdHelper;
	private EntranceView entranceView;
	/**
	 * Passed to displayBottomPictureAd to choose between sliding the ad in after layout and
	 * showing it at once.
	 */
	private boolean animateEntrance;
	/**
	 * Posts the delayed alert attempt from onPostResume on the main thread.
	 */
	private Handler delayHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c4);

        // Built before the entrance listener is attached, so the listener callbacks can find it.
        if (PromoteUtil.isInterstitialAdEnabled()) {
            interstitialAd = new InterstitialAdHelper(this, entrance, getContentType());
        }

		final View closeView = findViewById(R.id.ai);
		closeView.setVisibility(View.VISIBLE);
		// The close button starts fully transparent and unclickable; NativeAdHelper.showButton
		// later makes it clickable and fades it in, because it is passed to the helper as its
		// contentView.
		closeView.setAlpha(0.0F);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsReporter.logEvent("Btn_DonePage_Close_Clicked");

				finish();
			}
		});
		closeView.setClickable(false);
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.ld);

        // The page is useless without an ad, so with an empty queue the activity finishes and
        // returns before any toolbar or entrance setup runs.
        NativeAd nativeAd = PromoteAdHolder.getInstance().pollNativeAd();
        if (nativeAd != null){
            nativeAdHelper = new NativeAdHelper(this, nativeAd, adContainer, closeView);
            // The helper calls this after every click on a displayed ad, so each click is reported
            // as a full-page click.
            nativeAdHelper.adRefreshListener = new NativeAd.AdClickListener() {
                @Override
                public final void onAdClicked() {
                    reportFullPageClicked();
                }
            };
        } else {
            finish();
            return;
        }

		Toolbar toolbar = (Toolbar)findViewById(R.id.alv);
		toolbar.setTitle(toolbarTitle);
		toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
		setSupportActionBar(toolbar);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		Resources resources = this.getResources();

		Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ga, null);
		toolbar.setNavigationIcon(drawable);

		FrameLayout restCard = ((FrameLayout)this.findViewById(R.id.e7));
		// The extra only switches animateEntrance; both branches build the same kind of entrance
		// view.
		boolean isRemoveEntrance = this.getIntent().getBooleanExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
		restCard.setBackgroundColor(ColorUtils.getColor(this, R.color.im));

		if(isRemoveEntrance) {
			this.entranceView = new DonePageEntranceView(this);
			this.animateEntrance = false;
		} else {
			this.entranceView = new DonePageEntranceView(this);
			this.animateEntrance = true;
		}

		// With an empty title, the subtitle moves into the title slot: title "" and subtitle
		// "Cleaned" become title "Cleaned" and subtitle "".
		if(TextUtils.isEmpty(this.titleText)) {
			this.titleText = this.subtitleText;
			this.subtitleText = "";
		}

		this.entranceView.setLabelTitle(this.titleText);
		this.entranceView.setLabelSubtitle(this.subtitleText);
		this.entranceView.setEntranceListener(new EntranceListener() {
			@Override
			public void onEntranceFinished() {
				if(!DonePageActivity2.this.isFinishing()) {
					if(interstitialAd == null) {
						DonePageActivity2.this.entranceView.playExitAnimation();
					} else {
                        interstitialAd.displayAd(new Runnable() {
                            @Override
                            public final void run() {
                                DonePageActivity2.this.entranceView.playExitAnimation();
                            }
                        });
                    }
				}
			}

			@Override
			public void onEntranceShown() {
				if(!DonePageActivity2.this.isFinishing()) {
					if(nativeAdHelper != null) {
                        nativeAdHelper.displayBottomPictureAd(animateEntrance);
                    }
					AnalyticsReporter.logEventWithParams("DonePage_Viewed", "Entrance", DonePageActivity2.this.entrance, "Content", getContentType(), "origin", DonePageActivity2.this.origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));

					EventTracker.track("donepage_viewed");
					EventTracker.track("topic-1523342642189-159", "fullscreen_ad_viewed");
					// The extra event is sent only when the interstitial helper reports that its
					// ad was viewed.
					if (interstitialAd != null && interstitialAd.adViewed) {
                        EventTracker.track("topic-1523342642189-159", "fullscreen_viewed_from_interstitial");
                    }
				}

			}
		});
		// The listener removes itself on its first call, so the entrance animation plays once,
		// after the view has been laid out and has a size.
		this.entranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Before API 16 only the older method name removeGlobalOnLayoutListener exists.
				if(Build.VERSION.SDK_INT < 16) {
					DonePageActivity2.this.entranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					DonePageActivity2.this.entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

				if(!DonePageActivity2.this.isFinishing()) {
					DonePageActivity2.this.entranceView.playEntranceAnimation();
				}

			}
		});
		((FrameLayout)this.findViewById(R.id.rz)).addView(this.entranceView.getEntranceView());
        // loadAd is also given a runnable that plays the exit animation.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new Runnable() {
                @Override
                public void run() {
                    DonePageActivity2.this.entranceView.playExitAnimation();
                }
            });
        }

        InterstitialAdUtil.preloadAd();
	}


    @Override
    public void onResume() {
        super.onResume();

        // On each resume, a pending closeCallback set by the interstitial helper is run.
        if (interstitialAd != null && interstitialAd.closeCallback != null) {
            interstitialAd.closeCallback.run();
        }
    }

    @Override
    public final String getContentType() {
        // This value is passed to the interstitial helper and to the DonePage_Viewed event as its
        // Content parameter.
        return "FullAds";
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // Each onPostResume schedules a new attempt 2000 ms later, and that attempt is skipped if
        // the activity is finishing by then.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!isFinishing()) {
                    DonePageAlertPlacement alertPlacement = DonePageAlertPlacement.Holder.getInstance();
                    PromoteModuleHolder.getInstance();
                    alertPlacement.tryToShowContent();
                }

            }
        }, 2000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// Both the toolbar up arrow and the system back key call recordBackPressed before
			// closing.
			case android.R.id.home: {
				AnalyticsReporter.logEvent("DonePage_BackBtn_Clicked");

                InterstitialAdUtil.recordBackPressed();

				this.finish();
				break;
			}
			// Creates the one-tap boost shortcut and keeps the page open.
			case R.id.lw: {
				OneTapBoostShortcut.createShortcutIfNeeded(Boolean.FALSE);
				break;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}

		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();

        InterstitialAdUtil.recordBackPressed();
	}

	public void onDestroy() {
		super.onDestroy();

        // Sets destroyed before releasing anything, so a queued PromoteNativeAdDelayTask skips its
        // redisplay and a late load result releases its ads. The flag check also makes this
        // teardown run only once.
        if (nativeAdHelper != null) {
            NativeAdHelper helper = nativeAdHelper;
            if (!helper.destroyed) {
                helper.destroyed = true;

                // Cancels a load that is still in progress and drops the reference to it.
                if (helper.adLoader != null) {
                    helper.adLoader.cancel();
                    helper.adLoader = null;
                }

                // Releases every ad the helper recorded, including the one polled in onCreate,
                // then empties the list.
                for (NativeAd shownAd : helper.shownAds) {
                    shownAd.release();
                }
                helper.shownAds.clear();
            }
        }

		// Stops the entrance view so that no further entrance animation or callback starts after
		// destruction.
		if(this.entranceView != null) {
			this.entranceView.stopAnimations();
		}

        if (interstitialAd != null) {
            interstitialAd.cancel();
        }
	}

	@Override
	public void setStatusBarColor() {
		// On API 19 and above the status bar becomes translucent, so the logo layout gets extra
		// top padding equal to the status bar height: padding 8 px with a 24 px status bar becomes
		// 32 px.
		if(Build.VERSION.SDK_INT >= 19) {
			StatusBarHelper.applyTranslucentStatusBar(this);
			StatusBarHelper.applyStatusBarStyle(this);
			RelativeLayout layoutLogo = (RelativeLayout) this.findViewById(R.id.a2w);
			layoutLogo.setPadding(layoutLogo.getPaddingLeft(), layoutLogo.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this), layoutLogo.getPaddingRight(), layoutLogo.getPaddingBottom());
		}

	}
}
