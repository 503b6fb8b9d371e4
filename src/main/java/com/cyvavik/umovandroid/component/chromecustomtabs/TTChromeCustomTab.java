/*
 * Opens a URL in a Chrome Custom Tab styled with the app's custom theme color, animations and
 * close icon. initialize binds to the Chrome package's Custom Tabs service and builds an intent
 * builder right away. Binding completes asynchronously, so that first builder usually has no
 * session. When the service connects, onServiceConnected stores the client, warms it up and
 * rebuilds the builder, and the session created then asks the browser to prefetch the URL. run
 * needs a builder to exist first; it launches the tab and shows an invalid-URL message if
 * launching throws.
 */
package com.cyvavik.umovandroid.component.chromecustomtabs;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import br.com.fenvilix.R;

import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

public class TTChromeCustomTab  implements ChromeServiceConnectionCallback {

    private final Activity activity;
    private final String url;
    private CustomTabsSession session;
    private CustomTabsClient customTabsClient;
    private CustomTabsIntent.Builder builder;
    private final String packageName ;

    public TTChromeCustomTab(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        this.packageName =  "com.android.chrome";
    }

    private void bindCustomTabsService(){

        // Skips binding while a client is held; onServiceDisconnected clears the client, which
        // allows a new bind.
        if(this.customTabsClient != null){
            return;
        }

        ChromeServiceConnection connection = new ChromeServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(this.activity, this.packageName, connection);

    }

    private CustomTabsSession getSession() {

        // Without a client no session can exist, so any earlier session is dropped; otherwise one
        // session is created on the first call and reused after that.
        if(customTabsClient == null){
            this.session = null;
        }else if(this.session == null){

            this.session = customTabsClient.newSession(new NavigationEventListener());
            // Tells the browser the URL may be opened soon, once, at the moment the session is
            // created.
            this.session.mayLaunchUrl(Uri.parse(this.url), null, null );

        }

        return this.session;
    }

    public void  configureBuilder(){

        // The session may still be null here before the service connects, and the builder is then
        // made without a session.
        this.builder = new CustomTabsIntent.Builder(this.getSession());
        this.builder.setToolbarColor(new CustomThemeService(activity).getCustomTheme().getComponentsPrimaryColor());
        this.builder.setShowTitle(true);
        this.builder.setStartAnimations(this.activity, R.anim.slide_in_right, R.anim.slide_out_left);
        this.builder.setExitAnimations(this.activity, com.cyvavik.pesquiseja.R.anim.slide_in_left, com.cyvavik.pesquiseja.R.anim.slide_out_right);

        this.builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.activity.getResources(),  new CustomThemeService(activity).getCustomTheme().getButtonsIconsGroup()));


    }

    //Run both methods
    public void initialize(){
        this.bindCustomTabsService();
        this.configureBuilder();
    }


    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.customTabsClient = client;
        this.customTabsClient.warmup(0);
        // Rebuilding here attaches the session that getSession now creates from the new client.
        this.configureBuilder();
    }

    @Override
    public void onServiceDisconnected() {
        this.customTabsClient = null;
    }


    public void run(){

        Uri myUrl = Uri.parse(this.url);
        this.builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.activity.getResources(),  new CustomThemeService(activity).getCustomTheme().getButtonsIconsGroup()));
        CustomTabsIntent customTabsIntent = this.builder.build();
        try{
            customTabsIntent.launchUrl(this.activity,  myUrl);
        }catch (Exception e){
            MaterialDesignShowMessageService.getInstance().showSimpleMessage(this.activity, null, this.activity.getResources().getString(com.cyvavik.pesquiseja.R.string.urlInvalidFormat), null, false, null);
        }

    }


    private static class NavigationEventListener extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("NAVIGATION", "onNavigationEvent: Code = " + navigationEvent);
        }
    }


}
