/*
 * Adapts the sign-in SDK's UMAuthListener to OnLoginListener, replacing the SDK's platform value
 * with the matching Platform constant. The wrapper looks up the constant once in its constructor
 * and passes it to every callback. The action code and onStart are not forwarded.
 */
package com.obbevex.oa.umeng;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in results.
 */
public final class UmengLogin {

    public interface OnLoginListener {
        void onSucceed(Platform platform, Map<String, String> data);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    /**
     * Hands the SDK's authorization callbacks on as OnLoginListener calls.
     */
    public static final class LoginListenerWrapper implements UMAuthListener {

        private final Platform mPlatform;
        private final OnLoginListener mListener;

        public LoginListenerWrapper(SHARE_MEDIA media, OnLoginListener listener) {
            Platform platform = null;
            // With no matching constant, mPlatform stays null and each callback passes null; with
            // several matches, the last one wins.
            for (Platform p : Platform.values()) {
                if (p.getThirdParty() == media) {
                    platform = p;
                }
            }
            mPlatform = platform;
            mListener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
            // mListener must be non-null, since each callback calls it without a check.
            mListener.onSucceed(mPlatform, data);
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable t) {
            mListener.onError(mPlatform, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            mListener.onCancel(mPlatform);
        }
    }
}
