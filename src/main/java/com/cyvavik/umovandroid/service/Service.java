/*
 * Each service keeps its context and creates its own ServiceProvider lazily on first use, so
 * services fetched through it are reused only by that one instance.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Base of the business services: a context and a provider of the other services.
 */
public abstract class Service {

    private final Context context;
    private ServiceProvider serviceProvider;

    public Service(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public ServiceProvider getServiceProvider() {
        if (serviceProvider == null)
            serviceProvider = new ServiceProvider(getContext());

        return serviceProvider;
    }
}
