/*
 * Builds a loading panel in code and anchors it to the bottom of the frame: a horizontal progress
 * bar with a centred percentage, a detail line, a hidden repair button and an optional logo.
 * Progress only moves forward, because updateProgress ignores any value not above the current one.
 * A self-rescheduling runnable started during construction adds 1 every 100ms until the bar
 * reaches 9. The background can be set from a resource id, a file path or a bitmap; each overload
 * ends in setBackground with a BitmapDrawable and ignores a null bitmap.
 */
package com.lorriria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import b.common.res.ColorIds;
import b.common.res.DrawableIds;
import app.agreement.DensityUtil;

import java.io.File;

public class LoadingView extends FrameLayout {
  
  /**
   * Shows the last accepted progress value followed by a percent sign.
   */
  private TextView percentText;
  
  /**
   * Shows the detail string of the last accepted update, and is blanked by the startup nudges,
   * which pass an empty string.
   */
  private TextView detailText;
  
  private ProgressBar progressBar;
  
  private ImageView logoImage;

  /** The repair button under the detail line; shown while it has a label, a click runs the constructor's listener. */
  private Button fixButton;

  /**
   * Same as passing showLogo false: no logo image row.
   */
  public LoadingView(@NonNull Context context, View.OnClickListener onClickListener) {
    super(context);
    // Must come before setOnClickListener, because fixButton is only created inside buildLayout.
    buildLayout(false);
    fixButton.setOnClickListener(onClickListener);
  }

  /**
   * showLogo only decides whether the logo image row is added.
   */
  public LoadingView(@NonNull Context context, View.OnClickListener onClickListener, boolean showLogo) {
    super(context);
    buildLayout(showLogo);
    fixButton.setOnClickListener(onClickListener);
  }

  private void buildLayout(boolean showLogo) {
    LinearLayout root = new LinearLayout(getContext());
    root.setOrientation(LinearLayout.VERTICAL);
    // The root spans the full width, wraps its height and sits 50dp above the bottom of this
    // frame.
    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    rootParams.gravity = Gravity.BOTTOM;
    rootParams.bottomMargin = DensityUtil.dpToPx(getContext(), 50.0F);
    addView(root, rootParams);

    FrameLayout percentRoot = new FrameLayout(getContext());
    // The bar and the percent text share one FrameLayout, so the centred text lies over the middle
    // of the bar.
    LinearLayout.LayoutParams percentRootParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    percentRootParams.topMargin = DensityUtil.dpToPx(getContext(), 5.0F);
    percentRootParams.leftMargin = DensityUtil.dpToPx(getContext(), 20.0F);
    percentRootParams.rightMargin = DensityUtil.dpToPx(getContext(), 20.0F);
    root.addView(percentRoot, percentRootParams);

    // A horizontal style gives a determinate bar; max is left at ProgressBar's default of 100, so
    // values act as percentages.
    progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    percentRoot.addView(progressBar, progressBarParams);
    progressBar.setProgressDrawable(getContext().getResources().getDrawable(DrawableIds.PROGRESS_DRAWABLE));
    progressBar.setProgress(0);
    // 启动后先缓慢推进到 9%
    progressBar.postDelayed(new Runnable() {
      @Override
      public void run() {
        // This goes through updateProgress, so once a real update above 9 arrives the check fails
        // and the loop stops. For example, at 4 it calls updateProgress(5, ""), which shows 5% and
        // clears the detail line.
        if (progressBar.getProgress() < 9) {
          updateProgress(progressBar.getProgress() + 1, "");
          progressBar.postDelayed(this, 100);
        }
      }
    }, 500);

    percentText = new TextView(getContext());
    FrameLayout.LayoutParams percentTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    percentTextParams.gravity = Gravity.CENTER;
    percentRoot.addView(percentText, percentTextParams);
    percentText.setTextColor(getContext().getResources().getColor(ColorIds.THEME_COLOR));
    percentText.setTextSize(10);

    detailText = new TextView(getContext());
    detailText.setGravity(Gravity.CENTER);
    detailText.setTextColor(getContext().getResources().getColor(ColorIds.THEME_COLOR));
    root.addView(detailText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    fixButton = new Button(getContext());
    fixButton.setTextColor(getContext().getResources().getColor(ColorIds.THEME_COLOR));
    // Hidden until setBtnFixLabel gives it a non-empty label.
    fixButton.setVisibility(View.GONE);
    LinearLayout.LayoutParams fixButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    fixButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
    root.addView(fixButton, fixButtonParams);

    if (showLogo) {
      // The logo is looked up by name at runtime; getIdentifier returns 0 when no such resource
      // exists.
      int resourceId = getContext().getResources().getIdentifier("mipmap_text_cadpa", "mipmap", getContext().getPackageName());
      logoImage = new ImageView(getContext());
      logoImage.setImageResource(resourceId);
      logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      root.addView(logoImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
  }

  /**
   * A value at or below the current progress changes nothing. For example, at 50,
   * updateProgress(30, "x") is ignored, while updateProgress(60, "x") shows 60% and x. ProgressBar
   * clamps values above its max, but the percent text shows them as given.
   */
  public void updateProgress(int progress, String detail) {
    if (progressBar != null) {
      // Made visible on every call, even when the value is rejected.
      progressBar.setVisibility(View.VISIBLE);
      if (progressBar.getProgress() < progress) {
        Log.i("Loadingxxx==",progress+"");
        progressBar.setProgress(progress);
        if (percentText != null) {
          percentText.setText(progress + "%");
        }
        if (detailText != null) {
          detailText.setText(detail);
        }
      }
    }
  }

  public void setLoadingBg(int resId) {
    // decodeResource returns null for a resource it cannot decode, and the Bitmap overload then
    // does nothing.
    setLoadingBg(BitmapFactory.decodeResource(getContext().getResources(), resId));
  }
  
  public void setBtnFixLabel(String label) {
    fixButton.setText(label);
    // A null or empty label hides the button again.
    fixButton.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
  }

  public void setLoadingBg(String path) {
    // A missing path or file is a no-op; a file that fails to decode also leaves the background
    // unchanged.
    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
      return;
    }
    Bitmap bitmap = BitmapFactory.decodeFile(path, null);
    if (bitmap != null) {
      setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
    }
  }

  public void setLoadingBg(Bitmap bitmap) {
    if (bitmap != null) {
      setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
    }
  }
}
