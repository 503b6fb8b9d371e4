/*
 * Tests the app's HTTP connectors and its package extractor without SyncServer. Two tests talk to
 * raw loopback sockets, one port left closed and one that answers with a truncated body and then
 * resets, and check the HttpConnectorResult. The other two feed ExtractionManager literal
 * packages, with records ending in "^*" and columns split by '|', and read what lands in the
 * SyncResult.
 */
package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The app's connector when the server refuses or drops the connection, and the extraction of a
 * status answer and of a short record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncConnectionTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void refusedConnectionIsAFailureWithAMessage() throws Exception {
        int closedPort;
        // The port is taken free and then closed, so the connect attempt is refused.
        try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = serverSocket.getLocalPort();
        }

        HttpConnectorResult result = new CancelableHttpConnector(context)
                .connect("http://127.0.0.1:" + closedPort + "/uMovServer/uMovServer.exe/50?pacote=1", "HEADER=x^*", 3000, 0, false);

        // A refused connection must count as a failure, must not be reported as canceled, and must
        // carry a non-empty message.
        assertFalse(result.isSuccess());
        assertFalse(result.wasCanceled());
        assertTrue(result.getMessage() != null && !result.getMessage().isEmpty());
    }

    @Test
    public void connectionResetInTheAnswerIsAFailure() throws Exception {
        try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket socket = serverSocket.accept(); OutputStream outputStream = socket.getOutputStream()) {
                    // The request is read before the answer is written. SO_LINGER 0 makes close
                    // send a reset instead of a normal close. The header promises 1000 bytes but
                    // only a few are sent, so the client is still reading the body when the reset
                    // arrives.
                    socket.getInputStream().read(new byte[4096]);
                    socket.setSoLinger(true, 0);
                    outputStream.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nSTATUS=0|".getBytes(StandardCharsets.ISO_8859_1));
                    outputStream.flush();
                    // The pause lets the partial answer reach the client before the reset.
                    Thread.sleep(300);
                } catch (Exception ignored) {
                }
            });
            server.start();

            HttpConnectorResult result = new HttpConnector(context)
                    .connect("http://127.0.0.1:" + serverSocket.getLocalPort() + "/uMovServer/uMovServer.exe/60?pacote=1", (String) null, 3000, 0, false);

            // Joining before the try block ends keeps the listening socket open until the server
            // thread has finished.
            server.join();
            assertFalse(result.isSuccess());
        }
    }

    @Test
    public void statusAndDeviceStatusAreReadFromAPackage() {
        SyncResult syncResult = new SyncResult(false);

        // The '#' in the message column becomes a newline, the third column is the packages count,
        // and status 2 in DEVICECHANGEDSTATUS maps to OUT_OF_WORKING_JOURNEY.
        new ExtractionManager(context, true).extractSinglePackage("STATUS=0|Tudo certo#até logo|3|7^*DEVICECHANGEDSTATUS=2|Fora da jornada^*", syncResult);

        assertTrue(syncResult.isStatusOk());
        assertEquals("Tudo certo\naté logo", syncResult.getMessage());
        assertEquals(3, syncResult.getPackagesCount());
        assertEquals(DeviceChangedStatus.Status.OUT_OF_WORKING_JOURNEY, syncResult.getDeviceChangedStatus().getStatus());
    }

    @Test
    public void shortDeviceStatusRecordStopsTheExtraction() {
        SyncResult syncResult = new SyncResult(false);
        try {
            // The DEVICECHANGEDSTATUS record has no message column, so extraction throws. The
            // STATUS record read before it has already marked the login invalid, and the device
            // status is still OK.
            new ExtractionManager(context, true).extractSinglePackage("STATUS=2|Sessão expirada|1|7^*DEVICECHANGEDSTATUS=1^*", syncResult);
            fail("the device status record has no message column");
        } catch (EntityExtractorException expected) {
        }
        assertTrue(syncResult.isInvalidLoginFromInsideApplication());
        assertEquals(DeviceChangedStatus.Status.OK, syncResult.getDeviceChangedStatus().getStatus());
    }
}
