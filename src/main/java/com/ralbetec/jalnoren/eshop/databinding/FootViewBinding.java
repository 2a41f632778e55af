/*
 * View binding for the shop footer layout foot_view, whose root is a LinearLayout.
 */
package com.ralbetec.jalnoren.eshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.eshop.R;

/**
 * Binds the foot_view layout, holding its list box, the refresh and feedback buttons, the record,
 * privacy and terms items, and their text and icon views.
 */
public final class FootViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;
  @NonNull
  public final View listBox;
  @NonNull
  public final RelativeLayout refreshButton;
  @NonNull
  public final RelativeLayout feedbackButton;
  @NonNull
  public final LinearLayout itemTransactionRecord;
  @NonNull
  public final LinearLayout itemPrivacyPolicy;
  @NonNull
  public final LinearLayout itemTermsOfService;
  @NonNull
  public final View subscribeView;
  @NonNull
  public final TextView termsTextView;
  @NonNull
  public final TextView feedbackTextView;
  @NonNull
  public final ImageView feedbackIcon;

  /**
   * Looks up every child once; a missing id leaves its field null.
   */
  private FootViewBinding(@NonNull LinearLayout root) {
    this.root = root;
    listBox = root.findViewById(R.id.list_box);
    refreshButton = root.findViewById(R.id.refresh_button);
    feedbackButton = root.findViewById(R.id.feedback_button);
    itemTransactionRecord = root.findViewById(R.id.item_transaction_record);
    itemPrivacyPolicy = root.findViewById(R.id.item_privacy_policy);
    itemTermsOfService = root.findViewById(R.id.item_terms_of_service);
    subscribeView = root.findViewById(R.id.subscribe_view);
    termsTextView = root.findViewById(R.id.terms_text_view);
    feedbackTextView = root.findViewById(R.id.feedback_text_view);
    feedbackIcon = root.findViewById(R.id.feedback_icon);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FootViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent so the root gets the parent's layout parameters, but does not attach
    // it; attaching happens below by hand.
    View root = inflater.inflate(R.layout.foot_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    // The cast assumes the foot_view root is a LinearLayout.
    return new FootViewBinding((LinearLayout) root);
  }
}
