package unnamed

//会员页关闭时通知发起页
class FinishEvent
