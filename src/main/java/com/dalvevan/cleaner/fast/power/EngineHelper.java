/*
 * Static helpers that start the AVL engine with fixed settings and hash a file's contents with
 * MD5.
 */
package com.dalvevan.cleaner.fast.power;

import com.avl.engine.AVLEngine;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class EngineHelper {
    /**
     * 安全引擎设置
     */
    public static int initEngine() {
        int state = -1;
        try {
            state = AVLEngine.init(AppContext.get());
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        // Only engine state 0 counts as initialized and returns 1000; any other state returns
        // 1001, which callers compare against.
        if (state == 0) {
            AVLEngine.setLanguage(AppContext.get(), "en");
            AVLEngine.setNetworkEnabled(true);
            return 1000;
        }
        return 1001;
    }

    /**
     * 计算文件MD5
     */

    public static String computeMd5(File file) {
        String filemd5 = null;
        // A directory or missing path returns null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");    //md5
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer, 0, 1024);
                if (len == -1) {
                    break;
                }
                // Only len bytes are hashed, so a short final read, e.g. 300 of 1024, adds no
                // stale buffer bytes.
                digest.update(buffer, 0, len);
            }
            in.close();
            // The hex string is padded with leading zeros to 32
            // characters. A read failure returns null.
            filemd5 = String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return filemd5;
    }
}
