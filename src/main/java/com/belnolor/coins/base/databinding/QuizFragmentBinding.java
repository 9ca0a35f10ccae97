/*
 * Inflates or wraps the quiz_fragment layout and keeps direct references to its eighteen child
 * views, each looked up once by ID. Callers either use inflate, which always builds the tree
 * detached and then hands it to bind, or call bind on a tree they already have. bind resolves
 * every ID in a fixed order and builds an instance only when all of them are found, so every
 * public field is non-null afterward. The root is kept private and read through getRoot.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnolor.coins.base.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

/** View binding for the {@code quiz_fragment} layout. */
public final class QuizFragmentBinding {
  /**
   * Typed LinearLayout because bind casts whatever root it receives to that type.
   */
  private final LinearLayout rootView;

  public final LinearLayout LinearLayout1;

  public final FrameLayout bottonContent;

  public final FrameLayout buttonLayout;

  public final MaterialButton buttonScore;

  public final MaterialButton buttonStart;

  public final ImageView image;

  public final ImageButton imageButton;

  public final TextView progWord;

  public final TextView progWordbook;

  public final ProgressBar progressBar2;

  public final ProgressBar progressBarH;

  public final LinearLayout table;

  public final LinearLayout tableRow1;

  public final LinearLayout tableRow2;

  public final TextView text1;

  public final TextView text2;

  public final TextView text3;

  public final TextView text4;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the constructor itself checks nothing.
   */
  private QuizFragmentBinding(LinearLayout rootView, LinearLayout LinearLayout1,
      FrameLayout bottonContent, FrameLayout buttonLayout,
      MaterialButton buttonScore, MaterialButton buttonStart,
      ImageView image, ImageButton imageButton, TextView progWord,
      TextView progWordbook, ProgressBar progressBar2,
      ProgressBar progressBarH, LinearLayout table,
      LinearLayout tableRow1, LinearLayout tableRow2, TextView text1,
      TextView text2, TextView text3, TextView text4) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.bottonContent = bottonContent;
    this.buttonLayout = buttonLayout;
    this.buttonScore = buttonScore;
    this.buttonStart = buttonStart;
    this.image = image;
    this.imageButton = imageButton;
    this.progWord = progWord;
    this.progWordbook = progWordbook;
    this.progressBar2 = progressBar2;
    this.progressBarH = progressBarH;
    this.table = table;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  /**
   * Returns the exact view bind received, the top of the tree that all the public fields point
   * into.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuizFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: inflation always passes false, so parent only supplies
    // layout parameters and attaching is done by hand below. When attachToParent is true, parent
    // must not be null or addView fails.
    View root = inflater.inflate(R.layout.quiz_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if an ID is missing the exception is thrown while
    // the view may already sit inside parent.
    return bind(root);
  }

  public static QuizFragmentBinding bind(View rootView) {
    // Set just before each lookup so that, after a failed lookup breaks out, it still holds the ID
    // of the missing view.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the exception
    // below. The check order decides which view is reported; for example, if both image and text2
    // are absent, image is named because it is checked first.
    missingId: {
      id = R.id.LinearLayout1;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when nothing matches.
      LinearLayout LinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout1 == null) {
        break missingId;
      }

      id = R.id.botton_content;
      FrameLayout bottonContent = ViewBindings.findChildViewById(rootView, id);
      if (bottonContent == null) {
        break missingId;
      }

      id = R.id.button_layout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_score;
      MaterialButton buttonScore = ViewBindings.findChildViewById(rootView, id);
      if (buttonScore == null) {
        break missingId;
      }

      id = R.id.button_start;
      MaterialButton buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.progWord;
      TextView progWord = ViewBindings.findChildViewById(rootView, id);
      if (progWord == null) {
        break missingId;
      }

      id = R.id.progWordbook;
      TextView progWordbook = ViewBindings.findChildViewById(rootView, id);
      if (progWordbook == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBarH;
      ProgressBar progressBarH = ViewBindings.findChildViewById(rootView, id);
      if (progressBarH == null) {
        break missingId;
      }

      id = R.id.table;
      LinearLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      LinearLayout tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      LinearLayout tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new QuizFragmentBinding((LinearLayout) rootView, LinearLayout1, bottonContent,
          buttonLayout, buttonScore, buttonStart, image, imageButton, progWord, progWordbook,
          progressBar2, progressBarH, table, tableRow1, tableRow2, text1, text2, text3, text4);
    }
    // getResourceName turns the numeric ID into its resource name, so a missing text4 yields a
    // message ending in the name of text4 rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
