/*
 * Install state of a 3D theme; INSTALLED is its only value.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

public enum Status {
    INSTALLED
}
