package standin.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvavik.umovandroid.sync.extraction.RecordData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sync stand-in's package answer: split at record boundaries within the asked size, '+' on all
 * but the last package, the status with the package count first, and the sent sections kept.
 */
public class SyncServerPackagesTest {

    private SyncServer server;

    @Before
    public void startServer() throws Exception {
        Path dataFile = Files.createTempFile("sync-data", ".txt");
        Files.write(dataFile, Arrays.asList("# teste", "TASKTYPE=10|Visita técnica|0",
                "TASK=9001|301|Padaria", "TASK=9002|302|Mercado", "TASK=9003|303|Farmácia", "ENABLEDACTIVITY=2001|Vistoria"), StandardCharsets.UTF_8);
        server = new SyncServer(0, dataFile);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String request(int requestType, int packageNumber, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/uMovServer/uMovServer.exe/" + requestType + "?stat=2&size=40&compacta=N&pacote=" + packageNumber);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(body.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream inputStream = connection.getInputStream()) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
        }
        return new String(answer.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static RecordData status(String data) {
        assertTrue(data, data.startsWith("STATUS="));
        return new RecordData("STATUS", data.substring("STATUS=".length(), data.indexOf("^*")));
    }

    @Test
    public void answerIsSplitIntoPackagesEndingInPlusUntilTheLast() throws Exception {
        List<String> packages = new ArrayList<>();
        String answer = request(50, 1, "HEADER=aparelho|1^*HISTORICOPESQUISA=5|9001^6|9002^*");
        while (answer.endsWith("+")) {
            packages.add(answer.substring(0, answer.length() - 1));
            answer = request(50, packages.size() + 1, null);
        }
        packages.add(answer.substring(0, answer.length() - 1));

        RecordData status = status(packages.get(0));
        assertEquals(0, status.getNextInt());
        status.skip();
        assertEquals(packages.size(), status.getNextInt());
        assertTrue(packages.size() > 2);
        List<String> records = new ArrayList<>();
        for (String data : packages) {
            String withoutStatus = data.startsWith("STATUS=") ? data.substring(data.indexOf("^*") + 2) : data;
            assertTrue(withoutStatus, withoutStatus.length() <= 40 || withoutStatus.split("\\^").length == 1);
            for (String section : withoutStatus.split("\\*")) {
                String name = section.substring(0, section.indexOf('='));
                for (String record : section.substring(section.indexOf('=') + 1).split("\\^")) {
                    records.add(name + "=" + record);
                }
            }
        }
        assertEquals(Arrays.asList("TASKTYPE=10|Visita técnica|0", "TASK=9001|301|Padaria", "TASK=9002|302|Mercado",
                "TASK=9003|303|Farmácia", "ENABLEDACTIVITY=2001|Vistoria"), records);

        RecordData countStatus = status(request(60, 1, null));
        countStatus.skip();
        countStatus.skip();
        assertEquals(packages.size(), countStatus.getNextInt());
        assertEquals(Arrays.asList("5|9001", "6|9002"), server.getReceivedRecords("HISTORICOPESQUISA"));
    }
}
