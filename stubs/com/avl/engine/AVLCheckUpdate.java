// Stand-in for the AVL antivirus engine SDK's update-check result (com.avl.engine.AVLCheckUpdate).
package com.avl.engine;

public final class AVLCheckUpdate {
    private final boolean update;
    private final String virusLibVersion;

    AVLCheckUpdate(boolean update, String virusLibVersion) {
        this.update = update;
        this.virusLibVersion = virusLibVersion;
    }

    public boolean hasUpdate() {
        return update;
    }

    public String getVirusLibVersion() {
        return virusLibVersion;
    }

    @Override
    public String toString() {
        return "AVLCheckUpdate{update=" + update + ", virusLibVersion=" + virusLibVersion + "}";
    }
}
