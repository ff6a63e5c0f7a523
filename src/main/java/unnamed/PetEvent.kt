package unnamed

/**
 * 上次的宠物已恢复到桌面
 */
class PetEvent
