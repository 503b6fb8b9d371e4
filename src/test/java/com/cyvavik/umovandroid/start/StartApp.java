/*
 * Launches the app as the launcher would and saves a picture of the screen it lands on; it is
 * meant for a run by hand, not for the suite. The test is skipped unless the start property is
 * true. It then brings up local servers on ports 8780 to 8787, launches through StartTest.launch,
 * optionally logs in, and stops every server in a finally block. The picture comes from measuring,
 * laying out and drawing the window's decor view at the display's pixel size.
 */
package com.cyvavik.umovandroid.start;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.login.LoginScreens;
import com.cyvavik.umovandroid.view.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import standin.api.ApiServer;
import standin.auth.AuthServer;
import standin.chat.ChatServer;
import standin.eca.ConnectorServer;
import standin.graphql.GraphQLServer;
import standin.payment.PaymentServer;
import standin.sync.SyncServer;
import standin.viacep.ViaCepServer;

/**
 * The start command (see the README): launches the app from UMovMainActivity as the launcher
 * would, with the permissions granted (-Dstart.permissions=denied to refuse them) and
 * -Dstart.workspace / -Dstart.user as another app would pass them, prints the screen it reaches
 * and saves its picture to target/start-screen.png. Runs only when asked: mvn test -Dtest=StartApp -Dstart=true
 * The stand-ins the app talks to listen meanwhile where settings.properties and the synced data point it;
 * -Dstart.password logs the given workspace and user in from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a Brazilian phone: the language the workspace syncs is the device's own
@Config(qualifiers = "pt-rBR-w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // assumeTrue marks the test skipped rather than failed, so an ordinary test run passes
        // over it.
        assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        // Extras are added only when their property is set, so a plain run looks like a launcher
        // tap with no workspace or user.
        if (System.getProperty("start.workspace") != null)
            launcherIntent.putExtra("workspace", System.getProperty("start.workspace"));
        if (System.getProperty("start.user") != null)
            launcherIntent.putExtra("user", System.getProperty("start.user"));

        SyncServer sync = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        sync.start();
        AuthServer auth = new AuthServer(8781);
        // The sync server is given the auth server's token-owner lookup, which links the two
        // before the app logs in.
        sync.setUsers(auth::ownerOfToken);
        ApiServer api = new ApiServer(8782);
        GraphQLServer graphQL = new GraphQLServer(8783);
        ChatServer chat = new ChatServer(8784);
        ViaCepServer viaCep = new ViaCepServer(8785);
        PaymentServer payment = new PaymentServer(8786);
        ConnectorServer connectors = new ConnectorServer(8787);
        // The finally block stops every server in reverse order of creation, even when the launch
        // throws.
        try {
            start(launcherIntent);
        } finally {
            connectors.stop();
            payment.stop();
            viaCep.stop();
            chat.stop();
            graphQL.stop();
            api.stop();
            auth.stop();
            sync.stop();
        }
    }

    private static void start(Intent launcherIntent) throws Exception {
        // Permissions are granted unless start.permissions is exactly denied; any other value, or
        // none, grants them.
        Activity screen = StartTest.launch(launcherIntent, !"denied".equals(System.getProperty("start.permissions")));
        // Login is tried only when the launch stopped on the login screen and a password was
        // given; if the click starts nothing, the login screen itself is pictured.
        if (screen instanceof ActivityLogin && System.getProperty("start.password") != null) {
            LoginScreens.type(screen, R.id.activityLoginPassword, System.getProperty("start.password"));
            screen.findViewById(R.id.activityLoginDoLogin).performClick();
            Intent next = LoginScreens.nextStarted(screen);
            if (next != null)
                screen = LoginScreens.open(next);
        }

        File picture = new File("target/start-screen.png");
        View root = screen.getWindow().getDecorView();
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // Measured and laid out at the full display size; with the w411dp-h891dp-xhdpi qualifiers
        // at 2 px per dp, that is 822 by 1782 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For PNG the quality argument is ignored, since the format is lossless.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + " (title: " + screen.getTitle()
                + "); picture: " + picture.getAbsolutePath());
    }
}
