/*
 * Renders the controller's current ad into its AdWebView and then restarts view tracking for it.
 * An empty ad loads a blank page. Any other ad is treated as a WebViewAd: first its web view
 * settings are queued one by one through applySetting, then its content is loaded. That content is
 * the ad's HTML for an ExternalAd, or the companion resource for a VastAd. Every rendering failure
 * is caught and logged, and never thrown. The tracker step runs after content loading, whether or
 * not loading succeeded.
 */
package com.dalvevan.cleaner.fast.power;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

final class AdRenderRunnable
        implements Runnable
{
    final AdViewController adView;

    private AdRenderRunnable(final AdViewController adView)
    {
        this.adView = adView;
    }

    AdRenderRunnable(final AdViewController adView, final byte ignored)
    {
        this( adView );
    }

    @SuppressWarnings( "deprecation" )
    @Override
    public final void run()
    {
        // With no ad on the controller, run does nothing and logs nothing.
        if ( adView.ad != null )
        {
            // A null web view skips all rendering and only logs a warning about destroying the
            // view too early.
            if ( adView.webView != null )
            {
                adView.logger.debug( "AppLovinAdView", "Rendering advertisement ad for #" + adView.ad.getAdId() + " over placement: \"" + adView.placement + "\"..." );

                // This runs before the destroyed check, so the ad type is applied even to a web
                // view flagged as destroyed.
                AdViewController.applyAdType( adView.webView, adView.ad.getAdType() );

                // The controller's ad, web view and placement are copied once, so all later steps
                // work on the same snapshot.
                final AdWebView webView = adView.webView;
                final Ad ad = adView.ad;
                final String placement = adView.placement;

                // A destroyed web view gets no settings and no content, only a warning. The
                // tracker step below still runs, because it checks the controller's flag and not
                // the web view's.
                if ( !webView.destroyed )
                {
                    // The ad and placement are recorded on the web view before any load is
                    // started.
                    webView.currentAd = ad;
                    webView.currentPlacement = placement;

                    try
                    {
                        // An empty ad replaces whatever was shown with a blank page, using base
                        // URL "/". It skips all settings and leaves visibility untouched.
                        if ( ad instanceof EmptyAd )
                        {
                            webView.loadDataWithBaseURL( "/", "<html><head></head><body></body></html>", "text/html", null, "" );
                            webView.logger.debug( "AdWebView", "Empty ad rendered" );
                        }
                        else
                        {
                            // Every ad that is not an EmptyAd must be a WebViewAd. Any other type
                            // throws a ClassCastException here, which the outer catch logs, and
                            // nothing is loaded.
                            final WebViewAd webViewAd = (WebViewAd) ad;

                            // Apply the WebView settings provided with the ad
                            try
                            {
                                // Settings have their own try, so a failure while applying them
                                // skips only the settings after it and never blocks loading the
                                // content. Full web view setup is forced when either the global
                                // config key or the ad asks for it.
                                if ( new SdkSettings( webView.sdk ).store.get( ConfigKeys.FORCE_WEBVIEW_SETUP ).booleanValue() || webViewAd.shouldForceWebViewSetup() )
                                {
                                    webView.applySetting( new WebViewSetupRunnable( webView ) );
                                }

                                // The per-ad settings runnable is only queued on API level 17 and
                                // higher.
                                if ( Build.VERSION.SDK_INT >= 17 )
                                {
                                    webView.applySetting( new AdSettingsRunnable( webView, webViewAd ) );
                                }

                                // The feature runnable needs both device support and the ad
                                // enabling it.
                                if ( DeviceCapabilities.supportsWebViewFeature() && webViewAd.isWebViewFeatureEnabled() )
                                {
                                    webView.applySetting( new WebViewFeatureRunnable( webView ) );
                                }

                                // Without a settings object, none of the per-key settings below
                                // are touched.
                                final AdWebViewSettings webViewSettings = webViewAd.getWebViewSettings();
                                if ( webViewSettings != null )
                                {
                                    // One WebSettings instance is shared by every setting runnable
                                    // built below.
                                    final WebSettings settings = webView.getSettings();

                                    // The plugin state string is matched ignoring case. For
                                    // example, "On_Demand" gives ON_DEMAND, while a missing, blank
                                    // or unknown value such as "auto" gives null, and then no
                                    // plugin runnable is queued.
                                    final String pluginStateValue = ConfigValues.getString( webViewSettings.data, "plugin_state", (String) null, webViewSettings.sdk );
                                    final WebSettings.PluginState pluginState;
                                    if ( SdkUtils.isValidString( pluginStateValue ) )
                                    {
                                        if ( "on".equalsIgnoreCase( pluginStateValue ) )
                                        {
                                            pluginState = WebSettings.PluginState.ON;
                                        }
                                        else if ( "on_demand".equalsIgnoreCase( pluginStateValue ) )
                                        {
                                            pluginState = WebSettings.PluginState.ON_DEMAND;
                                        }
                                        else if ( "off".equalsIgnoreCase( pluginStateValue ) )
                                        {
                                            pluginState = WebSettings.PluginState.OFF;
                                        }
                                        else
                                        {
                                            pluginState = null;
                                        }
                                    }
                                    else
                                    {
                                        pluginState = null;
                                    }
                                    if ( pluginState != null )
                                    {
                                        webView.applySetting( new PluginStateRunnable( webView, settings, pluginState ) );
                                    }

                                    // Each boolean key is read with a null default. Null means the
                                    // key is absent and the web view keeps its current value. An
                                    // explicit true or false is always queued. The same pattern
                                    // repeats for every boolean key below.
                                    final Boolean allowFileAccess = ConfigValues.getBoolean( webViewSettings.data, "allow_file_access", (Boolean) null, webViewSettings.sdk );
                                    if ( allowFileAccess != null )
                                    {
                                        webView.applySetting( new AllowFileAccessRunnable( webView, settings, allowFileAccess ) );
                                    }

                                    final Boolean loadWithOverviewMode = ConfigValues.getBoolean( webViewSettings.data, "load_with_overview_mode", (Boolean) null, webViewSettings.sdk );
                                    if ( loadWithOverviewMode != null )
                                    {
                                        webView.applySetting( new LoadWithOverviewModeRunnable( webView, settings, loadWithOverviewMode ) );
                                    }

                                    final Boolean useWideViewPort = ConfigValues.getBoolean( webViewSettings.data, "use_wide_view_port", (Boolean) null, webViewSettings.sdk );
                                    if ( useWideViewPort != null )
                                    {
                                        webView.applySetting( new UseWideViewPortRunnable( webView, settings, useWideViewPort ) );
                                    }

                                    final Boolean allowContentAccess = ConfigValues.getBoolean( webViewSettings.data, "allow_content_access", (Boolean) null, webViewSettings.sdk );
                                    if ( allowContentAccess != null )
                                    {
                                        webView.applySetting( new AllowContentAccessRunnable( webView, settings, allowContentAccess ) );
                                    }

                                    final Boolean useBuiltInZoomControls = ConfigValues.getBoolean( webViewSettings.data, "use_built_in_zoom_controls", (Boolean) null, webViewSettings.sdk );
                                    if ( useBuiltInZoomControls != null )
                                    {
                                        webView.applySetting( new BuiltInZoomControlsRunnable( webView, settings, useBuiltInZoomControls ) );
                                    }

                                    final Boolean displayZoomControls = ConfigValues.getBoolean( webViewSettings.data, "display_zoom_controls", (Boolean) null, webViewSettings.sdk );
                                    if ( displayZoomControls != null )
                                    {
                                        webView.applySetting( new DisplayZoomControlsRunnable( webView, settings, displayZoomControls ) );
                                    }

                                    final Boolean saveFormData = ConfigValues.getBoolean( webViewSettings.data, "save_form_data", (Boolean) null, webViewSettings.sdk );
                                    if ( saveFormData != null )
                                    {
                                        webView.applySetting( new SaveFormDataRunnable( webView, settings, saveFormData ) );
                                    }

                                    final Boolean geolocationEnabled = ConfigValues.getBoolean( webViewSettings.data, "geolocation_enabled", (Boolean) null, webViewSettings.sdk );
                                    if ( geolocationEnabled != null )
                                    {
                                        webView.applySetting( new GeolocationEnabledRunnable( webView, settings, geolocationEnabled ) );
                                    }

                                    final Boolean needInitialFocus = ConfigValues.getBoolean( webViewSettings.data, "need_initial_focus", (Boolean) null, webViewSettings.sdk );
                                    if ( needInitialFocus != null )
                                    {
                                        webView.applySetting( new NeedInitialFocusRunnable( webView, settings, needInitialFocus ) );
                                    }

                                    // The two file-URL access setters exist on WebSettings from
                                    // API level 16, so both keys are ignored on older devices.
                                    if ( Build.VERSION.SDK_INT >= 16 )
                                    {
                                        final Boolean allowFileAccessFromFileUrls = ConfigValues.getBoolean( webViewSettings.data, "allow_file_access_from_file_urls", (Boolean) null, webViewSettings.sdk );
                                        if ( allowFileAccessFromFileUrls != null )
                                        {
                                            webView.applySetting( new AllowFileAccessFromFileUrlsRunnable( webView, settings, allowFileAccessFromFileUrls ) );
                                        }

                                        final Boolean allowUniversalAccessFromFileUrls = ConfigValues.getBoolean( webViewSettings.data, "allow_universal_access_from_file_urls", (Boolean) null, webViewSettings.sdk );
                                        if ( allowUniversalAccessFromFileUrls != null )
                                        {
                                            webView.applySetting( new AllowUniversalAccessFromFileUrlsRunnable( webView, settings, allowUniversalAccessFromFileUrls ) );
                                        }
                                    }

                                    // Mixed content mode is only read when DeviceCapabilities
                                    // reports support for it.
                                    if ( DeviceCapabilities.supportsMixedContentMode() )
                                    {
                                        final String mixedContentModeValue = ConfigValues.getString( webViewSettings.data, "mixed_content_mode", (String) null, webViewSettings.sdk );
                                        final Integer mixedContentMode;
                                        // The mapping is case-insensitive: "always_allow" gives 0,
                                        // "never_allow" gives 1 and "compatibility_mode" gives 2,
                                        // matching WebSettings MIXED_CONTENT_ALWAYS_ALLOW,
                                        // MIXED_CONTENT_NEVER_ALLOW and
                                        // MIXED_CONTENT_COMPATIBILITY_MODE. Any other value leaves
                                        // the mode unchanged.
                                        if ( SdkUtils.isValidString( mixedContentModeValue ) )
                                        {
                                            if ( "always_allow".equalsIgnoreCase( mixedContentModeValue ) )
                                            {
                                                mixedContentMode = 0;
                                            }
                                            else if ( "never_allow".equalsIgnoreCase( mixedContentModeValue ) )
                                            {
                                                mixedContentMode = 1;
                                            }
                                            else if ( "compatibility_mode".equalsIgnoreCase( mixedContentModeValue ) )
                                            {
                                                mixedContentMode = 2;
                                            }
                                            else
                                            {
                                                mixedContentMode = null;
                                            }
                                        }
                                        else
                                        {
                                            mixedContentMode = null;
                                        }
                                        if ( mixedContentMode != null )
                                        {
                                            webView.applySetting( new MixedContentModeRunnable( webView, settings, mixedContentMode ) );
                                        }
                                    }

                                    // WebSettings has offscreen pre-raster only from API level 23.
                                    if ( Build.VERSION.SDK_INT >= 23 )
                                    {
                                        final Boolean offscreenPreRaster = ConfigValues.getBoolean( webViewSettings.data, "offscreen_pre_raster", (Boolean) null, webViewSettings.sdk );
                                        if ( offscreenPreRaster != null )
                                        {
                                            webView.applySetting( new OffscreenPreRasterRunnable( webView, settings, offscreenPreRaster ) );
                                        }
                                    }
                                }
                            }
                            catch ( Throwable t )
                            {
                                // The failure is logged at debug level. Settings queued before it
                                // stay queued, and rendering continues.
                                webView.logger.debugError( "AdWebView", "Unable to apply WebView settings", t );
                            }

                            // This only ever makes the web view visible. An ad that does not ask
                            // keeps whatever visibility the view already had, including GONE from
                            // a hide.
                            if ( webViewAd.shouldShowWebView() )
                            {
                                webView.setVisibility( View.VISIBLE );
                            }

                            // For an ExternalAd, the placement is put into its HTML source. The
                            // result is loaded with the ad's base URL, so that relative URLs in
                            // the page resolve against it.
                            if ( ad instanceof ExternalAd )
                            {
                                final String html = SdkUtils.applyPlacement( placement, ( (ExternalAd) ad ).getHtmlSource() );
                                webView.loadDataWithBaseURL( webViewAd.getBaseUrl(), html, "text/html", null, "" );
                                webView.logger.debug( "AdWebView", "AppLovinAd rendered" );
                            }
                            else if ( ad instanceof VastAd )
                            {
                                // For a VastAd, only the companion ad is rendered here. Without a
                                // companion, the page is left as it was and a debug line is
                                // logged.
                                final VastAd vastAd = (VastAd) ad;
                                final VastCompanionAd companionAd = vastAd.companionAd;
                                if ( companionAd != null )
                                {
                                    final VastResource resource = companionAd.resource;
                                    final Uri resourceUri = resource.uri;
                                    final String resourceUriString;
                                    // A null URI becomes the empty string, so a missing URI and an
                                    // empty URI fail the same validity checks below.
                                    if ( resourceUri != null )
                                    {
                                        resourceUriString = resourceUri.toString();
                                    }
                                    else
                                    {
                                        resourceUriString = "";
                                    }
                                    final String resourceContents = resource.contents;
                                    final String htmlTemplate = vastAd.getHtmlTemplate();
                                    // The SDK settings are only read by the static-resource
                                    // branch, for its configured template.
                                    final SdkSettings sdkSettings = new SdkSettings( webView.sdk );

                                    // With neither a usable URI nor usable contents, an error is
                                    // logged and nothing is loaded.
                                    if ( !SdkUtils.isValidString( resourceUriString ) && !SdkUtils.isValidString( resourceContents ) )
                                    {
                                        webView.logger.logError( "AdWebView", "Unable to load companion ad. No resources provided." );
                                    }
                                    else if ( resource.type == VastResourceType.STATIC )
                                    {
                                        // A static resource puts its URI into the configured
                                        // static template and ignores any inline contents.
                                        webView.logger.debug( "AdWebView", "Rendering WebView for static VAST ad" );
                                        final String html = AdWebView.fillTemplate( sdkSettings.store.get( ConfigKeys.VAST_STATIC_TEMPLATE ), resourceUriString, placement );
                                        webView.loadDataWithBaseURL( webViewAd.getBaseUrl(), html, "text/html", null, "" );
                                    }
                                    else if ( resource.type == VastResourceType.HTML )
                                    {
                                        // For an HTML resource, inline contents take priority over
                                        // the URI.
                                        if ( SdkUtils.isValidString( resourceContents ) )
                                        {
                                            String html = AdWebView.fillTemplate( htmlTemplate, resourceContents, placement );
                                            // When filling the template gives no usable string,
                                            // the raw contents are loaded as they are.
                                            if ( !SdkUtils.isValidString( html ) )
                                            {
                                                html = resourceContents;
                                            }
                                            webView.logger.debug( "AdWebView", "Rendering WebView for HTML VAST ad with resourceContents: ".concat( String.valueOf( html ) ) );
                                            webView.loadDataWithBaseURL( webViewAd.getBaseUrl(), html, "text/html", null, "" );
                                        }
                                        else if ( SdkUtils.isValidString( resourceUriString ) )
                                        {
                                            webView.logger.debug( "AdWebView", "Preparing to load HTML VAST ad resourceUri" );
                                            // The URI, base URL, template and placement go to the
                                            // web view's own resource loader instead of being
                                            // loaded directly.
                                            webView.loadResourceUri( resourceUriString, webViewAd.getBaseUrl(), htmlTemplate, placement, webView.sdk );
                                        }
                                    }
                                    else if ( resource.type == VastResourceType.IFRAME )
                                    {
                                        // For an iframe resource the priority is the reverse of
                                        // HTML: the URI is used first, and the contents only when
                                        // there is no URI.
                                        if ( SdkUtils.isValidString( resourceUriString ) )
                                        {
                                            webView.logger.debug( "AdWebView", "Preparing to load iFrame VAST ad resourceUri" );
                                            webView.loadResourceUri( resourceUriString, webViewAd.getBaseUrl(), htmlTemplate, placement, webView.sdk );
                                        }
                                        else if ( SdkUtils.isValidString( resourceContents ) )
                                        {
                                            String html = AdWebView.fillTemplate( htmlTemplate, resourceContents, placement );
                                            if ( !SdkUtils.isValidString( html ) )
                                            {
                                                html = resourceContents;
                                            }
                                            webView.logger.debug( "AdWebView", "Rendering WebView for iFrame VAST ad with resourceContents: ".concat( String.valueOf( html ) ) );
                                            webView.loadDataWithBaseURL( webViewAd.getBaseUrl(), html, "text/html", null, "" );
                                        }
                                    }
                                    else
                                    {
                                        // Resource types other than static, HTML and iframe are
                                        // logged as errors and leave the page unchanged.
                                        webView.logger.logError( "AdWebView", "Failed to render VAST companion ad of invalid type" );
                                    }
                                }
                                else
                                {
                                    webView.logger.debug( "AdWebView", "No companion ad provided." );
                                }
                            }
                        }
                    }
                    catch ( Throwable t )
                    {
                        // Any failure during rendering is logged with the placement and not
                        // rethrown, including a failed cast to WebViewAd. The tracker step below
                        // still runs.
                        webView.logger.debugError( "AdWebView", "Unable to render AppLovinAd with placement = \"" + placement + "\"", t );
                    }
                }
                else
                {
                    webView.logger.warn( "AdWebView", "Ad can not be loaded in a destroyed webview" );
                }

                // (Re)Create adViewTracker with new Ad
                if ( adView.ad.getAdType() != AdType.NONE && !adView.destroyed && !( adView.ad instanceof EmptyAd ) )
                {
                    // A tracker is only built for an ad with a type other than NONE that is not
                    // empty, on a controller not flagged destroyed. Each render replaces the field
                    // with a new tracker and starts it. The same instance is then handed to the
                    // web view, so the controller and the view share it.
                    adView.adViewTracker = new AdViewTracker( adView.ad, adView.sdk );
                    adView.adViewTracker.start();
                    adView.webView.tracker = adView.adViewTracker;
                }
            }
            else
            {
                // This is reached when the controller has an ad but no web view.
                adView.sdk.getLogger().warn( "AppLovinAdView", "Unable to render advertisement for ad #" + adView.ad.getAdId() + ". Please make sure you are not calling AppLovinAdView.destroy() prematurely." );
            }
        }
    }
}
