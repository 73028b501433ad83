// Stand-in for the AVL antivirus engine SDK's update-check callback (com.avl.engine.AVLUpdateCheckCallBack).
package com.avl.engine;

public interface AVLUpdateCheckCallBack {
    void updateCheckStart();

    void updateCheckEnd(AVLCheckUpdate checkUpdate);
}
