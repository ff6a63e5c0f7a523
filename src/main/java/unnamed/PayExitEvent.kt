package unnamed

//从指定页进入的会员页退出
class PayExitEvent
