/*
 * Handles the end of the indicator's animations for a SwipeRefreshLayout. Start and repeat are
 * ignored, so all work happens once an animation finishes.
 */
package ui.swiperefresh;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Animation listener for the refresh indicator: kind 0 finishes showing it, any other kind
 * starts scaling it down.
 */
public final class RefreshAnimationListener implements Animation.AnimationListener {

  public final int kind;
  public final SwipeRefreshLayout layout;

  public RefreshAnimationListener(SwipeRefreshLayout layout, int kind) {
    this.kind = kind;
    this.layout = layout;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Nothing to do.
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    switch (kind)
    {
      case 0:
        if (layout.d) {
          // 255 is full alpha, so A is opaque when it starts.
          layout.A.setAlpha(255);
          layout.A.start();
          if (layout.F && layout.c != null) {
            layout.c.onRefresh();
          }
          layout.o = layout.u.getTop();
        } else {
          layout.l();
        }
        break;

      default:
        // Builds a fresh ScaleDownAnimation on every call, lasting 150 ms, and stores it in C
        // before starting it on u.
        layout.C =  new ScaleDownAnimation(layout, 1);
        layout.C.setDuration(150L);
        layout.u.b = null;
        layout.u.clearAnimation();
        // Clearing u's animation first means the scale-down replaces whatever was running.
        layout.u.startAnimation(layout.C);
        break;
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // Nothing to do.
  }
}
