/*
 * Glide's module hooks are forwarded to one MyAppGlideModule: applyOptions, registerComponents and
 * isManifestParsingEnabled pass straight through to it. getExcludedModuleClasses names no module,
 * and getRequestManagerFactory hands back a factory that makes a fresh AppRequestManager on each
 * build call.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import how.draw.direct.utils.glide.AppRequestManager;
import how.draw.direct.utils.glide.MyAppGlideModule;

/**
 * Written by hand in place of Glide's annotation processor: Glide finds this class by name, takes
 * the options of MyAppGlideModule and builds every RequestManager as an AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One delegate per instance of this class, so the options and components set up through the
     * two forwarding calls go to the same object.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    GeneratedAppGlideModuleImpl() {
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
        // Empty, so no module class is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // A new object on every call, with the four arguments passed on unchanged.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
