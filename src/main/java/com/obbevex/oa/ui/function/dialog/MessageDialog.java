/*
 * Builds a two-button message dialog from message_dialog, keeping its four text views so the
 * setters can change them before the dialog is shown. Both buttons dismiss the dialog first and
 * then pass it to the optional listener.
 */
package com.obbevex.oa.ui.function.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.R;

/**
 * 消息对话框: title (hidden when empty), message, confirm and cancel. Either button closes the dialog,
 * then tells the listener.
 */
public final class MessageDialog {

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context, R.layout.message_dialog);
            mTitleView = mDialog.findViewById(R.id.tv_message_title);
            mMessageView = mDialog.findViewById(R.id.tv_message_message);
            mConfirmView = mDialog.findViewById(R.id.tv_message_confirm);
            mCancelView = mDialog.findViewById(R.id.tv_message_cancel);
            mConfirmView.setOnClickListener(v -> {
                mDialog.dismiss();
                // Without a listener, a tap only closes the dialog.
                if (mListener != null) {
                    mListener.onConfirm(mDialog);
                }
            });
            mCancelView.setOnClickListener(v -> {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(mDialog);
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            // Visibility is set again on every call, so setting a title and then an empty one
            // hides it again; null counts as empty.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessageView.setText(message);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            // Takes a string resource id, unlike setTitle and setMessage, which take text.
            mConfirmView.setText(id);
            return this;
        }

        /**
         * Like setConfirm, this changes only the label; the cancel button still closes the dialog.
         */
        public Builder setCancel(@StringRes int id) {
            mCancelView.setText(id);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
