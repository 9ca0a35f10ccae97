package ui.swiperefresh;

/**
 * Callback invoked when the layout starts refreshing.
 */
public interface RefreshCallback {

  /**
   * Called when a refresh starts.
   */
  void onRefresh();
}
