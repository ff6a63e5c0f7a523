package unnamed

/** Asks the transparent wallpaper page to request its permission again. */
class RequestPermissionEvent
