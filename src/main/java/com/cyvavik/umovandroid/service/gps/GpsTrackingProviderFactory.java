/*
 * Keeps one shared factory that picks the GPS tracking provider and starts, restarts or stops
 * GpsTrackingService to match the stored system parameters. manageGpsTrackingService is the entry
 * point. It calls loadGpsProvider, which reloads the tracking parameters and re-selects the
 * provider, and then compares those parameters with the provider's state to choose start, restart,
 * stop or nothing. The provider and the last loaded parameters stay in fields between calls, so
 * each call sees what the previous one chose. releaseInstance drops that state, and the next
 * getInstance starts from scratch.
 */
package com.cyvavik.umovandroid.service.gps;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.androidservice.ForegroundServiceErrorLogger;
import com.cyvavik.umovandroid.androidservice.GpsTrackingService;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

public class GpsTrackingProviderFactory
{
    /**
     * Null until the first loadGpsProvider call. It is kept across calls so that a change of the
     * configured coordinate source can be detected and the provider swapped.
     */
    private GpsTrackingProvider gpsTrackingProvider;
    private static GpsTrackingProviderFactory instance;
    /**
     * Replaced on every loadGpsTrackingParameters call and null before the first one, so
     * manageGpsTrackingService relies on loadGpsProvider having filled it.
     */
    private GpsTrackingParameters gpsTrackingParameters;

    /**
     * Created lazily on first use. Every caller then shares this instance until releaseInstance
     * clears it.
     */
    public static GpsTrackingProviderFactory getInstance()
    {
        if (instance == null)
        {
            instance = new GpsTrackingProviderFactory();
        }

        return instance;
    }

    /**
     * Refreshes the parameters first, then keeps the current provider unless it no longer matches
     * the configured source. With the Google Play services source configured, a provider of type 0
     * is replaced; otherwise a provider of type 1 is replaced. The running service is stopped
     * before the swap so it does not keep running on the old provider, and the checks in
     * manageGpsTrackingService then decide what to start.
     */
    private void loadGpsProvider(Context context)
    {
        GPSUtils gpsUtils = new GPSUtils(context);
        loadGpsTrackingParameters(context);

        if (gpsTrackingProvider != null)
        {
            if (gpsUtils.mustGetGeoCoordinatesOnTrackingFromGooglePlayServices())
            {
                if (gpsTrackingProvider.getProviderType() == 0)
                {
                    //Parou a aplicação no meio e mudou o servico, entao precisa parar e reinicia-la
                    stopGpsTrackingService(context);
                    gpsTrackingProvider = new GpsTrackingGooglePlayServicesProvider(context);
                }
            }
            else
            {
                if (gpsTrackingProvider.getProviderType() == 1)
                {
                    //Parou a aplicação no meio e mudou o servico, entao precisa parar e reinicia-la
                    stopGpsTrackingService(context);
                    gpsTrackingProvider = new GpsTrackingNativeApiProvider(context);
                }
            }
        }
        else
        {
            //Se não tem o GpsTrackingProvider, então verifica qual eh o servico
            // que foi configurado para ser utilizado no rastreamento
            if (gpsUtils.mustGetGeoCoordinatesOnTrackingFromGooglePlayServices())
            {
                gpsTrackingProvider = new GpsTrackingGooglePlayServicesProvider(context);
            }
            else
            {
                gpsTrackingProvider = new GpsTrackingNativeApiProvider(context);
            }
        }
    }

    /**
     * The next getInstance builds a new factory with no provider and no parameters, so the
     * provider is chosen again from the configuration.
     */
    public static void releaseInstance()
    {
        instance = null;
    }

    /**
     * Stops and then starts the service, so it is launched again after a tracking setting has
     * changed instead of staying as it was.
     */
    private void restartGpsTrackingService(Context context)
    {
        stopGpsTrackingService(context);
        startGpsTrackingService(context);
    }

    /**
     * Chooses the start call by Android version: from Oreo on the service is started as a
     * foreground service. On Android 12 and later the platform can refuse that start, so the
     * exception is logged and a flag is set on the application instead of propagating.
     */
    private void startGpsTrackingService(Context context)
    {
        Intent intent = new Intent(context, GpsTrackingService.class);
        if (UMovUtils.isAndroid12OrHigherVersion())
        {
            try
            {
                context.startForegroundService(intent);
            }
            catch (ForegroundServiceStartNotAllowedException ex)
            {
            	ForegroundServiceErrorLogger.logForegroundServiceError(ex);
                UMovApplication.getInstance().setForegroundServiceErrorOnGpsTracking(true);
            }
        }
        else if (UMovUtils.isOreoOrHigherVersion())
        {
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }

    public GpsTrackingParameters getGpsTrackingParameters()
    {
        return gpsTrackingParameters;
    }

    public GpsTrackingProvider getGpsTrackingProvider()
    {
        return gpsTrackingProvider;
    }

    /**
     * Copies the six tracking settings from the stored SystemParameters into a new object and
     * replaces the field, so each call reflects the current stored values.
     */
    public void loadGpsTrackingParameters(Context context)
    {
        SystemParametersService systemParametersService = new SystemParametersService(context);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        GpsTrackingParameters gpsTrackingParameters = new GpsTrackingParameters();
        gpsTrackingParameters.setGpsTimeInterval(systemParameters.getGpsTrackingTimeInterval());
        gpsTrackingParameters.setGpsDistanceInterval(systemParameters.getGpsTrackingDistanceInterval());
        gpsTrackingParameters.setGpsMinimalDistanceBetweenTwoCoordinates(systemParameters.getGpsTrackingMinimalDistanceBetweenTwoCoordinates());
        gpsTrackingParameters.setGpsCaptureAccuracy(systemParameters.getGpsTrackingCaptureAccuracy());
        gpsTrackingParameters.setGpsMinimalCoordinatePrecision(systemParameters.getGpsTrackingMinimalCoordinatePrecision());
        gpsTrackingParameters.setGpsTrackingUsesGooglePlayService(systemParameters.isGpsTrackingUsesGooglePlayService());

        this.gpsTrackingParameters = gpsTrackingParameters;
    }

    /**
     * loadGpsProvider must run first because it fills both gpsTrackingParameters and the provider
     * used below. With tracking on, a provider that already holds parameters is restarted only
     * when some setting differs. A provider without parameters starts the service only when
     * location permissions are granted; otherwise nothing happens. With tracking off the service
     * is stopped.
     */
    public void manageGpsTrackingService(Context context)
    {
        loadGpsProvider(context);
        if (gpsTrackingParameters.thereIsGpsTrackingActivated())
        {
            if (gpsTrackingProvider.hasGpsTrackingParameters())
            {
                if (gpsTrackingProvider.someGpsTrackingSettingsHasChanged(gpsTrackingParameters))
                {
                    //se ja fez a requisição de GPS, e configurou, mas nao parou e mudou algum parametro, entao ele reinicia o servico
                    restartGpsTrackingService(context);
                }
            }
            else
            {
                if (gpsTrackingProvider.isLocationPermissionsGranted())
                {
                    //se ainda não fez a requisição de GPS, entao ele inicializa o servico
                    startGpsTrackingService(context);
                }
            }
        }
        else
        {
            stopGpsTrackingService(context);
        }
    }

    /**
     * The stop is requested whether or not the service is running; stopping a service that is not
     * running has no effect on the platform.
     */
    public void stopGpsTrackingService(Context context)
    {
        Intent intent = new Intent(context, GpsTrackingService.class);
        context.stopService(intent);
    }
}
