package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** Renderer settings of the 3D wallpaper. */
public class SettingsObject {
    private int frameCost = 1000 / 30;

    /** Milliseconds between two frames. */
    public int getFrameCost() {
        return frameCost;
    }
}
