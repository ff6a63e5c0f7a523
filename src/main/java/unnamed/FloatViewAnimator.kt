/*
 * Drives a floating view around a fixed cycle of screen positions and reports each step to a
 * listener. start2 shows the view after 500 ms and runs the first step. Each step posts a
 * main-looper message carrying that step. The handler for that message notifies the listener and
 * schedules the next step after duration ms, so the loop keeps itself going. stop clears the
 * handler's pending messages and hides the view.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

class FloatViewAnimator {


    private val handler: Handler

    private var duration:Long = 500

    private var listener: StepListener? = null

    private var currentIndex = 0

    private var floatView:ViewGroup?=null


    /**
     * Steps come in pairs. A touch step places the view directly at its point, and the move step
     * after it animates the view toward the following step's point. Indices wrap around the list.
     */
    private val steps:ArrayList<AnimationStep> = arrayListOf(

        //第一个位置
        AnimationStep(true,x = 0.3F, y = 0.33F,radio = 0.2F,speed = 15),
        AnimationStep(false,x = 0.30F, y = 0.33F),

        //第二个位置
        AnimationStep(true,x = 0.7F, y = 0.5F,radio = 0.2F,speed = 15),
        AnimationStep(false,x = 0.70F, y = 0.5F),

        //第三个位置
        AnimationStep(true,x = 0.3F, y = 0.67F,radio = 0.2F,speed = 15),
        AnimationStep(false,x = 0.30F, y = 0.67F),

    )



    data class AnimationStep(
        val isTouch:Boolean,//false 说明才需要移动到下一下，否则就是要点击
        val x:Float,
        val y:Float,
        val radio: Float=0.28F,
        val speed: Int = 11

    )


    /**
     * Coordinates are fractions of the screen size. On a 1080 px wide screen, x = 0.3 gives 324
     * px.
     */
    private fun getTargetX(step:AnimationStep):Float{
        return ScreenUtils.getScreenWidth() * step.x
    }

    private fun getTargetY(step: AnimationStep):Float{
        return ScreenUtils.getScreenHeight() * step.y
    }

    private fun moveToNextStep(delay:Long) {

        // The modulo wraps the cycle. With six steps, currentIndex 6 maps to index 0, and
        // currentIndex 5 gives a next index of 0.
        val index = currentIndex% steps.size
        val current = steps[index]


        val nextS = currentIndex+1
        val nextIndex =nextS% steps.size
        val next = steps[nextIndex]

        currentIndex++



        floatView?.let {

           if(current.isTouch){
               it.x = getTargetX(current)
               it.y = getTargetY(current)
           }else{
               it.postDelayed({
                   it.animate()
                       .translationX(getTargetX(next))
                       .translationY(getTargetY(next))
                       .setDuration(duration)
                       .start()
               }, delay)
           }

        }

        // The message carries the step just applied. Its handler passes that step to the listener
        // before advancing.
        val message = handler.obtainMessage(4096, current)



        handler.sendMessageDelayed(message,delay)
    }

   init {
        // The handler runs on the main looper, so listener calls and view changes happen on the UI
        // thread.
        handler = object : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                val step = msg.obj as AnimationStep
                listener?.onStep(step)

                moveToNextStep(duration)
            }
        }

    }

    /**
     * currentIndex is not reset, so calling start2 again resumes the cycle where it stopped.
     */
    fun stop(){
        handler.removeCallbacksAndMessages(null)


        if(floatView!=null)
            floatView!!.visibility = View.GONE

    }



     fun start2(view: ViewGroup, listener: StepListener) {
        this.floatView = view
        this.listener = listener

        view.postDelayed({
            view.visibility = View.VISIBLE

            moveToNextStep(0)



        }, 500)



    }

    interface StepListener {
         fun onStep(step: AnimationStep)
    }
}
