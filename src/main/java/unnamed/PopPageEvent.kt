/*
 * Alias: PopPageEvent is PageChangeEvent itself, carrying a page tag.
 */
package unnamed

typealias PopPageEvent = PageChangeEvent
