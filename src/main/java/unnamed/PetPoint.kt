package unnamed

/**
 * 宠物在舞台上的位置
 */
class PetPoint(val x: Int, val y: Int)
