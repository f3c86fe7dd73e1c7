/*
 * Receives JPush callbacks and turns them into app actions. Custom messages post EventBus refresh
 * events for the home message badge and the approval records. Opening a notification that carries
 * JSON extras brings up MainActivity. The first non-empty registration ID is cached and also set
 * as the device alias. Tag, alias and mobile-number results go to TagAliasOperatorHelper before
 * the superclass sees them, and the other callbacks only log.
 */
package com.obbevex.oa.umeng.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.obbevex.oa.bean.event.EventMessageRefresh;
import com.obbevex.oa.bean.event.EventRecordRefresh;
import com.obbevex.oa.ui.function.activity.MainActivity;
import com.obbevex.oa.utils.Logger;
import com.obbevex.oa.utils.SpCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, final CustomMessage customMessage) {
        Logger.i("[onMessage] " + customMessage);
        /**
         * 更新首页消息标记和我的审批状态
         */
        EventBus.getDefault().post(new EventMessageRefresh(true));
        // Both events go out on every custom message, whatever its content.
        EventBus.getDefault().post(new EventRecordRefresh(true));
    }

    @Override
    public void onNotifyMessageOpened(final Context context, NotificationMessage message) {
        Logger.i("[onNotifyMessageOpened] " + message);
        try {
            //打开自定义的Activity
            if (!TextUtils.isEmpty(message.notificationExtras)) {
                try {
                    // A malformed payload throws here; the inner catch only prints the trace, and
                    // no activity is started.
                    JSONObject jsonObject = new JSONObject(message.notificationExtras) ;

                    if(jsonObject.has("applyId")) {
                        String applyId = jsonObject.getString("applyId");
                    }

                    if(jsonObject.has("messageSts")) {
                        String messageSts = jsonObject.getString("messageSts");
                    }

                    /**
                     * 跳转到首页
                     */
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK is needed because the receiver's context is not an Activity.
                    // CLEAR_TOP reuses an existing MainActivity by finishing the activities above
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        } catch (Throwable throwable) {
            // Outer guard so that nothing thrown while handling the open escapes into the push
            // SDK.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.i("[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if(bundle != null) {
            // The button's identifying extra is read from the JPush notification action key.
            String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

            //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
            if (nActionExtra == null) {
                Logger.i("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
                // A click without that extra is logged and otherwise ignored.
                return;
            }
            // Every branch only logs: the three known button IDs, plus a default for unrecognized
            // ones.
            switch (nActionExtra) {
                case "my_extra1":
                    Logger.i("[onMultiActionClicked] 用户点击通知栏按钮一");
                    break;
                case "my_extra2":
                    Logger.i("[onMultiActionClicked] 用户点击通知栏按钮二");
                    break;
                case "my_extra3":
                    Logger.i("[onMultiActionClicked] 用户点击通知栏按钮三");
                    break;
                default:
                    Logger.i("[onMultiActionClicked] 用户点击通知栏按钮未定义");
                    break;
            }
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Logger.i("[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Logger.i("[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.i("[onRegister] " + registrationId);
        String cacheId = SpCacheUtils.Companion.getStringValue("registrationID") ;
        // Only the first ID is stored and used. Once a value is cached, later registrations, even
        // with a different ID, change neither the cache nor the alias.
        if(TextUtils.isEmpty(cacheId)){
            if(!TextUtils.isEmpty(registrationId)){
                //保存
                SpCacheUtils.Companion.saveStringValue("registrationID", registrationId);
                // The registration ID itself becomes the alias. The sequence number 100 tags this
                // request so its result can be matched in onAliasOperatorResult.
                JPushInterface.setAlias(context, 100, registrationId);
            }
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.i("[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.i("[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper handles the result first, and the superclass's default handling runs
        // afterwards.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void processCustomMessage(Context context, CustomMessage message) {

        String extras = message.extra;
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.i("[onNotificationSettingsCheck] isOn:" + isOn+",source:" + source);
    }

}
