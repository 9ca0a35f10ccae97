/*
 * Carries the refreshing flag through view state saving by appending it as one byte after the
 * parent state.
 */
package ui.swiperefresh;

import parcel.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state holding whether the layout is refreshing.
 */
public final class RefreshSavedState extends View.BaseSavedState {
  public final boolean refreshing;

  public RefreshSavedState(Parcelable superState, boolean refreshing) {
    super(superState);

    this.refreshing = refreshing;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeByte(refreshing ? (byte) 1 : (byte) 0);
  }

  public RefreshSavedState(Parcel in) {
    super(in);
    // The flag is read back after the superclass data, the same order writeToParcel uses; any
    // non-zero byte means true.
    refreshing = in.readByte() != 0;
  }

  public static final Parcelable.Creator<RefreshSavedState> CREATOR = new ParcelableCreator(26);
}
