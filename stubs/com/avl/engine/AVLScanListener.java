// Stand-in for the AVL antivirus engine SDK's scan listener (com.avl.engine.AVLScanListener).
package com.avl.engine;

public interface AVLScanListener {
    void onCrash();

    void scanCount(int count);

    void scanFinished();

    void scanSingleEnd(int result, String virusName, String packageName, String appName, String path);

    void scanSingleEndEx(int result, String virusName, String packageName, String appName, String path, String description);

    void scanSingleIng(String packageName);

    void scanSingleIngEx(String packageName, String path);

    void scanStart();

    void scanStop();
}
