package com.belnolor.coins.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.belnolor.coins.base.R
import kotlin.math.abs

/**
 * Infinite pager indicator for using with ViewPager, ViewPager2, and RecyclerView
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val interpolator = DecelerateInterpolator()
    private var recyclerView: RecyclerView? = null
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var selectedItemPosition = 0
    private var intermediateSelectedItemPosition = 0
    private var offsetPercent = 0f
    private var dotCount = 5
    private var fadingDotCount = 1
    private var selectedDotRadiusPx = dpToPx(5.5f)
    private var dotRadiusPx = dpToPx(4f)
    private var dotSeparationDistancePx = dpToPx(10f)
    private var dotColor = ContextCompat.getColor(context, R.color.md_amber_200)
    private var selectedDotColor = ContextCompat.getColor(context, R.color.md_amber_500)
    private var supportRtl = false
    private var verticalSupport = false
    private var internalPageChangeCallback: InternalPageChangeCallback? = null
    private var adapterDataObserver: AdapterDataObserver? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private lateinit var selectedDotPaint: Paint
    private lateinit var dotPaint: Paint

    /**
     * The density factor is a float division, so a 480 dpi screen gives 480 / 160 = 3 and 4dp
     * becomes 12px.
     */
    private fun dpToPx(dpValue: Float): Int =
        (dpValue * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()

    /**
     * The width spans the centres of dotCount plus a fading dot on each side, plus one dot radius
     * at each end. For example, with 5 dots, 1 fading dot, a 12px radius and 30px separation, the
     * step is 54px and the width is (5 + 2 - 1) * 54 + 24 = 348px.
     */
    private val calculatedWidth: Int
        get() {
            val spaceDistance = (dotCount + 2 * fadingDotCount - 1) *
                    distanceBetweenTheCenterOfTwoDots
            return spaceDistance + 2 * dotRadiusPx
        }

    /**
     * One dot diameter plus the gap between two dots.
     */
    private val distanceBetweenTheCenterOfTwoDots: Int
        get() = dotRadiusPx * 2 + dotSeparationDistancePx

    /**
     * The property values above are the fallbacks for any attribute the XML does not set. XML
     * radii and separation arrive in pixels and are not passed through dpToPx.
     */
    init {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.IndefinitePagerIndicator, 0, 0
            )
            dotCount = typedArray.getInteger(R.styleable.IndefinitePagerIndicator_dotCount, 5)
            fadingDotCount = typedArray.getInt(R.styleable.IndefinitePagerIndicator_fadingDotCount, 1)
            dotRadiusPx = typedArray.getDimensionPixelSize(
                R.styleable.IndefinitePagerIndicator_dotRadius,
                dotRadiusPx
            )
            selectedDotRadiusPx = typedArray.getDimensionPixelSize(
                R.styleable.IndefinitePagerIndicator_selectedDotRadius,
                selectedDotRadiusPx
            )
            dotColor = typedArray.getColor(R.styleable.IndefinitePagerIndicator_dotColor, dotColor)
            selectedDotColor = typedArray.getColor(
                R.styleable.IndefinitePagerIndicator_selectedDotColor,
                selectedDotColor
            )
            dotSeparationDistancePx = typedArray.getDimensionPixelSize(
                R.styleable.IndefinitePagerIndicator_dotSeparation,
                dotSeparationDistancePx
            )
            supportRtl = typedArray.getBoolean(
                R.styleable.IndefinitePagerIndicator_supportRTL,
                false
            )
            verticalSupport = typedArray.getBoolean(
                R.styleable.IndefinitePagerIndicator_verticalSupport,
                false
            )
            typedArray.recycle()
        }
        // The paints are built after the attributes are read so that XML colours take effect. The
        // colour setters update these same Paint objects.
        selectedDotPaint = getDefaultPaintConfig(selectedDotColor)
        dotPaint = getDefaultPaintConfig(dotColor)
    }

    private fun getDefaultPaintConfig(color: Int): Paint {
        return getDefaultPaintConfig(Paint.Style.FILL, true, color)
    }

    private fun getDefaultPaintConfig(style: Paint.Style, antiAlias: Boolean, color: Int): Paint {
        val paint = Paint()
        paint.style = style
        paint.isAntiAlias = antiAlias
        paint.color = color
        return paint
    }

    private fun getDotCoordinate(position: Int): Float {
        // All dots are in the same coordinate (x coordinate if is not a vertical widget, and y
        // coordinate otherwise), the difference is the distance between the center of two dots
        // and their selected item position.
        val distance = (position - intermediateSelectedItemPosition) *
                distanceBetweenTheCenterOfTwoDots.toFloat()
        // offsetPercent shifts every dot by a fraction of one step. For example, with position 3,
        // intermediate 2, an offset of -0.5 and a 54px step, the result is 54 - 27 = 27.
        return distance + offsetPercent * distanceBetweenTheCenterOfTwoDots
    }

    private fun getDotYCoordinate() =
        selectedDotRadiusPx.toFloat()

    /**
     * The first non-null source decides the count. A source with no adapter yields 0, so nothing
     * is drawn.
     */
    private fun getItemCount(): Int {
        when {
            recyclerView != null -> {
                recyclerView?.adapter?.run {
                    return itemCount
                }
            }

            viewPager != null -> {
                viewPager?.adapter?.run {
                    return count
                }
            }

            viewPager2 != null -> {
                viewPager2?.adapter?.run {
                    return itemCount
                }
            }

            else -> return 0
        }
        return 0
    }

    /**
     * The threshold matches the first branch of getRadius, so the selected colour and selected
     * radius switch on together.
     */
    private fun getPaint(position: Float): Paint {
        return if (abs(position.toDouble()) < distanceBetweenTheCenterOfTwoDots / 2)
            selectedDotPaint else dotPaint
    }

    /**
     * Mirrors the index, so with 10 items position 0 maps to 9.
     */
    private fun getRTLPosition(position: Int) = (getItemCount() - 1) - position

    private fun getRadius(position: Float): Float {
        val absPosition = abs(position.toDouble()).toFloat()
        val halfDotCount = (dotCount.toFloat() / 2f) *
                distanceBetweenTheCenterOfTwoDots

        return when {
            // The selectedDotRadiusPx is used when the distance with the center is less than
            // half of the distance between two dots. It means that the dot is the selected item.
            absPosition < distanceBetweenTheCenterOfTwoDots / 2 -> {
                selectedDotRadiusPx.toFloat()
            }
            // Dots within half of dotCount from the center keep the regular radius.
            absPosition <= halfDotCount -> dotRadiusPx.toFloat()

            else -> {
                // The fading dots at the ends shrink towards the edges of the widget.
                val basePosition = (absPosition - halfDotCount) / ((calculatedWidth.toFloat() /
                        2.01f - halfDotCount))
                val interpolation = interpolator.getInterpolation(1 - basePosition)
                return dotRadiusPx * interpolation
            }
        }
    }

    private fun getXYPositionsByCoordinate(coordinate: Float) : Pair<Float, Float> {
        // All dots are in the same coordinate (x coordinate if is not a vertical widget, and y
        // coordinate otherwise), the difference is just the translation in the coordinate by using
        // this function.
        return if (verticalSupport)
            // Adding half the view size puts the selected dot at the centre of the view.
            Pair(getDotYCoordinate(), coordinate + height / 2)
        else
            Pair(coordinate + width / 2, getDotYCoordinate())
    }

    private val isRtl: Boolean
        get() {
            return layoutDirection == LAYOUT_DIRECTION_RTL
        }

    /**
     * All sources are detached first so that only one of them drives the selection state.
     */
    private fun removeAllSources() {
        viewPager?.removeOnPageChangeListener(this)
        if (internalPageChangeCallback != null && viewPager2 != null) {
            viewPager2!!.unregisterOnPageChangeCallback(internalPageChangeCallback!!)
        }
        // The observer is unregistered from the adapter it was registered on, if any. The
        // reference is dropped anyway.
        if (adapterDataObserver != null && observedAdapter != null) {
            observedAdapter?.unregisterAdapterDataObserver(adapterDataObserver!!)
        }
        observedAdapter = null
        adapterDataObserver = null
        recyclerView = null
        viewPager = null
        viewPager2 = null
    }

    fun attachToViewPager2(viewPager2: ViewPager2) {
        // This must run before the assignment below, because it clears viewPager2.
        removeAllSources()
        this.viewPager2 = viewPager2
        this.internalPageChangeCallback = InternalPageChangeCallback()
        this.viewPager2!!.registerOnPageChangeCallback(internalPageChangeCallback!!)
        // Starts drawing from the pager's current item rather than from 0.
        this.selectedItemPosition = this.viewPager2!!.currentItem

        // Without an adapter no observer is registered, and later count changes are not picked up.
        viewPager2.adapter?.run {
            adapterDataObserver = object : AdapterDataObserver() {
                // Only onChanged is overridden, so range notifications such as inserts or removals
                // do not trigger a redraw.
                override fun onChanged() {
                    requestLayout()
                    invalidate()
                }
            }
            registerAdapterDataObserver(adapterDataObserver!!)
            observedAdapter = this
        }

        requestLayout()
        invalidate()
    }

    /**
     * Forwards ViewPager2 events into the ViewPager listener methods, so both kinds of source
     * share one update path.
     */
    inner class InternalPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            this@IndefinitePagerIndicator.onPageScrolled(
                position,
                positionOffset,
                positionOffsetPixels
            )
        }

        override fun onPageSelected(position: Int) {
            this@IndefinitePagerIndicator.onPageSelected(position)
        }
    }

    /**
     * One dot is drawn per item. The fixed measured size and the shrinking radius hide the dots
     * beyond the fading edge.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        (0 until getItemCount())
                // Get the coordinate of the dot (x coordinate by default) according to the
                // scrolling progress.
            .map { getDotCoordinate(it) }

            // All dots are in the same coordinate (x coordinate if is not a vertical widget,
            // and y coordinate otherwise), the difference is just the translation in the
            // coordinate.
            .map { position -> getXYPositionsByCoordinate(position) to position }

            .forEach { coordinate ->
                // The dot is painted with its paint and its radius is specified according to
                // the position of the dot.
                canvas.drawCircle(
                    coordinate.first.first,
                    coordinate.first.second,
                    getRadius(coordinate.second),
                    getPaint(coordinate.second)
                )
            }
    }

    /**
     * The measure specs are ignored. The cross size is the selected dot's diameter, matching
     * getDotYCoordinate as the centre line.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (verticalSupport)
            setMeasuredDimension(2 * selectedDotRadiusPx, calculatedWidth)
        else
            setMeasuredDimension(calculatedWidth, 2 * selectedDotRadiusPx)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // With RTL support the positions are mirrored and the scroll offset is reversed.
        if (supportRtl && isRtl) {
            this.selectedItemPosition = getRTLPosition(position)
            this.intermediateSelectedItemPosition = this.selectedItemPosition
            // In RTL a positive offset moves the dots forward. In LTR the sign is flipped so they
            // move back as the page advances.
            this.offsetPercent = positionOffset * 1
        } else {
            this.selectedItemPosition = position
            this.intermediateSelectedItemPosition = position
            this.offsetPercent = positionOffset * -1
        }
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) { /* no-op */ }

    override fun onPageSelected(position: Int) {
        // The previous selection is kept as the drawing anchor until the next onPageScrolled
        // overwrites both fields.
        this.intermediateSelectedItemPosition = this.selectedItemPosition
        this.selectedItemPosition = if (this.supportRtl && isRtl) getRTLPosition(position) else position
        invalidate()
    }

    /**
     * Changes the color of other dots
     *
     * @param dotColor The new color of the other dots
     */
    fun setDotColor(@ColorInt dotColor: Int) {
        this.dotColor = dotColor
        // The paint must be changed as well, because onDraw reads colours only from the paints.
        dotPaint.color = dotColor
        invalidate()
    }

    /**
     * Changes the number of showed dots
     *
     * @param dotCount The new number of dots
     */
    fun setDotCount(dotCount: Int) {
        this.dotCount = dotCount
        requestLayout()
        invalidate()
    }

    /**
     * Changes the radius of the other dots
     *
     * @param dotRadius The new radius of the other dots (in dp)
     */
    fun setDotRadius(dotRadius: Int) {
        // The argument is in dp and is converted here.
        this.dotRadiusPx = dpToPx(dotRadius.toFloat())
        requestLayout()
        invalidate()
    }

    /**
     * Changes distance between two consecutive dots
     *
     * @param distanceBetweenTwoConsecutiveDots The new distance between two consecutive dots
     */
    fun setDotSeparationDistance(distanceBetweenTwoConsecutiveDots: Int) {
        this.dotSeparationDistancePx = dpToPx(distanceBetweenTwoConsecutiveDots.toFloat())
        requestLayout()
        invalidate()
    }

    /**
     * Changes the number of dots that are painted with smaller size than the other dots.
     *
     * These dots have one of the following sizes:
     * Exclusive interval (0, dotRadius)
     *
     * @param fadingDotCount The new number of dots
     */
    fun setFadingDotCount(fadingDotCount: Int) {
        this.fadingDotCount = fadingDotCount
        requestLayout()
        invalidate()
    }

    /**
     * Set true to support Right-To-Left
     *
     * @param supportRTL True to support Right-To-Left
     */
    fun setRTLSupport(supportRTL: Boolean) {
        this.supportRtl = supportRTL
        invalidate()
    }

    /**
     * Changes the color of the selected dot
     *
     * @param selectedDotColor The new color of the selected dot
     */
    fun setSelectedDotColor(@ColorInt selectedDotColor: Int) {
        this.selectedDotColor = selectedDotColor
        selectedDotPaint.color = selectedDotColor
        invalidate()
    }

    /**
     * Changes the radius of the selected dot
     *
     * @param selectedDotRadius The new radius of the selected dot (in dp)
     */
    fun setSelectedDotRadius(selectedDotRadius: Int) {
        this.selectedDotRadiusPx = dpToPx(selectedDotRadius.toFloat())
        requestLayout()
        invalidate()
    }

    /**
     * Set true to support vertical view
     *
     * @param verticalSupport True to support vertical view
     */
    fun setVerticalSupport(verticalSupport: Boolean) {
        this.verticalSupport = verticalSupport
        requestLayout()
        invalidate()
    }
}
