/*
 * Draws a square grid of text cells and turns touches into either line patterns or single-cell
 * text edits, chosen by curMode. onTouchEvent routes UNLOCK and DRAW_LINE gestures through
 * updateHitCells into hitIndexList and each cell's isHit flag. On release, PatternHelper checks
 * that list and reports the result to the listener. INPUT_TEXT taps select a cell and open a
 * dialog whose text goes back through inputText into CellFactory. The cells are built on the first
 * dispatchDraw from the view's size and padding, and every draw passes the shared hit list, touch
 * point, isError, mode and textLockStyle to the four renderers set in initStyle.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import unnamed.CellTextRenderer
import unnamed.DialogBuilder
import unnamed.HitCellRenderer
import unnamed.LinkedLineRenderer
import unnamed.LockCell
import unnamed.DefaultStyleDecorator
import unnamed.LockViewDefaults
import unnamed.LockViewDrawer

/**
 * 自定义文字锁屏样式
 *
 */
class TextLockerView : ViewGroup {
    /**
     * 是否启用震动反馈
     */
    var enableHapticFeedback = false

    /**
     * 是否启用自动清理连接线
     */
    var enableAutoClean = false

    /**
     * 是否允许跳过中间的格子
     * `true` 为可以跳过
     */
    var enableSkip = true

    /**
     * 冻结的时间
     */
    var freezeDuration: Int = 500

    /**
     * 当前显示的模式
     */
    var curMode: LockViewMode = LockViewMode.INPUT_TEXT
        /**
         * Changes only through setMode, or directly in handleActionUp after a successful second
         * drawing; the direct change skips setMode's resets.
         */
        private set

    /**
     * 文字的格子视图重绘接口
     */
    var cellTextView: CellTextRenderer? = null

    /**
     * 选中的格子的视图重绘接口
     */
    var hitCellView: HitCellRenderer? = null

    /**
     * 连接线的视图重绘接口
     */
    var linkedLineView: LinkedLineRenderer? = null

    /**
     * 未选中的格子的视图重绘接口
     */
    var normalCellView: LockViewDrawer? = null

    /**
     * 格子集合
     */
    private lateinit var cells: List<LockCell>

    /**
     * 手指的当前的像素位置
     */
    private var touchX: Float = 0f
    /**
     * touchX and touchY hold the finger position during a move so the line renderer can follow it;
     * handleActionUp zeroes both.
     */
    private var touchY: Float = 0f

    /**
     * 命中的格子的个数
     */
    private var hitCount: Int = 0

    /**
     * 是否处于错误状态
     */
    private var isError: Boolean = false
    /**
     * Integer style code read from XML in initStyle and handed unchanged to every renderer call.
     */
    private var textLockStyle = TextLockStyle.NORMAL.code

    /**
     * 选中的格子的索引集合
     */
    private val hitIndexList: MutableList<Int> by lazy { ArrayList<Int>() }

    /**
     *锁屏模式的回调监听
     */
    private var lockViewStateChangeListener: ((LockViewState) -> Unit) = {}

    /**
     * 辅助类
     */
    private var patternHelper = PatternHelper()

    /**
     * Every constructor reads the XML attributes before the body ends, so the renderers and flags
     * are set before any draw.
     */
    constructor(context: Context) : super(context) {
        initStyle(context, null, 0)
        clearHitIndexList()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initStyle(context, attributeSet, 0)
        clearHitIndexList()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        initStyle(context, attributeSet, defStyleAttr)
        clearHitIndexList()
    }

    /**
     * Nothing is laid out here; all content is painted on the canvas in dispatchDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        this.lockViewStateChangeListener = listener
    }

    /**
     * 切换模式，并重置选中状态
     */
    fun setMode(mode: LockViewMode) {
        // Clears both the local hits and PatternHelper's stored pattern, so a new mode starts with
        // no first drawing. Unlike reset(), it leaves isError as it is.
        curMode = mode
        resetHitCells()
        patternHelper.reset()
        invalidate()
    }

    /**
     * Also called by enableRunnable when a freeze ends, which clears both the selection and the
     * error colouring.
     */
    fun reset() {
        resetHitCells()
        isError = false
        invalidate()
    }

    /**
     * 从CellFactory加载所有格子的文字
     */
    fun loadCellTexts() {
        // Copies texts by position. If the text list is longer than cells, or cells is not built
        // yet, the indexing throws and the catch prints it. In that case entries already copied
        // stay and invalidate is skipped; for example, 10 texts and 9 cells copy nine and then
        // stop.
        try {
            val texts = CellFactory.textList
            var size: Int = texts.size
            var i = 0
            while (i < size) {
                cells[i].text = texts[i]
                ++i
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setError(v: Boolean) {
        isError = v
        invalidate()
    }

    /**
     * 初始化方法，从Xml的属性读取设置
     */
    private fun initStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Kotlin property initializers run before this body, so the defaults given here win when
        // an attribute is absent. freezeDuration becomes 1000, enableAutoClean true and enableSkip
        // false, not the field values 500, false and true.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)
        val color = ta.getColor(R.styleable.PatternLockerView_plv_color, LockViewDefaults.defaultColor)
        val hitColor = ta.getColor(R.styleable.PatternLockerView_plv_hitColor, LockViewDefaults.defaultHitColor)
        val errorColor = ta.getColor(R.styleable.PatternLockerView_plv_errorColor, LockViewDefaults.defaultErrorColor)
        val fillColor = ta.getColor(R.styleable.PatternLockerView_plv_fillColor, LockViewDefaults.defaultFillColor)
        val lineWidth = ta.getDimension(R.styleable.PatternLockerView_plv_lineWidth, LockViewDefaults.defaultLineWidth(resources))
        freezeDuration = ta.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = ta.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = ta.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = ta.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = ta.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)
        // The TypedArray is released only after every value has been read from it.
        ta.recycle()

        // One decorator is shared by all four renderers, so they draw with the same colors and
        // line width.
        val builder = DefaultStyleDecorator(color, fillColor, hitColor, errorColor, lineWidth)

        normalCellView = DefaultLockerNormalCellView(builder)
        hitCellView = DefaultLockerHitCellView(builder)
        cellTextView = DefaultLockerCellTextView(builder)
        linkedLineView = DefaultLockerLinkedLineView(builder)
    }

    /**
     * 测量长宽的时候，返回长宽相同的正方形
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the whole spec with the smaller size, mode included, for both dimensions. For
        // example, width 1080 EXACTLY and height 1920 AT_MOST give a 1080 by 1080 view.
        val min = if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec
        super.onMeasure(min, min)
    }

    /**
     * 绘制整体
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The cells are built only once, from the size at the first draw, because ensureCells
        // checks isInitialized. Lines are drawn first so the cells and then the texts paint over
        // them.
        ensureCells()
        drawLinkedLines(canvas)
        drawHitCells(canvas)
        drawCellTexts(canvas)
        super.dispatchDraw(canvas)
    }

    /**
     * 移除延迟执行的任务
     */
    override fun onDetachedFromWindow() {
        // Drops a pending re-enable posted by freezeInput so it cannot run after the view leaves
        // the window.
        removeCallbacks(enableRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * 手势触摸的处理
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While frozen by freezeInput the view is disabled, so gestures go to the base handling
        // and change no hits.
        if (!isEnabled()) {
            return super.onTouchEvent(event)
        }

        var handle = false
        // UNLOCK and DRAW_LINE share one gesture path and differ only at validation in
        // handleActionUp. CLOSE handles nothing, so super decides the result.
        when (curMode) {
            LockViewMode.CLOSE -> {
                // do nothing
            }
            LockViewMode.UNLOCK -> handle = onTouchDrawLine(event)
            LockViewMode.INPUT_TEXT ->handle = onTouchInputText(event)
            LockViewMode.DRAW_LINE -> handle = onTouchDrawLine(event)

        }
        invalidate()
        return if (handle) true else super.onTouchEvent(event)
    }

    /**
     * View状态为可点击，且mode为输入文字模式时，处理点击事件
     * 返回值如果为`true`，表示拦截事件
     */
    private fun onTouchInputText(event: MotionEvent): Boolean {
        // event.action is not masked, so pointer-down and pointer-up events reach else and are not
        // consumed. MOVE is consumed but changes nothing, so only cells under the down point are
        // selected.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> handleActionDownInputText(event)
            MotionEvent.ACTION_MOVE -> onTouchMoveNoop(event)
            MotionEvent.ACTION_UP -> handleActionUp4InputText(event)
            else -> return false
        }
        return true
    }

    /**
     * View状态为可点击，且mode为画连接线模式时，处理点击事件
     * 这里多加了一个返回值，用来识别是否手动的处理了触摸事件，否则调用无该方法的
     * `super.onTouchEvent`处理，防止事件返回的问题
     */
    private fun onTouchDrawLine(event: MotionEvent): Boolean {
        // Other actions, such as ACTION_CANCEL, leave the current hits in place and return the
        // base result.
        var handle = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown(event)
                handle = true
            }
            MotionEvent.ACTION_MOVE -> {
                handleActionMove(event)
                handle = true
            }
            MotionEvent.ACTION_UP -> {
                handleActionUp(event)
                handle = true
            }
        }
        invalidate()
        return if (handle) true else super.onTouchEvent(event)
    }

    /**
     * 处理Touch时候的事件：这里不做处理
     */
    private fun onTouchMoveNoop(event: MotionEvent) {}

    /**
     * 按下的处理：重置选中状态
     */
    private fun handleActionDownInputText(event: MotionEvent) {
        // Each press starts a new selection, so the dialog opened on release refers only to this
        // tap.
        resetHitCells()
        updateHitCells(event)
    }

    /**
     * 按下的处理：重置选中状态并更新选中的格子
     */
    private fun handleActionDown(event: MotionEvent) {
        resetHitCells()
        updateHitCells(event)
    }

    /**
     * 移动的处理：移动的时候的位置，需要显示手势滑动的线
     */
    private fun handleActionMove(event: MotionEvent) {
        // Hits are updated before the touch point is stored; the redraw then connects the latest
        // cell to the finger.
        updateHitCells(event)
        touchX = event.x
        touchY = event.y
        val hc = hitIndexList.size
        if (hitCount != hc) {
            hitCount = hc
        }
    }

    /**
     * 抬起的处理：根据当前模式校验绘制的连接线
     */
    private fun handleActionUp(event: MotionEvent) {
        // A last hit test picks up a cell under the lift point before the list is validated.
        updateHitCells(event)
        touchX = 0f
        touchY = 0f
        when (curMode) {
            // The listener receives every state the checker reports; only ERROR_UNLOCK also turns
            // on error colouring.
            LockViewMode.UNLOCK -> patternHelper.validateForChecking(hitIndexList) { state ->
                if (state == LockViewState.ERROR_UNLOCK) {
                    setError(true)
                }
                lockViewStateChangeListener(state)
            }
            // A successful second drawing switches straight to INPUT_TEXT. A second drawing that
            // does not match marks the error, and every state still reaches the listener.
            LockViewMode.DRAW_LINE -> patternHelper.validateForSetting(hitIndexList) { state ->
                if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                    curMode = LockViewMode.INPUT_TEXT
                } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                    setError(true)
                }
                lockViewStateChangeListener(state)

            }
            else -> {}
        }

        // The freeze happens only when something was hit. With the XML default of 1000 ms, the
        // view stays disabled for one second, after which resetEnabled clears hits and error.
        if (enableAutoClean && hitIndexList.size > 0) {
            freezeInput()
        }
    }

    /**
     * 输入文字模式下抬起：弹出输入框给选中的格子输入文字
     */
    private fun handleActionUp4InputText(event: MotionEvent) {
        // The listener hears CLICK_TEXT_CELL before the dialog appears. The dialog's callback runs
        // inputText later, using whatever hitIndexList holds at that moment.
        if (!hitIndexList.isEmpty()) { // 显示输入框
            lockViewStateChangeListener(LockViewState.CLICK_TEXT_CELL)
            DialogBuilder.Builder(context).setCancelable(true)
                    .setView(EditText4LockDialog(context) { text ->
                        inputText(text)
                    })
                    .show()
        }
    }

    /**
     * 暂停输入，冻结时间结束后恢复
     */
    private fun freezeInput() {
        // Disabling makes onTouchEvent hand events to super until enableRunnable runs.
        setEnabled(false)
        postDelayed(enableRunnable, freezeDuration.toLong())
    }

    /**
     * 更新选中的格子的数据
     */
    private fun updateHitCells(event: MotionEvent) {
        for (cl in cells) {
            // The isHit check keeps a cell from being added twice in one gesture.
            if (!cl.isHit && cl.hitTest(event.x, event.y)) {
                if (!enableSkip) { // 不能间隔选择
                    if (!hitIndexList.isEmpty()) {
                        val lastCell = cells[hitIndexList.last()]
                        // The skipped cell is the integer average of the two indices. It is filled
                        // in only when both the row and column distances are even; for example,
                        // indices 0 and 8 that are two rows and two columns apart give 4.
                        val middle = (lastCell.index + cl.index) / 2
                        if (!hitIndexList.contains(middle)) { // 中间的格子尚未选中
                            if (Math.abs(lastCell.column - cl.column) % 2 == 0 &&
                                Math.abs(lastCell.row - cl.row) % 2 == 0
                            ) {
                                // The middle cell is added before the new one, so the list keeps
                                // the path order; it gets no haptic pulse.
                                cells[middle].isHit = true
                                hitIndexList.add(middle)
                            }
                        }
                    }
                }
                cl.isHit = true
                hitIndexList.add(cl.index)
                hapticFeedback()
            }
        }
    }

    /**
     * 清除列表
     */
    private fun clearHitIndexList() {
        hitIndexList.clear()
    }

    /**
     * 如果还没有格子，初始化格子数据
     */
    private fun ensureCells() {
        // The cells depend on the measured width, height and padding, so they cannot be built in a
        // constructor.
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(width, height,
                    paddingLeft, paddingRight, paddingTop, paddingBottom)
        }
    }

    /**
     * 绘制选中的格子的状态：选中的线
     */
    private fun drawLinkedLines(canvas: Canvas) {
        // touchX and touchY are passed so the renderer can draw the segment that trails to the
        // finger.
        if (hitIndexList.isNotEmpty()) {
            linkedLineView?.let {
                it.drawLinkedLine(canvas, hitIndexList, cells, touchX, touchY, isError, curMode, textLockStyle)
            }
        }
    }

    /**
     * 绘制格子的状态：选中的和未选中的圆点
     */
    private fun drawHitCells(canvas: Canvas) {
        for (cell in cells) {
            // A hit cell falls back to normalCellView when hitCellView is null; the normal
            // renderer gets no error flag.
            if (cell.isHit && hitCellView != null) {
                hitCellView?.let {
                    it.drawCell(canvas, cell, isError, curMode, textLockStyle)
                }
            } else {
                this.normalCellView?.let {
                    it.draw(canvas, cell, curMode, textLockStyle)
                }
            }
        }
    }

    /**
     * 绘制格子的文字
     */
    private fun drawCellTexts(canvas: Canvas) {
        for (cell in cells) {
            cellTextView?.let {
                it.drawCell(canvas, cell, isError, curMode, textLockStyle)
            } ?: continue

        }
    }

    /**
     * 结束操作的停留
     */
    private val enableRunnable = Runnable { resetEnabled(this) }

    /**
     * Runs through enableRunnable after freezeDuration; it re-enables input and reset clears hits
     * and isError.
     */
    private fun resetEnabled(lockerView: TextLockerView) {
        lockerView.isEnabled = true
        lockerView.reset()
    }

    /**
     * 震动反馈
     */
    private fun hapticFeedback() {
        if (enableHapticFeedback) {
            // The flags make the call ignore both this view's haptic setting and the system
            // setting, so only enableHapticFeedback gates it.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        }
    }

    /**
     * 输入文字到格子里
     */
    private fun inputText(text: String) {
        // Empty input leaves the selection and cell text unchanged.
        if (TextUtils.isEmpty(text)) {
            return
        }
        var modifiedText = text
        // Only the first character is kept: "abc" becomes "a".
        if (modifiedText.length > 1) {
            modifiedText = text.substring(0, 1)
        }
        if (hitIndexList.size > 0) {
            // Only the first selected cell is updated. Writing through CellFactory as well keeps
            // the text for a later loadCellTexts.
            val idx = hitIndexList[0].toInt()
            CellFactory.setTextForIndex(idx, modifiedText)
            cells[idx].text = modifiedText
            resetHitCells()
            invalidate()
            lockViewStateChangeListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    /**
     * 重置格子的选中状态
     */
    private fun resetHitCells() {
        // The empty check also means cells is not touched when nothing is selected, for example
        // before the first draw has built it.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            hitCount = 0
            for (cell in cells) {
                cell.isHit = false
            }
        }
    }
}
