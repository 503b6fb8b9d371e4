/*
 * Caches one service per class, built by reflection on the first request with this provider's
 * context.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out services built on one context, each made once through its (Context) constructor.
 */
public class ServiceProvider {

    private final Context context;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public ServiceProvider(Context context) {
        this.context = context;
    }

    public <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                // The class needs a public constructor taking exactly a Context; a missing one, an
                // abstract class or a constructor that throws all end in IllegalArgumentException
                // carrying the cause.
                service = serviceClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Serviço sem construtor (Context): " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
