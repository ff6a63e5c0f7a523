package unnamed

/** Result of the system live-wallpaper picker; [sceneType] is the request code it was started with. */
class WallpaperSetEvent(val isSuccess: Boolean, val sceneType: Int)
