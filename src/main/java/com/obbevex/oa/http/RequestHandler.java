/*
 * Turns each HTTP response for EasyHttp into a result, parsing bodies into the HttpData envelope
 * with a Gson that has custom adapters for numbers, booleans and lists. requestSucceed returns the
 * raw Response when that type is asked for. Otherwise it throws ResultException for non-2xx
 * statuses, unparsable bodies and non-200 envelope codes. On code 1001 it first schedules clearing
 * of the stored login state, then throws TokenException. requestFail passes those two exceptions
 * through and turns timeouts, unknown hosts and other I/O errors into user-facing messages.
 */
package com.obbevex.oa.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResultException;
import com.hjq.http.exception.TokenException;
import com.obbevex.oa.db.GreenDaoManager;
import com.obbevex.oa.http.json.BooleanTypeAdapter;
import com.obbevex.oa.http.json.DoubleTypeAdapter;
import com.obbevex.oa.http.json.FloatTypeAdapter;
import com.obbevex.oa.http.json.IntegerTypeAdapter;
import com.obbevex.oa.http.json.ListTypeAdapter;
import com.obbevex.oa.http.json.LongTypeAdapter;
import com.obbevex.oa.ui.function.activity.LoginActivity;
import com.obbevex.oa.utils.AppManager;
import com.obbevex.oa.utils.SpCacheUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Response;

/**
 * Turns the server's {code, message, data} answers into results: 200 succeeds, 1001 ends the session,
 * any other code fails with the server's message.
 */
public final class RequestHandler implements IRequestHandler {

    /**
     * Used by clearSession both for the database manager and to start the login screen.
     */
    private final Application mApplication;
    /**
     * Boxed and primitive types are registered separately because Gson looks adapters up by exact
     * type. The hierarchy adapter makes the List adapter also cover List implementations such as
     * ArrayList.
     */
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(long.class, new LongTypeAdapter())
            .registerTypeAdapter(Float.class, new FloatTypeAdapter())
            .registerTypeAdapter(float.class, new FloatTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeHierarchyAdapter(List.class, new ListTypeAdapter())
            .create();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception {
        // Returned before any status check or body read, so the caller gets the body still
        // unconsumed.
        if (Response.class.equals(type)) {
            return response;
        }
        if (!response.isSuccessful()) {
            // The HTTP status code and reason are wrapped in an HttpData, so onFail handlers can
            // read a code the same way as for a server error.
            throw new ResultException("服务器响应异常(" + response.code() + ")", new HttpData<>(response.code(), response.message()));
        }
        // string() consumes the body, so it is read once here and reused as text for String
        // callers below.
        String text = response.body() != null ? response.body().string() : "";
        HttpData<?> data;
        try {
            // String requests are still parsed as an envelope so their code can be checked. Any
            // other requested type must be an HttpData type, because the result is assigned to
            // HttpData<?>.
            data = mGson.fromJson(text, String.class.equals(type) ? HttpData.class : type);
        } catch (JsonSyntaxException e) {
            // A body that is not JSON is still handed as raw text to callers that asked for
            // String.
            if (String.class.equals(type)) {
                return text;
            }
            throw new ResultException("数据解析异常", new HttpData<>(HttpCodeTable.httpCode_9999, "数据解析异常"));
        }
        // An empty body makes Gson return null, which is handled the same way as a syntax error.
        if (data == null) {
            if (String.class.equals(type)) {
                return text;
            }
            throw new ResultException("数据解析异常", new HttpData<>(HttpCodeTable.httpCode_9999, "数据解析异常"));
        }
        // The session is cleared asynchronously on the main thread, before the caller's failure
        // handling sees the TokenException.
        if (data.getCode() == HttpCodeTable.httpCode_1001) {
            clearSession();
            throw new TokenException(data.getMessage());
        }
        // For example, an envelope with code 500 fails here with the server's message, and the
        // envelope is attached so its code stays readable.
        if (data.getCode() != HttpCodeTable.httpCode_200) {
            throw new ResultException(data.getMessage(), data);
        }
        // String callers get the raw body text, but only after the envelope code was 200.
        return String.class.equals(type) ? text : data;
    }

    /**
     * Same clearing as a logout, then back to the login screen, all on the main thread.
     */
    private void clearSession() {
        // Posted to the main looper because this runs on the request's thread, while finishing
        // activities and starting the login screen need the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            GreenDaoManager.getInstance(mApplication).deleteAll();
            SpCacheUtils.Companion.saveBooleanValue("isLogin", false);
            SpCacheUtils.Companion.saveStringValue("token", "");
            SpCacheUtils.Companion.saveStringValue("account", "");
            SpCacheUtils.Companion.saveStringValue("userName", "");
            SpCacheUtils.Companion.saveStringValue("headUrl", "");
            SpCacheUtils.Companion.saveIntValue("userId", -1);
            AppManager.getAppManager().finishAllActivity();
            LoginActivity.startLoginActivity(mApplication);
        });
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, Exception e) {
        // These already carry the message to show, and TokenException must keep its type, so both
        // are returned unchanged.
        if (e instanceof ResultException || e instanceof TokenException) {
            return e;
        }
        // SocketTimeoutException and UnknownHostException are IOException subclasses, so they must
        // be checked before the general IOException branch, which would otherwise catch them.
        if (e instanceof SocketTimeoutException) {
            return new Exception("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException) {
            return new Exception("网络连接失败，请检查网络", e);
        }
        if (e instanceof IOException) {
            return new Exception("服务器连接异常，请稍后再试", e);
        }
        // Any other exception gets a generic message, and the original is kept as the cause.
        return new Exception("自定义网络请求错误", e);
    }
}
