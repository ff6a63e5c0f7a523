package unnamed

typealias GlideRequests = ImageLoader4
