package com.obbevex.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's dialogs; their listeners receive the dialog they came from.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Base of the dialogs' builders: a title-less dialog showing the given layout.
     */
    public static class Builder {

        protected final BaseDialog mDialog;

        protected Builder(Context context, @LayoutRes int layoutId) {
            mDialog = new BaseDialog(context);
            mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(layoutId);
        }

        /**
         * Puts the dialog at the bottom of the screen, full width.
         */
        protected void setBottom() {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        public BaseDialog show() {
            mDialog.show();
            return mDialog;
        }
    }
}
