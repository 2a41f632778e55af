package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.superdo.magina.autolayout.util.AutoLayoutUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class ButtonRelativeLayout(
    context: Context,
    attributeSet: AttributeSet
) : AutoRelativeLayout(context, attributeSet) {

    private var viewWidth = 0f
    private var viewHeight = 0f
    private var innerRect: RectF? = null
    private var outerRect: RectF? = null
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var path = Path()
    private var strokeColor = Color.parseColor("#22955D2E")
    private var fillColor = Color.parseColor("#77FFFFFF")

    companion object {
        const val DEFAULT_STROKE_WIDTH = 2.0f
    }

    private val borderWidth: Float
        get() {
            return AutoLayoutUtil.scaleSize(DEFAULT_STROKE_WIDTH)
        }

    init {
        setWillNotDraw(false)
    }

    // Rebuilds the border and fill rectangles only when the size changed
    fun updateRects(width: Float, height: Float) {
        val needUpdate = innerRect == null || outerRect == null || viewWidth != width || viewHeight != height
        if (!needUpdate) {
            return
        }
        this.viewHeight = height
        this.viewWidth = width

        outerRect = RectF(0f, 0f, width, height)
        innerRect = RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth)
    }

    object Constants {
        const val DEFAULT_VALUE = 1
    }

    override fun draw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        updateRects(w, h)

        // Outer border stroke, then the inner fill, both with fully rounded ends
        paint.reset()
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        paint.strokeWidth = borderWidth
        outerRect?.let {
            canvas.drawRoundRect(it, h / 2, h / 2, paint)
        }

        paint.style = Paint.Style.FILL
        paint.color = fillColor
        innerRect?.let {
            canvas.drawRoundRect(it, h / 2, h / 2, paint)
        }
        super.draw(canvas)
    }
}
