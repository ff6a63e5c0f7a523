/*
 * Declaration order, and therefore ordinal, is left, up, down, right.
 */
package com.dalritro.pipi.wallpaper.pet

/**
 * 宠物的四个动作动画
 */
enum class PetAnimLottie {
    LEFT_ANIM, UP_ANIM, DOWN_ANIM, RIGHT_ANIM
}
