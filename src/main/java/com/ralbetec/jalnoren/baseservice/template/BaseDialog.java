package com.ralbetec.jalnoren.baseservice.template;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs: with isEnablePendingTransition(), the main view grows in when the
 * dialog shows.
 */
public class BaseDialog extends Dialog {

    private static final long TRANSITION_DURATION = 250L;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The view the transition animates; null for none. */
    public View getDialogMainView() {
        return null;
    }

    public boolean isEnablePendingTransition() {
        return false;
    }

    @Override
    public void show() {
        super.show();
        View mainView = getDialogMainView();
        if (isEnablePendingTransition() && mainView != null) {
            mainView.setScaleX(0.8f);
            mainView.setScaleY(0.8f);
            mainView.setAlpha(0f);
            mainView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(TRANSITION_DURATION).start();
        }
    }
}
