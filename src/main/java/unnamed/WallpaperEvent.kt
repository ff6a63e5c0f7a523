package unnamed

/** The dynamic wallpaper's sound setting changed. */
class WallpaperEvent
