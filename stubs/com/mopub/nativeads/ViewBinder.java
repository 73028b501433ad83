// Stand-in for MoPub's native ViewBinder (com.mopub.nativeads.ViewBinder), fields under their shrunk names.
package com.mopub.nativeads;

public final class ViewBinder {
    /** title id */
    public int b;
    /** text id */
    public int c;
    /** call-to-action id */
    public int d;
    /** main image id */
    public int e;
    /** icon image id */
    public int f;
    /** privacy icon id */
    public int g;
}
