/*
 * Glide model loader that fetches GlideUrl models as an InputStream through an OkHttp
 * Call.Factory. Glide asks the nested Factory, which holds the shared call factory, to build a
 * loader. The loader's buildLoadData pairs the URL with an OkHttpFetcher that performs the
 * request, and the URL also serves as the cache key.
 */
package com.obbevex.oa.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * OkHttp 请求工厂
     */
    private final Call.Factory mFactory;

    private OkHttpLoader(Call.Factory factory) {
        mFactory = factory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The model is both the cache key and what the fetcher requests; width, height and options
        // are not used.
        return new LoadData<>(model, new OkHttpFetcher(mFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Claims every GlideUrl, so this loader serves all URL models it is registered for.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final Call.Factory mFactory;

        Factory(Call.Factory factory) {
            mFactory = factory;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factories) {
            return new OkHttpLoader(mFactory);
        }

        @Override
        public void teardown() {

        }
    }
}
