package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

/** A tilt source for the 3D renderer: x and y run from -1 to 1. */
public interface MySensorEventListener {
    void start();

    void stop();

    float getX();

    float getY();
}
