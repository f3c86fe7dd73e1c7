/*
 * A single shared helper starts JPush alias operations and writes the results JPush reports back
 * to the log. Callers fill a TagAliasBean and call handleAction; the result methods only log and
 * change no state.
 */
package com.obbevex.oa.umeng.push;

import android.content.Context;

import com.obbevex.oa.utils.Logger;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Runs JPush tag/alias operations and logs their results.
 */
public class TagAliasOperatorHelper {

    /**
     * Sets the alias (with isAliasAction).
     */
    public static final int ACTION_SET = 2;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Only a bean marked as an alias action with ACTION_SET does anything; null beans and
        // other actions are ignored. The sequence is passed to JPush, which carries it back in the
        // result message so a caller can match the answer.
        if (bean != null && bean.isAliasAction && bean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Logger.i("tag result: " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Logger.i("check tag result: " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Logger.i("alias result: " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Logger.i("mobile number result: " + message);
    }
}
