/*
 * View binding for the shop home layout activity_eshop, whose root is a RelativeLayout.
 */
package com.ralbetec.jalnoren.eshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.widget.ToTopButton;
import com.ralbetec.jalnoren.eshop.widget.VipBottomView;

/**
 * Binds the activity_eshop layout: the private constructor looks up every child view by id once,
 * and instances come only from inflate.
 */
public final class ActivityEshopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;
  /**
   * The only nullable child, so users check it before use.
   */
  @Nullable
  public final ImageView backgroundImage;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final VipBottomView bottomView;
  /** The to-top button, whose id is button_to_top: the id that the page's onClick reads. */
  @NonNull
  public final ToTopButton toTopButton;
  @NonNull
  public final ImageView gestureHand;
  @NonNull
  public final LinearLayout gestureHint;
  @NonNull
  public final ImageView arrowTop;
  @NonNull
  public final ImageView arrowMiddle;
  @NonNull
  public final ImageView arrowBottom;

  /**
   * Each field comes from findViewById on the root; an id that the layout does not hold leaves its
   * field null.
   */
  private ActivityEshopBinding(@NonNull RelativeLayout root) {
    this.root = root;
    backgroundImage = root.findViewById(R.id.background_image);
    container = root.findViewById(R.id.container);
    recyclerView = root.findViewById(R.id.recycler_view);
    bottomView = root.findViewById(R.id.bottom_view);
    toTopButton = root.findViewById(R.id.button_to_top);
    gestureHand = root.findViewById(R.id.gesture_hand);
    gestureHint = root.findViewById(R.id.gesture_hint);
    arrowTop = root.findViewById(R.id.arrow_top);
    arrowMiddle = root.findViewById(R.id.arrow_middle);
    arrowBottom = root.findViewById(R.id.arrow_bottom);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEshopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // parent. The cast throws ClassCastException if the layout root is not a RelativeLayout.
    return new ActivityEshopBinding((RelativeLayout) inflater.inflate(R.layout.activity_eshop, null, false));
  }
}
