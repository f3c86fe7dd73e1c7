/*
 * Ties a main view's enabled state to a set of text views. The Builder collects the views and the
 * main view. build attaches the helper as a TextWatcher to each view and runs one check on the
 * current text. Every later edit reruns the check through afterTextChanged.
 */
package com.obbevex.oa.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables the main view only while every added field has text.
 */
public class InputTextHelper implements TextWatcher {

    private final List<TextView> views = new ArrayList<>();
    /**
     * Must be set through setMain before build, because build's first check calls setEnabled on
     * it.
     */
    private View main;

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public static class Builder {
        private final InputTextHelper helper = new InputTextHelper();

        public Builder addView(TextView view) {
            helper.views.add(view);
            return this;
        }

        public Builder setMain(View main) {
            helper.main = main;
            return this;
        }

        public InputTextHelper build() {
            for (TextView view : helper.views) {
                view.addTextChangedListener(helper);
            }
            helper.notifyChanged();
            return helper;
        }
    }

    private void notifyChanged() {
        // With no views added, the main view is enabled.
        boolean enabled = true;
        for (TextView view : views) {
            if (TextUtils.isEmpty(view.getText())) {
                enabled = false;
            }
        }
        main.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit rechecks all the views, not just the edited one.
        notifyChanged();
    }
}
