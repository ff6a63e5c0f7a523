package unnamed

/**
 * 编辑项
 */
class EditItem
