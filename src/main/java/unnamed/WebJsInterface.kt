package unnamed

/**
 * 小部件教程网页的 JS 接口
 */
class WebJsInterface
