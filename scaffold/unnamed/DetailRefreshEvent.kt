package unnamed

class DetailRefreshEvent
