package unnamed

typealias ImageLoader = ImageLoader4
