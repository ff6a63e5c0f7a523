package dev.utils;

public final class R {
    public static final class id {
        public static final int container = com.dalritro.pipi.wallpaper.R.id.container;
    }
}
