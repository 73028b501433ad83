/*
 * Creates a Typeface from the best match among the fonts that a font provider returns. It opens
 * the chosen font's URI read-only through the ContentResolver. When the descriptor resolves to a
 * readable regular file, it loads from that path. Otherwise it reads the bytes through a stream on
 * the descriptor. An empty font list or an I/O failure gives null.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The typeface loader which loads font resources from font provider file descriptors.
 */

class TypefaceLoader extends BaseTypefaceLoader {

    // Resolves the descriptor to a regular file, if it points to one.
    private static File resolveFile(ParcelFileDescriptor pfd) {
        try {
            // The /proc/self/fd entry is a symbolic link to whatever the descriptor refers to, so
            // reading it gives that file's path.
            String path = Os.readlink("/proc/self/fd/" + pfd.getFd());
            // Only regular files qualify; pipes, sockets and other kinds give null. So does an
            // ErrnoException from readlink or stat.
            return OsConstants.S_ISREG(Os.stat(path).st_mode) ? new File(path) : null;
        } catch (ErrnoException e) {
            return null;
        }
    }

    @Override
    public Typeface createTypeface(Context context, FontProvider.FontInfo[] fonts, int style) {
        if (fonts.length > 0) {
            // findBestFont chooses among the fonts according to the requested style.
            final FontProvider.FontInfo font = findBestFont(fonts, style);
            final ContentResolver resolver = context.getContentResolver();
            // The descriptor is closed by try-with-resources on every path, including the returns
            // inside the block.
            try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(font.uri, "r", null)) {
                final File file = resolveFile(pfd);

                if (file != null && file.canRead()) {
                    return Typeface.createFromFile(file);
                }

                // Fallback for when no readable path exists: the font data is read straight from
                // the open descriptor.
                try (FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor())) {
                    return BaseTypefaceLoader.createFromInputStream(context, inputStream);
                }
            } catch (IOException e) {
                // Failed to read data, just ignore.
            }
        }

        return null;
    }

}
