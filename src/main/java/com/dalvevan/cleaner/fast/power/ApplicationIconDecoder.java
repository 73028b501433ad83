/*
 * Glide resource decoder that turns a string model into an icon drawable. A string starting with
 * the file separator is tried first as an APK file path, anything else first as an installed
 * package name, and each lookup falls back to the other. Large bitmap icons are scaled down before
 * being wrapped in a DrawableResource, whose get hands out a copy from the drawable's constant
 * state when it can. If neither lookup finds an icon, decode returns null rather than throwing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

final class ApplicationIconDecoder implements ResourceDecoder {

    private static ApplicationIconDecoder instance;

    /**
     * Double-checked lazy creation; the lock taken is PassThroughStringLoader's class monitor, the
     * same one that loader's getInstance locks on.
     */
    static ApplicationIconDecoder getInstance() {
        if (instance == null) {
            synchronized (PassThroughStringLoader.class) {
                if (instance == null) {
                    instance = new ApplicationIconDecoder();
                }
            }
        }
        return instance;
    }

    private ApplicationIconDecoder() {
        // hidden
    }

    @Override
    public final Resource decode(Object model, int width, int height) throws IOException {
        // The model must be a non-null String; any other type fails on the cast.
        String fileLocation = (String) model;

        boolean isApk = fileLocation.startsWith(File.separator);

        Drawable drawable = null;

        // Try to load APK icon first.
        if (isApk) {
            drawable = loadApkIcon(fileLocation);
        }

        // Try to load app icon.
        if (null == drawable) {
            drawable = loadPackageIcon(fileLocation);
        }

        // Try to load APK icon.
        if (null == drawable && !isApk) {
            drawable = loadApkIcon(fileLocation);
        }

        if (drawable != null) {
            // Resize image.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bt = ((BitmapDrawable) drawable).getBitmap();
                if (null != bt) {
                    // Requested sizes below 300 are raised to 300 for the threshold test. For
                    // example, a 512x512 bitmap with a requested size of 100x100 exceeds 300, so
                    // scale = max(512/300, 512/100) = 5.12 and the result is 100x100.
                    int iconSize = Math.max(height, 300);
                    int gifSize = Math.max(width, 300);
                    if (bt.getWidth() > iconSize || bt.getHeight() > gifSize) {
                        float scale = Math.max((float) bt.getWidth() / gifSize, (float) bt.getHeight() / height);
                        // A bitmap whose config is unknown is resized without passing a config;
                        // otherwise the source config is passed through.
                        if (null == bt.getConfig()){
                            drawable = new BitmapDrawable(BitmapTint.resizeDrawable(drawable, (int)(bt.getWidth() / scale), (int)(bt.getHeight() / scale)));
                        } else{
                            drawable = new BitmapDrawable(BitmapTint.resizeDrawable(drawable, (int)(bt.getWidth() / scale), (int)(bt.getHeight() / scale), bt.getConfig()));
                        }
                    }
                }
            }

            return new DrawableResource(drawable);
        }
        return null;
    }

    /**
     * Reads the icon from an APK file without installing it; setting both source dirs to the path
     * lets loadIcon resolve the archive's resources. Any exception, including a null archive info
     * for an unreadable file, is printed and yields null.
     */
    private static Drawable loadApkIcon(String path) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
                packageInfo.applicationInfo.sourceDir = path;
                packageInfo.applicationInfo.publicSourceDir = path;
                icon = packageInfo.applicationInfo.loadIcon(packageManager);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return icon;
    }

    /**
     * Looks up an installed app's icon by package name; an unknown package prints the exception
     * and yields null. It is synchronized on the shared instance, so these lookups run one at a
     * time.
     */
    private synchronized Drawable loadPackageIcon(String pkgName) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                icon = packageManager.getApplicationIcon(pkgName);
            } catch (PackageManager.NameNotFoundException ignored) {
                ignored.printStackTrace();
            }
        }
        return icon;
    }

    @Override
    public final String getId() { return "ApplicationIconDecoder"; }

    static final class DrawableResource implements Resource {
        protected final Drawable drawable;

        @Override
        public final Object get() { return newDrawableCopy(); }

        private DrawableResource(final Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * Copying from the constant state gives each caller its own drawable whose bounds and
         * state can change independently; if there is no constant state, the exception is caught
         * and the shared drawable itself is returned.
         */
        private Drawable newDrawableCopy() {
            Drawable toReturn;
            try {
                final Drawable.ConstantState constantState = drawable.getConstantState();
                toReturn = constantState.newDrawable();
            } catch (final Exception e) {
                toReturn = drawable;
            }
            return toReturn;
        }

        /**
         * Estimated size in bytes: pixel count times bytes per pixel for a bitmap, otherwise
         * intrinsic width times height times four, floored at one. For example, 48x48 gives 9216,
         * while an unknown width of -1 with height 48 gives -192 and so returns 1.
         */
        @Override
        public final int getSize() {
            int drawableSize;
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                if (null != bitmap) {
                    int bitmapSize = bitmap.getHeight() * bitmap.getWidth();

                    drawableSize = bitmapSize * BitmapTint.bytesPerPixel(bitmap.getConfig());
                } else{
                    drawableSize = Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
                }
            } else{
                drawableSize = Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
            }
            return drawableSize;
        }

        @Override
        public final void recycle() { /* not applicable for a drawable */ }
    }
}
