package com.obbevex.oa.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.hjq.http.EasyConfig;

import java.io.InputStream;

/**
 * Glide loads web images with the app's OkHttp client (EasyHttp's). Found by Glide through
 * com.bumptech.glide.GeneratedAppGlideModuleImpl, as the annotation processor would have made it.
 */
public final class OaGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
