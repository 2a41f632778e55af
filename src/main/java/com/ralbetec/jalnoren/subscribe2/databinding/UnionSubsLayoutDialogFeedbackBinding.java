/*
 * Hand-written view binding for layout union_subs_layout_dialog_feedback.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.subscribe2.R;

public final class UnionSubsLayoutDialogFeedbackBinding implements ViewBinding {
    private final FrameLayout root;
    /**
     * The element with id rl_content must be an AutoRoundRelativeLayout or a subclass of it, or
     * this binding fails while it is being built.
     */
    public final AutoRoundRelativeLayout rlContent;
    public final TextView tvWordCount;
    public final View contactBox;
    public final View desBox;
    public final View btnClose;
    public final View btnSubmit;
    public final EditText etContact;
    public final EditText etDes;
    public final View submitGlow;

    /**
     * Resolves all nine views in one pass against a FrameLayout root. etContact and etDes must be
     * EditText elements and tvWordCount a TextView; the fields typed plain View accept any
     * element. A missing id leaves its field null.
     */
    private UnionSubsLayoutDialogFeedbackBinding(View root) {
        this.root = (FrameLayout) root;
        rlContent = root.findViewById(R.id.rl_content);
        tvWordCount = root.findViewById(R.id.tv_word_count);
        contactBox = root.findViewById(R.id.contact_box);
        desBox = root.findViewById(R.id.des_box);
        btnClose = root.findViewById(R.id.btn_close);
        btnSubmit = root.findViewById(R.id.btn_submit);
        etContact = root.findViewById(R.id.et_contact);
        etDes = root.findViewById(R.id.et_des);
        submitGlow = root.findViewById(R.id.submit_glow);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static UnionSubsLayoutDialogFeedbackBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and not attached, so the root's own width and
        // height attributes are dropped until a parent adds it.
        return new UnionSubsLayoutDialogFeedbackBinding(inflater.inflate(R.layout.union_subs_layout_dialog_feedback, null, false));
    }
}
