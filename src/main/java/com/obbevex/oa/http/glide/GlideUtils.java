/*
 * Static helpers that each start a request through GlideApp, load a URL into an ImageView, and use
 * the same resource as placeholder and error image. The Fragment variant ties the request to that
 * fragment's lifecycle. The Context variants tie it to whatever lifecycle Glide resolves from the
 * context, such as an activity.
 */
package com.obbevex.oa.http.glide;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obbevex.oa.R;

public class GlideUtils {

    /**
     * 加载用户头像
     */
    public static void loadUserHeadImage(Fragment fragment, String url, ImageView imageView) {
        GlideApp.with(fragment)
                .load(url)
                .placeholder(R.mipmap.ic_default_head)
                .error(R.mipmap.ic_default_head)
                .into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadWorkIcon(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_work_default)
                .error(R.mipmap.ic_work_default)
                .into(imageView);
    }

    /**
     * 加载用户头像
     */
    public static void loadUserHead(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_default_head)
                .error(R.mipmap.ic_default_head)
                .into(imageView);
    }

    /**
     * 加载详情图片
     */
    public static void loadDetailsImage(Context context, String url, ImageView imageView) {
        // A flat background colour stands in while loading and on failure, instead of an icon.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.color.app_back_ground_f5)
                .error(R.color.app_back_ground_f5)
                .into(imageView);
    }
}
