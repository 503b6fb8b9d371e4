/*
 * Runs the app's sync controllers and media service against a local SyncServer loaded from the
 * shipped sync data file, then checks both what that server received and what the app's database
 * holds afterwards. Before each test, startServer builds a fresh server and rewrites the system
 * parameters so that the sync, media servlet and GPS addresses all point at its port. After each
 * test, stopServer shuts the server down. The tests share nothing beyond these stored parameters
 * and the server's recorded headers, media and positions.
 */
package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MediaSyncResult;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesLocationAfterSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import standin.sync.SyncServer;

/**
 * The sync jobs against the sync stand-in: the received packages (manual and background
 * receive), a photo sent in parts and mounted, the positions sent and deleted on "S|" and the
 * location icons asked for after the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private SyncServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed in, and every address below is built from getPort afterwards, so the
        // parameters follow whatever port the server reports once it is built.
        server = new SyncServer(0, Paths.get("stubs/server/data/sync-data.txt"));
        server.start();
        // The parameters are read, changed on this object and stored with the update at the end;
        // until that update runs, none of these edits are persisted.
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        systemParameters.setUrl1("127.0.0.1");
        systemParameters.setPort1(server.getPort());
        systemParameters.setComplement1("");
        systemParameters.setSizePackageSync(1000);
        systemParameters.setUrlServlet("127.0.0.1");
        systemParameters.setServletPort(server.getPort());
        systemParameters.setServletComplement("midia");
        // Unlike the other addresses, the GPS address is one full URL with scheme, port and path
        // rather than separate host and port fields.
        systemParameters.setUrlGeoPosition("http://127.0.0.1:" + server.getPort() + "/ServerGPS/sync_gps");
        new SystemParametersService(context).update(systemParameters);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void backgroundReceiveStoresEveryPackageWithoutItsLastCharacter() {
        // The header comes from createHeader(24, true), and the controller gets a null third
        // argument; the checks below run as soon as sync() returns, so they expect its work to be
        // done by then.
        new BackgroundSyncController(context, new SyncHeaderService(context).createHeader(24, true), null).sync();

        List<SyncPackage> packages = new SyncPackageService(context).retrieveAll().getQueryResult();
        // More than one stored package is required, so a run that keeps only the first package
        // fails here.
        assertTrue(packages.size() > 1);
        for (SyncPackage syncPackage : packages) {
            // Each package's data is passed as the failure message, so a failing run shows the
            // package that did not end in *.
            assertTrue(syncPackage.getData(), syncPackage.getData().endsWith("*"));
        }
        // thereAreAllPackages is checked on a fresh service, so the set must be complete, not
        // merely non-empty.
        assertTrue(new SyncPackageService(context).thereAreAllPackages());
        // Exactly one HEADER record reached the server, so the receive sent its header once
        // however many packages came back.
        assertEquals(1, server.getReceivedRecords("HEADER").size());
    }

    @Test
    public void photoSentInTwoPartsIsMountedWhole() {
        MediaHistoricalReadyToBeSentService mediaService = new MediaHistoricalReadyToBeSentService(context);
        MediaHistorical media = new MediaHistorical();
        media.setTaskId(9001);
        media.setActivityId(2002);
        media.setIdentifier("foto-9001-1");
        media.setMediaType(0);
        media.setFileNameWithPath("foto.jpg");
        mediaService.create(media);
        // The media is read back from the service so the later calls get the stored row rather
        // than the object built above; get(0) relies on it being the only row.
        media = mediaService.retrieveAll().getQueryResult().get(0);
        byte[] photo = new byte[3000];
        for (int i = 0; i < photo.length; i++) {
            // The cast keeps the low byte of i * 7: i = 37 gives 259, stored as 3, and i = 20
            // gives 140, stored as -116, so the data mixes positive and negative bytes.
            photo[i] = (byte) (i * 7);
        }

        for (int part = 0; part < 2; part++) {
            // Part 0 takes indices 0 to 1499 and part 1 takes 1500 to 2999, so the two parts cover
            // all 3000 bytes with no overlap.
            byte[] bytes = Arrays.copyOfRange(photo, part * 1500, (part + 1) * 1500);
            // The checksum adds signed byte values, so a byte stored as -116 lowers it by 116; the
            // part number passed to synchronizePackage starts at 1.
            long checksum = 0;
            for (byte b : bytes)
                checksum += b;
            assertTrue(mediaService.synchronizePackage(media, part + 1, bytes, checksum).getStatus());
        }
        // Mounting comes only after both parts were accepted.
        MediaSyncResult mounted = mediaService.mountMedia(media);

        assertTrue(mounted.getStatus());
        // The server must hold the media under the identifier set above, equal byte for byte to
        // the 3000 generated bytes.
        assertArrayEquals(photo, server.getMedia("foto-9001-1"));
        // A successful mount leaves no record in the ready-to-be-sent media store.
        assertEquals(0, mediaService.getRecordsCount());
    }

    @Test
    public void positionsReachTheGpsServerAndAreDeletedOnS() {
        GeoPositionHistoricalService geoPositionService = new GeoPositionHistoricalService(context);
        GeoPositionHistorical position = new GeoPositionHistorical();
        position.setIdentifier("9001-2001-1");
        position.setLatitude(-30.0346);
        position.setLongitude(-51.2177);
        position.setAction(2);
        position.setDate("15/12/2026");
        position.setHour("08:05:00");
        geoPositionService.create(position);
        // Exactly one position waits to be sent before the controller runs.
        assertEquals(1, geoPositionService.getHistoricalsToSendCount());

        new GeoPositionSyncController(context).sync();

        assertEquals(1, server.getPositions().size());
        // The sent line is matched on the latitude's text, so the value must reach the server in
        // that decimal form.
        assertTrue(server.getPositions().get(0).contains("-30.0346"));
        // After the sync the position no longer counts as waiting to be sent.
        assertEquals(0, geoPositionService.getHistoricalsToSendCount());
        assertFalse(server.getRequests().isEmpty());
    }

    @Test
    public void locationIconsFollowTheDefaultImageParameter() {
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        // Only the default-image option is on and the custom one is off, and the parameters are
        // stored before the location is created.
        systemParameters.setDownloadAfterExtractionDefaultImageLocation(true);
        systemParameters.setDownloadAfterExtractionCustomImageLocation(false);
        new SystemParametersService(context).update(systemParameters);
        Location location = new Location();
        location.setId(7001);
        location.setDescription("Loja Centro");
        location.setUrlIconDownload("http://127.0.0.1/icones/loja.png");
        new LocationService(context).create(location);

        // The location's icon URL must be among the URLs queued for download under these
        // parameters.
        assertTrue(new DownloadImagesLocationAfterSync(context).getUrlsToDownload().contains("http://127.0.0.1/icones/loja.png"));
    }
}
