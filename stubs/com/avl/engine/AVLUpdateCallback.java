// Stand-in for the AVL antivirus engine SDK's update callback (com.avl.engine.AVLUpdateCallback).
package com.avl.engine;

public interface AVLUpdateCallback {
    void updateStart();

    void updateProgress(int percent);

    void updateEnd(int result);
}
