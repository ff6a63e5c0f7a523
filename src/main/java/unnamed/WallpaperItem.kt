/*
 * Anything that exposes an image URL through imgUrl.
 */
package unnamed

interface WallpaperItem {
    val imgUrl: String
}
