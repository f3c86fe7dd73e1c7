/*
 * Builds the privacy dialog from agreement_dialog and routes its three buttons to an
 * AgreementClickListener. Agree and exit dismiss the dialog before calling back, while the
 * protocol button leaves it open so the user still has to choose after reading.
 */
package com.obbevex.oa.ui.function.dialog;

import android.app.Activity;

import com.obbevex.base.BaseDialog;
import com.obbevex.oa.R;

/**
 * 隐私协议弹框: agree, leave the app, or read the policy. It cannot be cancelled; agree and exit close it.
 */
public final class AgreementDialog {

    public interface AgreementClickListener {
        void agree();

        void exitApp();

        void lookProtocol();
    }

    public static final class Builder extends BaseDialog.Builder {

        private AgreementClickListener mListener;

        public Builder(Activity activity) {
            super(activity, R.layout.agreement_dialog);
            // The back key cannot close the dialog, so one of the two closing buttons must be
            // used.
            mDialog.setCancelable(false);
            mDialog.findViewById(R.id.tv_agreement_agree).setOnClickListener(v -> {
                mDialog.dismiss();
                // The listener is optional; without one, these buttons only close the dialog.
                if (mListener != null) {
                    mListener.agree();
                }
            });
            mDialog.findViewById(R.id.tv_agreement_exit).setOnClickListener(v -> {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.exitApp();
                }
            });
            // No dismiss here, so the dialog is still showing when the user returns from the
            // policy.
            mDialog.findViewById(R.id.tv_agreement_protocol).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.lookProtocol();
                }
            });
        }

        public Builder setAgreementListener(AgreementClickListener listener) {
            mListener = listener;
            return this;
        }
    }
}
