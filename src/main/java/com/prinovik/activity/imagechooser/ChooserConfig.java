package com.prinovik.activity.imagechooser;

public class ChooserConfig {
    /**
     * 1: single select mode, the select icon is hidden and pressing an image reports a click
     * 2: multi select mode, pressing an image toggles its selection
     * other values: images are only shown, pressing reports a click
     */
    public int mode = 1;
    public int maxCount = 0;
    public boolean showCamera = false;

    public ChooserConfig(int mode, int maxCount, boolean showCamera) {
        this.mode = mode;
        this.maxCount = maxCount;
        this.showCamera = showCamera;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
