package ui.swiperefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import interpolator.SweepInterpolator;
import util.DebugLog;

/**
 * An indeterminate circular progress drawable.
 *
 * <p>When the progress is animating, the progress arc sweeps and rotates around the center of
 * the bounds.
 */
public final class CircularProgressDrawable extends Drawable implements Animatable {

  public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  public static final SweepInterpolator SWEEP_INTERPOLATOR = new SweepInterpolator();

  /** The indicator ring, used to manage animation state. */
  public final RingState state;

  public final Resources resources;

  public final ValueAnimator animator;
  public float rotation;
  public boolean restarting;

  /**
   * With a single color, (colorIndex + 1) % 1 is 0, so the color transition blends black into
   * black.
   */
  public static final int[] COLORS = new int[] {Color.BLACK};

  /**
   * Added to the animation fraction before scaling by 216 degrees, shifting the whole-drawable
   * rotation.
   */
  public float rotationOffset;

  /**
   * Construct a CircularProgressDrawable
   *
   * @param context context used to load resources
   */
  public CircularProgressDrawable(Context context) {
    resources = context.getResources();

    state = new RingState();
    state.colors = COLORS;
    state.setColorIndex(0);
    // This is 2.5 raw pixels; density scaling is applied only by setDimensions or setSize.
    state.strokeWidth = 2.5f;
    state.arcPaint.setStrokeWidth(2.5f);
    invalidateSelf();
    // Runs 0 to 1 linearly and restarts forever until cancel is called.
    animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new ProgressUpdateListener(this, state));
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setInterpolator(LINEAR_INTERPOLATOR);
    animator.addListener(new ProgressAnimatorListener(this, state));
  }

  @Override
  public void setAlpha(int alpha) {
    state.alpha = alpha;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    state.arcPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    canvas.save();
    // The whole drawing is rotated by `rotation` degrees about the bounds center; the final
    // restore undoes it.
    canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());

    final Paint arcPaint = state.arcPaint;
    final RectF arcBounds = state.arcBounds;

    // Use the set radius if there is one.
    float radius = state.startRadius + state.strokeWidth / 2f;
    // Worked example: 100x80 bounds, arrow width 10 at scale 1, stroke 2.5 give 40 - max(5, 1.25)
    // = 35.
    if (state.startRadius <= 0) {
      // Otherwise take the largest radius that fits the bounds, the arrow and the stroke.
      radius =
          Math.min(bounds.width(), bounds.height()) / 2f
              - Math.max(
                  (state.arrowWidth * state.arrowScale) / 2f,
                  state.strokeWidth / 2f);
    }
    arcBounds.set(
        bounds.centerX() - radius,
        bounds.centerY() - radius,
        bounds.centerX() + radius,
        bounds.centerY() + radius);
    // Trims and rotation are in turns, so 360 converts them to degrees: start 0.1 plus rotation
    // 0.2 is 108 degrees.
    float startAngle = (state.startTrim + state.rotation) * 360;
    float endAngle = (state.endTrim + state.rotation) * 360;
    float sweepAngle = endAngle - startAngle;

    arcPaint.setColor(state.currentColor);
    arcPaint.setAlpha(state.alpha);

    // Draw the background circle inset by half the stroke width, then the arc.
    float inset = state.strokeWidth / 2f;
    // arcBounds is a shared RectF; it is shrunk for the background circle and grown back so the
    // arc and arrow use the full radius.
    arcBounds.inset(inset, inset);
    canvas.drawCircle(
        arcBounds.centerX(),
        arcBounds.centerY(),
        arcBounds.width() / 2f,
        state.circlePaint);
    arcBounds.inset(-inset, -inset);
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

    Paint arrowPaint = state.arrowPaint;
    if (state.showArrow) {
      // The path is created once and reset on later frames to avoid a new Path on every draw.
      if (state.arrowPath == null) {
        state.arrowPath = new Path();
        state.arrowPath.setFillType(Path.FillType.EVEN_ODD);
      } else {
        state.arrowPath.reset();
      }

      // Place the triangle on the right edge of the arc.
      float inset2 = (float) ((state.arrowWidth * state.arrowScale) / 2f);
      // Backing off half the arrow width centers the triangle on the arc's right edge.
      float x =
          (float)
              ((arcBounds.centerX() + Math.min(arcBounds.width(), arcBounds.height()) / 2f)
                  - inset2);
      float y = (arcBounds.centerY() + (state.strokeWidth / 2f));
      state.arrowPath.moveTo(0, 0);
      state.arrowPath.lineTo(
          (float) (state.arrowWidth * state.arrowScale),
          0);
      state.arrowPath.lineTo(
          (float)
              ((state.arrowWidth * state.arrowScale)
                  / 2f),
          (float) (state.arrowHeight * state.arrowScale));
      state.arrowPath.offset(x, y);
      state.arrowPath.close();
      // draw a triangle
      arrowPaint.setColor(state.currentColor);
      arrowPaint.setAlpha(state.alpha);
      canvas.save();
      // Turning to startAngle + sweepAngle puts the arrow at the arc's end; the nested save and
      // restore keep this turn from reaching later drawing.
      canvas.rotate(startAngle + sweepAngle, arcBounds.centerX(), arcBounds.centerY());
      canvas.drawPath(state.arrowPath, arrowPaint);
      canvas.restore();
    }

    // Matches the save at the top of draw.
    canvas.restore();
  }

  @Override
  public int getAlpha() {
    return state.alpha;
  }

  @Override
  public void start() {
    // Cancel first so the previous* snapshot below is taken from a settled state.
    animator.cancel();

    state.previousStart = state.startTrim;
    state.previousEnd = state.endTrim;
    state.previousRotation = state.rotation;
    // Already showing some part of the ring
    if (state.endTrim != state.startTrim) {
      restarting = true;
      animator.setDuration(666L);
      animator.start();
    } else {
      state.setColorIndex(0);
      state.previousStart = 0f;
      state.previousEnd = 0f;
      state.previousRotation = 0f;
      state.startTrim = 0f;
      state.endTrim = 0f;
      state.rotation = 0f;
      animator.setDuration(1332L);
      animator.start();
    }
  }

  @Override
  public void stop() {
    animator.cancel();
    rotation = 0;
    if (state.showArrow) {
      state.showArrow = false;
    }
    state.setColorIndex(0);
    state.previousStart = 0f;
    state.previousEnd = 0f;
    state.previousRotation = 0f;
    state.startTrim = 0f;
    state.endTrim = 0f;
    state.rotation = 0f;
    invalidateSelf();
  }

  /**
   * Applies the large dimensions when size is 0 and the default dimensions otherwise.
   */
  public void setSize(int size) {
    // Size 0 selects the large dimensions; any other value selects the default ones.
    if (size == 0) {
      setDimensions(11.0f /* centerRadius */, 3.0f /* strokeWidth */,
              12.0f /* arrowWidth */, 6.0f /* arrowHeight */);
    } else {
      setDimensions(7.5f /* centerRadius */, 2.5f /* strokeWidth */,
              10.0f /* arrowWidth */, 5.0f /* arrowHeight */);
    }
    invalidateSelf();
  }

  /**
   * Set the center radius, stroke width, and arrow dimensions of the spinner, scaled by the
   * screen density.
   */
  public void setDimensions(float centerRadius, float strokeWidth, float arrowWidth,
      float arrowHeight) {
    final DisplayMetrics metrics = resources.getDisplayMetrics();
    final float screenDensity = metrics.density;

    state.startRadius = centerRadius * screenDensity;
    state.strokeWidth = strokeWidth * screenDensity;
    state.arcPaint.setStrokeWidth(state.strokeWidth);
    state.setColorIndex(0);
    // Arrow sizes are truncated to whole pixels: 10 at density 2.625 gives 26.25, stored as 26.
    state.arrowWidth = (int) (arrowWidth * screenDensity);
    state.arrowHeight = (int) (arrowHeight * screenDensity);
  }

  /**
   * Interpolate between the start color and the next color based on the fractional position,
   * store the result in `state.currentColor` so that the spinner colors change properly.
   */
  public static void interpolateColor(float fraction, RingState state) {
    // Only the last quarter blends; fraction 0.875 maps to 0.5, halfway between the two colors.
    if (fraction > 0.75f) {
      // Only calculate transition color when transition starts.
      fraction = (fraction - 0.75f) / 0.25f;

      // Calculate the transition color.
      int startColor = state.colors[state.colorIndex];
      int endColor = state.colors[(state.colorIndex + 1) % state.colors.length];
      // Each ARGB channel is blended separately, so 0 to 255 at 0.5 gives 127 after truncation.
      int startA = (startColor >> 24) & 0xff;
      int startR = (startColor >> 16) & 0xff;
      int startG = (startColor >> 8) & 0xff;
      int startB = startColor & 0xff;

      int endA = (endColor >> 24) & 0xff;
      int endR = (endColor >> 16) & 0xff;
      int endG = (endColor >> 8) & 0xff;
      int endB = endColor & 0xff;

      state.currentColor =
          (startA + (int) (fraction * (endA - startA))) << 24
              | (startR + (int) (fraction * (endR - startR))) << 16
              | (startG + (int) (fraction * (endG - startG))) << 8
              | (startB + (int) (fraction * (endB - startB)));
    } else {
      // default to start color for progress below the transition start
      state.currentColor = state.colors[state.colorIndex];
    }
  }

  public void applyTransformation(float fraction, RingState state, boolean lastFrame) {
    if (restarting) {
      interpolateColor(fraction, state);
      // Target rotation: one more than the number of whole 0.8 steps already turned
      float expandProgress = (float) (Math.floor(state.previousRotation / 0.8f) + 1);
      // startTrim moves toward previousEnd - 0.01, so at fraction 1 the arc is still 0.01 turn
      // (3.6 degrees) long.
      state.startTrim =
          (state.previousEnd - 0.01f - state.previousStart) * fraction + state.previousStart;
      // Keep the end position where it was
      state.endTrim = state.previousEnd;
      state.rotation = DebugLog.interpolate(
          expandProgress, state.previousRotation, fraction, state.previousRotation);
      return;
    }

    // A fraction of exactly 1 is applied only on the last frame.
    if (fraction == 1.0f && !lastFrame) {
      return;
    }

    // standard animation
    float originalEndAngle = state.previousRotation;
    float startTrim, endTrim;
    // The arc is always 0.01 turn plus up to 0.79 turn long; the first half moves the end and the
    // second half moves the start.
    if (fraction < 0.5f) {
      // Expanding from the start
      startTrim = state.previousStart;
      endTrim = SWEEP_INTERPOLATOR.getInterpolation(fraction / 0.5f) * 0.79f
              + 0.01f
              + startTrim;
    } else {
      // Retreating from the end
      endTrim = state.previousStart + 0.79f;
      startTrim = endTrim
              - ((1f - SWEEP_INTERPOLATOR.getInterpolation((fraction - 0.5f) / 0.5f)) * 0.79f
              + 0.01f);
    }

    // Each cycle advances the ring rotation by this many turns; separately the drawable turns 216
    // degrees times (fraction + rotationOffset).
    float targetRotation = 0.20999998f;
    float rotation = originalEndAngle + fraction * targetRotation;
    float rotationAdjustment = 216f * (fraction + rotationOffset);
    state.startTrim = startTrim;
    state.endTrim = endTrim;
    state.rotation = rotation;
    this.rotation = rotationAdjustment;
  }

  @Override
  public boolean isRunning() {
    return animator.isRunning();
  }

}
