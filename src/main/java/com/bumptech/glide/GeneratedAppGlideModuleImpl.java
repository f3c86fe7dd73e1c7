/*
 * Hands Glide the app's settings by passing them to one OaGlideModule instance that is held in a
 * field. Options, component registration and the manifest-parsing switch all come from that
 * instance. The excluded-module set is empty, so no module that manifest parsing finds is filtered
 * out. The factory creates a new GlideRequests for each request manager Glide asks it to build.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.obbevex.oa.http.glide.GlideRequests;
import com.obbevex.oa.http.glide.OaGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for OaGlideModule (not run in this build): Glide looks this
 * class up by name, applies OaGlideModule, and builds GlideRequests as its request managers.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final OaGlideModule appGlideModule = new OaGlideModule();

    /**
     * The context is not read here, because the module it passes calls to is already created when
     * the field is initialised.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means that, when manifest parsing is on, every module declared in the
        // manifest is kept.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory. Each build creates a new GlideRequests tied to the
        // lifecycle and tree node it is given.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
