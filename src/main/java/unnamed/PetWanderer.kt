/*
 * Moves a pet sprite around a PetStage using one shared ValueAnimator, and pairs each move with a
 * Lottie clip and a horizontal flip. Each move's update listener starts the next move when the
 * last frame lands on the target, so motion runs as a chain: moveDown, then moveToOppositeSide,
 * then a horizontal run, then a climb, then rollIdleAction, which either falls again or stops.
 * Every move cancels the shared animator before replacing it. moveDown and updateIdleMove are the
 * public ways to start the chain.
 */
package unnamed

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import kotlin.math.abs

class PetWanderer(var stage: PetStage) {

    var animator: ValueAnimator? = null
    var origin: PetPoint = PetPoint(0, 0)
    /**
     * Filled lazily from stage.lottieView by getLottieView and kept once it is non-null.
     */
    private var lottieView:LottieAnimationView? = null

    /**
     * 播放指定的 Lottie 动画
     */
    private fun playLottie(anim: PetAnimLottie) {
        try {
            // Returns early when the path is empty or no file exists there, so the current clip
            // keeps playing.
            val lottiePath = stage.getLottiePath(anim)
            if (TextUtils.isEmpty(lottiePath)) {
                return
            }
            val file = File(lottiePath)
            // 动作文件名隐藏时路径就是宠物目录，只播放真正的文件
            if (!file.exists()) {
                Tag.infoTag(StringDecoder.decode("") + lottiePath)
                return
            }
            // Cancels the running clip before loading the file, using its absolute path as the
            // cache key for setAnimation.
            getLottieView()?.cancelAnimation()
            getLottieView()?.setAnimation(file.inputStream(), file.absolutePath)
            getLottieView()?.playAnimation()
        } finally {
        }
    }

    /**
     * Chosen after reaching the right edge: either climb back toward the left edge or run right
     * again, each with equal chance.
     */
    private fun rollMoveAfterPause() {
        when ((1..2).random()) {
            1 -> moveUpLeft()
            2 -> moveRight()
        }
    }

    /**
     * Chosen after reaching the left edge: either climb toward the right edge or run left again,
     * each with equal chance.
     */
    private fun rollMoveAfterRest() {
        when ((1..2).random()) {
            1 -> moveUpRight()
            2 -> moveLeft()
        }
    }

    private fun moveLeft() {
        animator?.cancel()
        playLottie(PetAnimLottie.LEFT_ANIM)
        // A rotationY of 0 shows the view unflipped; the rightward moves use 180 to mirror it.
        getLottieView()?.rotationY = 0f
        var to = 0
        animator = ValueAnimator.ofInt(stage.curX, to).apply {
            // Takes 10 ms per pixel, so a pet at x = 300 reaches 0 in 3000 ms; at x = 0 the
            // duration is 0.
            duration = abs(to.toLong() - stage.curX.toLong()) * 10
        }
        animator?.addUpdateListener {
            val x = it.animatedValue as Int
            stage.setPosition(x, stage.curY)
            if (x == to) {
                rollMoveAfterPause()
            }
        }
        animator?.start()
    }

    private fun moveUpRight() {
        animator?.cancel()
        playLottie(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 180f
        val start = PetPoint(stage.curX, stage.curY)
        val end = PetPoint(stage.borderWidth - stage.petWidth, pickRandomTop())
        // The evaluator covers the whole horizontal distance in the first 20% of the time
        // (fraction × 5 maps 0–0.2 onto 0–1) and then holds x at the edge. Meanwhile y rises
        // steadily over the whole run.
        animator = ValueAnimator.ofObject(object : TypeEvaluator<PetPoint> {
            override fun evaluate(
                fraction: Float,
                startValue: PetPoint,
                endValue: PetPoint
            ): PetPoint {
                var x = 0F
                if (fraction >= 0 && fraction < 0.2) {
                    x =
                        start.x + (end.x - start.x) * fraction * 5F
                } else {
                    x = end.x.toFloat()
                }
                // Always subtracts the distance's magnitude, so y only decreases: with start.y
                // 1000 and end.y 400, fraction 0.5 gives 700. The last frame lands exactly on
                // end.y only when the target lies above the start.
                val y = start.y - abs((endValue.y - startValue.y) * fraction)
                return PetPoint(x.toInt(), y.toInt())
            }
        }, start, end).apply {
            duration = (4000..6000).random().toLong()
        }
        animator?.addUpdateListener { animation ->
            val point = animation.animatedValue as PetPoint
            stage.setPosition(point.x, point.y)
            // Starts the next step once the pet reaches the target height; x has already reached
            // the edge by then.
            if (point.y == end.y) {
                rollIdleAction()
            }
        }
        animator?.start()
    }

    private fun moveUpLeft() {
        animator?.cancel()
        playLottie(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 0f
        val start = PetPoint(stage.curX, stage.curY)
        val end = PetPoint(0, pickRandomTop())
        animator = ValueAnimator.ofObject(object : TypeEvaluator<PetPoint> {
            override fun evaluate(
                fraction: Float,
                startValue: PetPoint,
                endValue: PetPoint
            ): PetPoint {
                var x = 0F
                if (fraction >= 0 && fraction < 0.2) {
                    x =
                        start.x - start.x * fraction * 5F
                } else {
                    x = 0F
                }
                val y = start.y - abs((endValue.y - startValue.y) * fraction)
                return PetPoint(x.toInt(), y.toInt())
            }
        }, start, end).apply {
            duration = (4000..6000).random().toLong()
        }
        animator?.addUpdateListener { animation ->
            val point = animation.animatedValue as PetPoint
            stage.setPosition(point.x, point.y)
            if (point.y == end.y) {
                rollIdleAction()
            }
        }
        animator?.start()
    }

    private fun moveToNearestEdge() {
        animator?.cancel()
        // A pet within iconSize of the left edge goes to 0, and one within iconSize of the right
        // edge goes to the right limit. Any other position also goes to 0. The snap always takes
        // 300 ms.
        val to = if (stage.curX < PetManager.getDimens().iconSize) {
            0
        } else if (stage.borderWidth - stage.curX - stage.petWidth < PetManager.getDimens().iconSize) {
            stage.borderWidth - stage.petWidth
        } else {
            0
        }
        animator = ValueAnimator.ofInt(stage.curX, to).apply {
            duration = 300.toLong()
        }
        animator?.addUpdateListener {
            val x = it.animatedValue as Int
            stage.setPosition(x, stage.curY)
            if (x == to) {
                stopFacingLeft()
            }
        }
        animator?.start()
    }

    private fun moveUpward() {
        animator?.cancel()
        playLottie(PetAnimLottie.UP_ANIM)
        getLottieView()?.rotationY = 180f
        var to = PetManager.getDimens().offset
        animator = ValueAnimator.ofInt(stage.curY, to).apply {
            // Climbs to the top offset at 10 ms per pixel.
            duration = abs(to.toLong() - stage.curY.toLong()) * 10
        }
        animator?.addUpdateListener {
            val y = it.animatedValue as Int
            stage.setPosition(stage.curX, y)
            if (y == to) {
                rollIdleAction()
            }
        }
        animator?.start()
    }

    private fun pickRandomTop(): Int {
        val min = PetManager.getDimens().offset
        var max = stage.borderHeight - stage.petHeight
        // Drops the lowest third of the allowed range. With offset 100, borderHeight 2000 and
        // petHeight 200, max goes from 1800 to 1800 − 566 = 1234, so the result is in 100..1234.
        max -= (max - min) / 3

        // When the range is empty or inverted, this falls back to the top offset instead of
        // calling random on an empty range.
        return if (min < max)
            (min..max).random()
        else
            min
    }

    private fun moveToOppositeSide() {
        // Compares the left gap (curX) with the right gap and runs toward the wider one, i.e. the
        // farther edge.
        if (stage.curX > stage.borderWidth - stage.curX - stage.petWidth) {
            moveLeft()
        } else {
            moveRight()
        }
    }

    private fun cancelAnimation() {
        animator?.cancel()
    }

    private fun stopFacingLeft() {
        playLottie(PetAnimLottie.LEFT_ANIM)
        animator?.cancel()
    }

    private fun rollIdleAction() {
        // Falls again two times in three. Otherwise it cancels the animator, which ends the chain
        // with the pet left where it is.
        when ((1..3).random()) {
            1, 2 -> moveDown()
            3 -> cancelAnimation()
        }
    }

    private fun moveRight() {
        animator?.cancel()
        playLottie(PetAnimLottie.RIGHT_ANIM)
        getLottieView()?.rotationY = 180f
        var to = stage.borderWidth - stage.petWidth
        animator = ValueAnimator.ofInt(stage.curX, to).apply {
            duration = (abs(to.toLong() - stage.curX.toLong()) * 10)
        }
        animator?.addUpdateListener {
            val x = it.animatedValue as Int
            stage.setPosition(x, stage.curY)
            if (x == to) {
                rollMoveAfterRest()
            }
        }
        animator?.start()
    }

    private fun getLottieView(): LottieAnimationView? {
        if (lottieView == null) {
            lottieView = stage.lottieView
        }
        return lottieView
    }


    fun moveDown() {
        animator?.cancel()
        playLottie(PetAnimLottie.DOWN_ANIM)
        var to = stage.borderHeight - stage.petHeight - PetManager.getDimens().navBarHeight
        animator = ValueAnimator.ofInt(stage.curY, to).apply {
            // Takes only 1 ms per pixel, ten times faster than the other moves, and stops above
            // the navigation bar.
            duration = abs(to.toLong() - stage.curY.toLong())
        }
        animator?.addUpdateListener {
            val y = it.animatedValue as Int
            stage.setPosition(stage.curX, y)
            if (y == to) {
                moveToOppositeSide()
            }
        }
        animator?.start()
    }

    fun updateIdleMove() {
        // A pet within iconSize of either side edge snaps to an edge; any other position starts a
        // fall.
        if (stage.curX < PetManager.getDimens().iconSize
            || stage.borderWidth - stage.curX - stage.petWidth < PetManager.getDimens().iconSize
        ) {
            moveToNearestEdge()
        } else {
            moveDown()
        }
    }

}
