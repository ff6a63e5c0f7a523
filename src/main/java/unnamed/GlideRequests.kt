package unnamed

typealias GlideRequests = GlideLoader
