/*
 * Alias that lets ImageLoader.with(...) reach GlideLoader's methods unchanged.
 */
package unnamed

typealias ImageLoader = GlideLoader
