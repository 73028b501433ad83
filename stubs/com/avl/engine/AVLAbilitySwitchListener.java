// Stand-in for the AVL antivirus engine SDK's ability-switch listener (com.avl.engine.AVLAbilitySwitchListener).
package com.avl.engine;

public interface AVLAbilitySwitchListener {
    void onStart();

    void onProgressUpdate(int percent);

    void onCancel(boolean fromUser);

    void onFinish(int result);
}
