/*
 * Static helpers that drive an optional floating-window library and an optional layout library.
 * Each method first checks by reflection that the library class can be loaded and otherwise does
 * nothing. A process-wide floatingDismissed flag, set by hideFloating(true), stops showFloating
 * until showFloatingWithView clears it.
 */
package com.lorriria.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import b.common.res.LayoutIds;
import b.common.res.StringIds;
import app.agreement.DensityUtil;
import b.d.a.c;

import com.fullcombos.easyfloating.FloatingWindow;
import com.fullcombos.easyfloating.b_2;
import com.fullcombos.easyfloating.draggable.a;
import com.fullcombos.easyfloating.draggable.c_2;

public class FloatingWindowHelper {
  
  /**
   * Static, so one dismissal affects every activity in the process.
   */
  private static boolean floatingDismissed;
  
  public static void addLayout(final FrameLayout layout) {
    if (isLayoutSdkAvailable()) {
      c.getInstance().addLayout(layout);
    }
  }

  public static void showFloating(final Activity activity) {
    if (!floatingDismissed && isFloatingWindowAvailable()) {
      FloatingWindow.a.b().a(activity);
    }
  }

  public static void removeLayout(final FrameLayout layout) {
    if (isLayoutSdkAvailable()) {
      c.getInstance().removeLayout(layout);
    }
  }

  /**
   * A true argument makes the hide stick for later showFloating calls; false only hides for now.
   */
  public static void hideFloating(boolean dismiss) {
    if (dismiss) {
      floatingDismissed = true;
    }
    if (isFloatingWindowAvailable()) {
      FloatingWindow.a.b().c();
    }
  }

  public static void showFloatingWithView(final Activity activity, int floatWindowLayoutId, View.OnClickListener clickListener) {
    if (isFloatingWindowAvailable()) {
      floatingDismissed = false;
      // A layout id of 0 falls back to LayoutIds.FLOATING_LAYOUT, and the view is inflated with no
      // parent.
      View view = floatWindowLayoutId != 0 ? LayoutInflater.from(activity).inflate(floatWindowLayoutId, null) : LayoutInflater.from(activity).inflate(LayoutIds.FLOATING_LAYOUT, null);
      b_2 builder = FloatingWindow.a.e();
      builder.e(view);
      builder.f(new c_2(clickListener));
      // Both arguments are dp values, 20 and 100, converted to pixels for the activity's display
      // density.
      builder.d(DensityUtil.dpToPx(activity, 20.0F), DensityUtil.dpToPx(activity, 100.0F));
    }
  }

  /**
   * Unlike showFloatingWithView, this does not clear floatingDismissed; its second click listener
   * calls hideFloating(true).
   */
  public static void showFloatingWithToast(final Activity activity, int floatWindowLayoutId) {
    if (isFloatingWindowAvailable()) {
      View view = floatWindowLayoutId != 0 ? LayoutInflater.from(activity).inflate(floatWindowLayoutId, null) : LayoutInflater.from(activity).inflate(LayoutIds.FLOATING_LAYOUT, null);
      b_2 builder = FloatingWindow.a.e();
      builder.e(view);
      builder.f(new a(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(activity, StringIds.FLOATING_TOAST, Toast.LENGTH_SHORT).show();
        }
      }, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          hideFloating(true);
        }
      }));
      builder.d(0, 0);
    }
  }

  /**
   * Catching Error as well means a class that fails to link or initialize counts as unavailable
   * instead of crashing.
   */
  public static boolean isLayoutSdkAvailable(){
    try {
      Class.forName("b.d.a.c");
      return true;
    } catch (Exception | Error e) {
      return false;
    }
  }
  
  public static boolean isFloatingWindowAvailable() {
    try {
      Class.forName("com.fullcombos.easyfloating.FloatingWindow");
      return true;
    } catch (Exception | Error e) {
      return false;
    }
  }
}
