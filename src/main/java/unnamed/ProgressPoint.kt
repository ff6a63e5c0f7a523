/*
 * Holds an item's x, y position and id, plus a jbox2d Body target that stays null until
 * updateTarget assigns it.
 */
package unnamed

import org.jbox2d.dynamics.Body

class ProgressPoint(x : Float, y : Float, val itemId:Int) {
    var x:Float = x
        set(value){
            field = value
        }
    var y:Float = y
        set(value){
            field = value
        }

    var target: Body ?= null
        private set

    fun updateTarget(body: Body) {
        target = body
    }
}
