/*
 * Finds, lists and deletes intruder photos kept as files in one folder under the app's private
 * files directory. getPhotos has collectPhotos walk that folder recursively, wrapping each regular
 * file in an IntruderPhoto with its absolute path, parent folder and modification time, then sorts
 * the result newest first through IntruderPhoto.compareTo. hasPhotos checks only the top level of
 * the folder, so a lone subfolder makes it return true. Photos can be written to and read from a
 * Parcel, and equality and hashing go by path alone.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalvevan.cleaner.fast.power.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntruderPhotoManager {
    /**
     * Lazily built singleton; volatile together with the second null check inside the lock keeps
     * two threads from each creating an instance.
     */
    private static volatile IntruderPhotoManager instance;

    public static IntruderPhotoManager getInstance() {
        if (instance == null) {
            synchronized (IntruderPhotoManager.class) {
                if (instance == null) {
                    instance = new IntruderPhotoManager();
                }
            }
        }
        return instance;
    }

    private IntruderPhotoManager() {
    }

    /**
     * A new File is built on every call and the folder is not created here, so list() on it yields
     * null until something has made it.
     */
    private static File getPhotoDirectory() {
        return new File(AppContext.getContext().getFilesDir() + "/Intruder Selfies/");
    }

    /**
     * Null or empty paths and missing files are ignored, and the result of delete() is discarded,
     * so a failed delete goes unreported.
     */
    public static void deletePhoto(String str) {
        if (!TextUtils.isEmpty(str)) {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static boolean hasPhotos() {
        String[] list = getPhotoDirectory().list();
        return list != null && list.length > 0;
    }

    public final List<IntruderPhoto> getPhotos() {
        List<IntruderPhoto> arrayList = new ArrayList();
        collectPhotos(getPhotoDirectory(), arrayList);
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Depth-first: every subfolder is descended into, and every non-folder entry is added
     * regardless of file type.
     */
    private void collectPhotos(File file, List<IntruderPhoto> list) {
        String[] list2 = file.list();
        if (list2 != null) {
            for (String name : list2) {
                File file2 = new File(file, name);
                if (file2.isDirectory()) {
                    collectPhotos(file2, list);
                } else {
                    list.add(new IntruderPhoto(file2.getAbsolutePath(), file2.lastModified()));
                }
            }
        }
    }

    public static class IntruderPhoto implements Parcelable, Comparable {
        public static final Creator<IntruderPhoto> CREATOR = new Creator() {
            public final Object createFromParcel(Parcel parcel) {
                return new IntruderPhoto(parcel);
            }

            public final Object[] newArray(int i) {
                return new IntruderPhoto[i];
            }
        };
        public final String path;
        final String directory;
        private long lastModified;

        /**
         * Reversed comparison: for times 100 and 200, the photo at 100 returns 1 against the one
         * at 200, so the newer one sorts first; equal times give 0.
         */
        public int compareTo(Object obj) {
            obj = (IntruderPhoto) obj;
            return this.lastModified < ((IntruderPhoto) obj).lastModified ? 1 : this.lastModified > ((IntruderPhoto) obj).lastModified ? -1 : 0;
        }

        IntruderPhoto(String str, long j) {
            this.path = str;
            this.lastModified = j;
            String parent = str == null ? null : new File(str).getParent();
            this.directory = parent;
        }

        /**
         * Fields are read in the order writeToParcel writes them (path, lastModified, directory);
         * changing one order without the other misreads the parcel.
         */
        IntruderPhoto(Parcel parcel) {
            this.path = parcel.readString();
            this.lastModified = parcel.readLong();
            this.directory = parcel.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.path);
            parcel.writeLong(this.lastModified);
            parcel.writeString(this.directory);
        }

        /**
         * Two photos are equal when both paths are null or the paths are equal strings;
         * modification time and directory play no part.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof IntruderPhoto) {
                if (this.path == null && ((IntruderPhoto) obj).path == null) {
                    return true;
                }
                if (this.path != null && this.path.equals(((IntruderPhoto) obj).path)) {
                    return true;
                }
            }
            return false;
        }

        public int hashCode() {
            return this.path.hashCode();
        }
    }
}
