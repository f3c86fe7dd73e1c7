package com.obbevex.base;

import android.content.Context;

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
}
