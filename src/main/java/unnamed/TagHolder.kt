package unnamed

/**
 * 桌面宠物列表有变动
 */
class TagHolder
