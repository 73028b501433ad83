// Stand-in for the AppLovin SDK's VAST resource.
package com.dalvevan.cleaner.fast.power;

import android.net.Uri;

public final class VastResource {
    public Uri uri;
    public String contents;
    public VastResourceType type;
}
