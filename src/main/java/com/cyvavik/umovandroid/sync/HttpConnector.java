/*
 * Sends one HTTP request per call and packs the outcome into an HttpConnectorResult, which is also
 * kept as the last result. The connect methods log the URL with credentials stripped, turn any
 * payload into bytes and hand it to doConnection. doConnection configures the connection,
 * connects, checks SSL pinning unless bypassed, writes the body under a timer, reads the status
 * and body (optionally gunzipped) and closes the connection. Failures inside each stage are caught
 * and recorded on the result with a localized message. Encoding, timeout, retry count, gzip and
 * byte-array output are instance state set by setters and some connect overloads, and they persist
 * into later calls. A socket timeout on certain URLs triggers a delayed recursive retry whose
 * result replaces the first one.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import strings.StringChecks;

public class HttpConnector {

    /**
     * Charset name used to decode text responses and, in the string connect overloads, to encode
     * the request body; connect with a decoding argument overwrites it for later calls too.
     */
    private String encoding = "ISO-8859-1";
    /**
     * timeOutConnection is in milliseconds for the connection and is divided by 1000 for the send
     * timer; retryCount drops by one on each timeout retry, so a count of 1 allows one extra
     * attempt.
     */
    private int timeOutConnection, retryCount;
    /**
     * alreadyExecuted is true only while doConnection runs, because closeConnection clears it in
     * every finally; returnByteArray, once set by connectAndGetResponseAsByteArray, stays set.
     */
    private boolean gzipResponse, alreadyExecuted, returnByteArray, forceByPassSslPinning;
    /**
     * Written at the end of doConnection and by the timeout retry path, so after a retry it holds
     * the retried result rather than the first one.
     */
    private HttpConnectorResult lastResult;

    private boolean useRequestMethodAsPatch;

    private final Context context;

    /**
     * Headers applied to every request in configureConnection; also holds the Authorization header
     * derived from URL user info.
     */
    private final HashMap<String, String> requestProperties;

    /**
     * Remembers the Basic header this class derived from a URL so it can later remove only its own
     * header, leaving one set by the caller through addRequestProperty.
     */
    private String urlAuthorization;

    static {
        // Runs once when the class loads and replaces the process-wide HttpsURLConnection
        // defaults; any exception is printed and swallowed so the class still loads.
        try {
            setupToTrustSelfSignedCertificate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public HttpConnector(Context context) {
        // Reads the stored system parameters on each instantiation to get the default timeout.
        this(context, new SystemParametersService(context).getSystemParameters().getTimeTimeOutConnection());
    }

    public HttpConnector(Context context, int timeOutConnection) {
        this.context = context;
        this.timeOutConnection = timeOutConnection;
        this.retryCount = 1;
        this.gzipResponse = false;
        this.returnByteArray = false;
        requestProperties = new HashMap<>();
    }

    private void addConnectionProperties(HttpURLConnection conn) {
        // Runs after Connection: close is set in configureConnection, so a caller-supplied
        // Connection property replaces it.
        for (String s : requestProperties.keySet())
            conn.setRequestProperty(s, requestProperties.get(s));
    }

    public void addRequestProperty(String key, String value) {
        requestProperties.put(key, value);
    }

    private void checkAlreadyExecuted() {
        // Guards against re-entrant or concurrent use while a request is in progress; because
        // closeConnection resets the flag, the same instance can run again once doConnection
        // returns.
        if (alreadyExecuted)
            throw new IllegalStateException("HttpConnector was already used, create a new instance to use it again.");

        alreadyExecuted = true;
    }

    private void closeConnection(HttpURLConnection conn) {
        if (conn != null)
            conn.disconnect();

        // This reset is what lets the timeout retry call doConnection again from inside the first
        // call.
        alreadyExecuted = false;
    }

    private void configureConnection(HttpURLConnection conn, byte[] sendData) throws ProtocolException {
        conn.setRequestProperty("Connection", "close");
        conn.setDoInput(true);
        addConnectionProperties(conn);

        // A null or empty body means GET; any body forces POST, or PATCH when
        // setUseRequestMethodAsPatch(true) was called.
        if (sendData == null || sendData.length <= 0)
            conn.setRequestMethod("GET");
        else {
            if (useRequestMethodAsPatch)
                conn.setRequestMethod("PATCH");
            else
                conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Fixed-length streaming sets Content-Length to the array size, so sendData must write
            // exactly these bytes; all of this must happen before connect().
            conn.setFixedLengthStreamingMode(sendData.length);
        }
    }

    private void configureGeneralMessageError(HttpConnectorResult result, String message, String exceptionMessage) {
        StringBuilder stringBuilder = new StringBuilder();

        // Sets success false and a provisional message that is overwritten below by the localized
        // message.
        setConnectionError(result, exceptionMessage);

        Log.e("AppSync", message + " >>> " + exceptionMessage);
        stringBuilder.append(message);

        // Details are attached only when the exception carried text; e.g. "bad url" yields the
        // localized details label, a colon, a newline and "bad url".
        if (!StringChecks.isNullOrEmpty(exceptionMessage))
            result.setDetailsMessage(getDetails(exceptionMessage));

        result.setMessage(stringBuilder.toString());
    }

    private void configureGeneralMessageError(HttpConnectorResult result, String message, Exception ex) {
        // A null exception gives an empty message, so no details are attached.
        String exceptionMessage = ex != null ? ex.getMessage() : "";

        configureGeneralMessageError(result, message, exceptionMessage);
    }

    private void configureSocketTimeoutMessageError(HttpConnectorResult result, String message, String url, byte[] sendData, HttpURLConnection conn, SocketTimeoutException ex) {
        StringBuilder stringBuilder = new StringBuilder();

        // Closing first also clears alreadyExecuted so the nested doConnection passes its guard;
        // after a 3 second pause the request repeats and its result becomes both result and
        // lastResult, which doConnection compares to detect the retry. Example: retryCount 1 and a
        // matching URL give one retry, after which the count is 0 and a second timeout takes the
        // else branch.
        if (mustRetrySyncConnection(url)) {
            retryCount--;
            closeConnection(conn);

            waitForNewConnection();

            Log.i("AppSync", "Tentativas restantes: " + retryCount + " - " + removeUserInfo(url));
            result = lastResult = doConnection(url, sendData);
        } else {
            // 999 marks a timeout with no retry left.
            result.setResponseCode(999);
            setConnectionError(result, ex.toString());
        }

        Log.e("AppSync", message + " >>> " + ex.getMessage());
        stringBuilder.append(message);

        if (showExceptionDetails(ex))
            stringBuilder.append(getDetails(ex.getMessage()));

        result.setMessage(stringBuilder.toString());
    }

    private HttpConnectorResult doConnection(String url, byte[] sendData) {
        // Throws IllegalStateException before the try below, so it is the one exception from
        // doConnection that is not caught here.
        checkAlreadyExecuted();

        HttpConnectorResult result = new HttpConnectorResult();
        HttpURLConnection conn = null;

        // Each stage records its own localized error on result and rethrows; the outer catch only
        // prints the stack trace, so the caller gets result with success false instead of an
        // exception.
        try {
            URL finalURL;

            try {
                finalURL = new URL(url);
                // Must run before configureConnection, because it adds or removes the
                // Authorization request property applied there.
                setUrlAuthorization(finalURL);
            } catch (MalformedURLException ex) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.url"), ex);
                throw ex;
            }

            try {
                conn = (HttpURLConnection) finalURL.openConnection();
            } catch (IOException ex) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.openConnection"), ex);
                throw ex;
            }

            setTimeOutConnection(conn);

            try {
                configureConnection(conn, sendData);
                conn.connect();

                // Pinning is checked after connect() and before any body byte is sent, so a failed
                // check sends nothing; the finally still disconnects.
                if (!forceByPassSslPinning && !new SSLPinningService(context).validate(conn, conn.getURL().toString())) {
                    result.setSuccess(false);
                    result.setSslPinningError(true);
                    result.setMessage(context.getResources().getString(R.string.certificateErrorMessage));
                    lastResult = result;

                    return result;
                } // An error occourred at sslpinning
                // sendData reports failure, including its own write timeout, by returning false
                // instead of throwing, so that path lands here and not in the
                // SocketTimeoutException catch.
                if (!sendData(conn, sendData)) {
                    setConnectionError(result, LanguageService.getValue(context, "connection.error.sendData"));
                    return result;
                } // An error occourred at sendData
            } catch (SocketTimeoutException ex) {
                // Set before the call so the identity check below can tell whether the retry path
                // replaced lastResult with a new result.
                lastResult = result;
                configureSocketTimeoutMessageError(result, LanguageService.getValue(context, "connection.error.sendData"), url, sendData, conn, ex);
                if (lastResult != result)
                    return lastResult;
                // Without a retry, the rethrow reaches the outer catch and this result, carrying
                // code 999, is returned.
                throw ex;
            } catch (IOException ex) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.sendData"), ex);
                throw ex;
            }

            try {
                result.setResponseCode(conn.getResponseCode());
            } catch (IOException ex) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.responseCode"), ex);
                throw ex;
            }

            try {
                // getInputStream throws for error status codes, so the catch first reads the
                // server's error body into the result and then records the failure.
                receiveData(conn, result);
            } catch (Exception ex) {
                readErrorData(conn, result);
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.receiveData"), ex);
                throw ex;
            }

            // Success means the exchange completed; the status code is stored separately and is
            // not checked here.
            result.setSuccess(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeConnection(conn);
        }

        lastResult = result;

        return result;
    }

    private String getDetails(String exceptionMessage) {
        return LanguageService.getValue(context, "connection.error.details") + ":\n" + exceptionMessage;
    }

    public HttpConnectorResult getResult() {
        return this.lastResult;
    }

    private boolean mustRetrySyncConnection(String url) {
        // Retries only for URLs containing the given host text and not ending in "=1" while
        // retries remain; e.g. retryCount 0 or a URL ending "?x=1" never retries.
        return !TextUtils.isEmpty(url)
                && url.contains("data-server.example")
                && !url.endsWith("=1")
                && retryCount > 0;
    }

    private byte[] readDataFromStream(DataInputStream is, int contentLength) throws Exception {
        ByteArrayOutputStream dataBytes;

        // getContentLength returns -1 when the length is unknown, in which case the buffer grows
        // from its default size.
        if (contentLength > 0)
            dataBytes = new ByteArrayOutputStream(contentLength);
        else
            dataBytes = new ByteArrayOutputStream();

        //read the bytes from the connection in chunks of 1KB
        byte[] chunckData = new byte[1024];
        int chunkBytesRead;

        // Reads to end of stream, so the whole body is held in memory.
        while ((chunkBytesRead = is.read(chunckData)) != -1)
            dataBytes.write(chunckData, 0, chunkBytesRead);

        return dataBytes.toByteArray();
    }

    private void readErrorData(HttpURLConnection conn, HttpConnectorResult result) {
        DataInputStream dataIs = null;

        try {
            // Any exception here, including one from a missing error stream, is only logged so the
            // original receive error is still what gets reported.
            dataIs = new DataInputStream(conn.getErrorStream());

            byte[] dataBytes = readDataFromStream(dataIs, conn.getContentLength());
            result.setReceivedDataStringFormat(UMovUtils.getDecodedData(dataBytes, encoding));
        } catch (final Exception ex) {
            Log.i("AppSync", "Error while error data.");
        } finally {
            if (dataIs != null)
                try {
                    dataIs.close();
                } catch (IOException ignored) {
                }
        }
    }

    private void receiveData(HttpURLConnection conn, HttpConnectorResult result) throws Exception {
        DataInputStream dataIs = null;

        try {
            dataIs = new DataInputStream(conn.getInputStream());

            byte[] dataBytes = readDataFromStream(dataIs, conn.getContentLength());

            // An empty body is stored as-is even in gzip mode, since GZIPInputStream cannot read a
            // header from zero bytes.
            if (gzipResponse && dataBytes.length > 0) {
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(dataBytes);
                InputStream gZipInputStream = new GZIPInputStream(byteInputStream);

                ByteArrayOutputStream gzipReadDataBytes = new ByteArrayOutputStream();
                int gZipByteRead;
                // Decompresses one byte per read call; the output then goes through the same
                // byte-array or decoded-string choice as an uncompressed body.
                while ((gZipByteRead = gZipInputStream.read()) != -1)
                    gzipReadDataBytes.write(gZipByteRead);

                if (returnByteArray)
                    result.setReceivedDataByteArrayFormat(gzipReadDataBytes.toByteArray());
                else
                    result.setReceivedDataStringFormat(UMovUtils.getDecodedData(gzipReadDataBytes.toByteArray(), encoding));
            } else {
                if (returnByteArray)
                    result.setReceivedDataByteArrayFormat(dataBytes);
                else
                    result.setReceivedDataStringFormat(UMovUtils.getDecodedData(dataBytes, encoding));
            }
        } catch (final Exception ex) {
            throw ex;
        } finally {
            if (dataIs != null)
                dataIs.close();
        }
    }

    private boolean sendData(HttpURLConnection conn, byte[] sendData) {
        final int C_TIME_OUT_REF = 1000;
        OutputStream bos = null;

        if (sendData != null && sendData.length > 0) {
            // Timeout in whole seconds: 30000 ms gives 30, and anything under 1000 ms gives 0.
            TimeOutController timeOutController = new TimeOutController(this.timeOutConnection / C_TIME_OUT_REF);

            if (timeOutConnection > 0)
                timeOutController.start();

            try {

                bos = new BufferedOutputStream(conn.getOutputStream(), sendData.length);

                // Bytes go one at a time so the timer is checked after each; with the buffer sized
                // to the whole payload, data leaves the buffer at flush.
                for (int i = 0; i < sendData.length; i++) {
                    bos.write(sendData[i]);

                    if (timeOutController.wasTimeOutExceeded()) {
                        // Caught by the catch below, so a send timeout becomes a false return
                        // rather than reaching doConnection's timeout handling.
                        throw new SocketTimeoutException();
                    }
                }

                bos.flush();

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the timer is stopped even when writing fails.
                timeOutController.stop();

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return false;
        }

        // Nothing to send counts as success.
        return true;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setForceByPassSslPinning(boolean forceByPassSslPinning) {
        this.forceByPassSslPinning = forceByPassSslPinning;
    }

    private void setConnectionError(HttpConnectorResult result, String errorMessage) {
        result.setSuccess(false);
        result.setMessage(errorMessage);
    }

    private void setTimeOutConnection(HttpURLConnection conn) {
        // Read timeout is twice the connect timeout: 15000 gives a 15 s connect and 30 s read
        // limit; zero or negative keeps the platform defaults.
        if (timeOutConnection > 0) {
            conn.setConnectTimeout(timeOutConnection);
            conn.setReadTimeout(timeOutConnection * 2);
        }
    }

    private void setUrlAuthorization(URL url) {
        String authority = url.getAuthority();
        // Without user info, any Authorization header this class added for an earlier URL is
        // removed, but only if it still has that value, so a header set by the caller survives.
        if (!authority.contains("@")) {
            if (urlAuthorization != null && urlAuthorization.equals(requestProperties.get("Authorization")))
                requestProperties.remove("Authorization");
            urlAuthorization = null;
            return;
        }

        // Everything before '@' is taken, so "user:pass@host" encodes "user:pass"; getBytes uses
        // the platform default charset.
        String username = authority.substring(0, authority.indexOf('@'));

        String basicAuth = "Basic " + Base64.encodeToString(username.getBytes(),
                Base64.NO_WRAP);
        urlAuthorization = basicAuth;
        // Stored in requestProperties, so configureConnection applies it and it stays for later
        // requests until a URL without user info removes it.
        addRequestProperty("Authorization", basicAuth);
    }

    // Removes the credentials (user info) from the url so they are not written to the log.
    private static String removeUserInfo(String url) {
        try {
            String userInfo = new URL(url).getUserInfo();
            if (!TextUtils.isEmpty(userInfo)) {
                return url.replace(userInfo + "@", "");
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    private static void setupToTrustSelfSignedCertificate() throws NoSuchAlgorithmException, KeyManagementException {

        final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // Rejects empty host names and otherwise delegates to the verifier that was the default
        // before this replacement.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return !TextUtils.isEmpty(s) && defaultHostnameVerifier.verify(s, sslSession);
            }
        };

        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Both settings are process-wide and affect every HttpsURLConnection created afterwards,
        // not only this class's.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    private boolean showExceptionDetails(Exception ex) {
        if (ex != null) {
            // Details are appended only for a non-empty message.
            return ex.getMessage() != null && !ex.getMessage().equals("");
        }

        return false;
    }

    public void setUseRequestMethodAsPatch(boolean useRequestMethodAsPatch) {
        this.useRequestMethodAsPatch = useRequestMethodAsPatch;
    }

    private void waitForNewConnection() {
        try {
            // Blocks the calling thread for 3 s before a retry; an interrupt just ends the wait
            // early.
            Thread.sleep(3000);
        } catch (Exception ignore) {
        }
    }

    /**
     * Connects to <code>url</code>, sending <code>sendData</code>.<br>
     * Extracts the response from the server if success, ready for strings.<br>
     * Extraction uses ISO-8859-1 or the string passed to {@link HttpConnector#setEncoding(String)}.
     *
     * @param url      Address to connect.
     * @param sendData Bytes to be sent.
     * @return The result of the connection.
     */
    public HttpConnectorResult connect(String url, byte[] sendData) {
        Log.i("AppSync", removeUserInfo(url));

        return doConnection(url, sendData);
    }

    /**
     * Connects to <code>url</code> and get the response an array of bytes.<br>
     * You can use {@link HttpConnectorResult#getReceivedDataByteArrayFormat()} to get the array reference.
     *
     * @param url Address to connect.
     * @return The result of the connection.
     */
    public HttpConnectorResult connectAndGetResponseAsByteArray(String url) {
        Log.i("AppSync", removeUserInfo(url));

        // Stays set for the instance, so later connect calls on it also return bytes instead of
        // decoded text.
        returnByteArray = true;

        return doConnection(url, null);
    }

    /**
     * Connects to <code>url</code>, sending <code>sendData</code> as bytes of the platform's default charset.<br>
     * Extracts the response from the server if success, ready for strings.<br>
     * Extraction uses ISO-8859-1 or the string passed to {@link HttpConnector#setEncoding(String)}.
     *
     * @param url      Address to connect.
     * @param sendData String to be sent.
     * @return The result of the connection.
     */
    public HttpConnectorResult connectWithoutEncodingData(String url, String sendData) {
        Log.i("AppSync", removeUserInfo(url));

        if (!TextUtils.isEmpty(sendData)) {
            Log.i("AppSync", sendData);
        }

        return doConnection(url, sendData.getBytes());
    }

    /**
     * Opens a connection to <code>url</code>, following 301/302 redirects.<br/>
     * Returns null if the response code is not 200 or an error occurs.
     *
     * @param url Address to connect.
     */
    public HttpURLConnection getConnection(String url) {
        HttpURLConnection conn = null;
        try {
            // Opens without this instance's timeouts, request properties, authorization or
            // single-run guard; getResponseCode sends the request.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);

            final int responseCode = conn.getResponseCode();

            // On 200 the open connection is returned and the caller is responsible for
            // disconnecting it.
            if (responseCode == HttpURLConnection.HTTP_OK)
                return conn;
            else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Each 301 or 302 recurses with the Location value; any other status, a missing
                // Location or any exception disconnects and yields null.
                final String newUrl = conn.getHeaderField("Location");

                if (!TextUtils.isEmpty(newUrl))
                    return this.getConnection(newUrl);
                else
                    throw new Exception();
            } else
                throw new Exception();
        } catch (Exception e) {
            if (conn != null)
                conn.disconnect();
            return null;
        }
    }

    /**
     * Connects to <code>url</code>, sending <code>sendData</code> as String encoded with the current encoding. <br/>
     * Extracts the response from the server if success, ready for strings.<br/>
     * Extraction uses ISO-8859-1 or the string passed to {@link HttpConnector#setEncoding(String)}.
     *
     * @param url      Address to connect.
     * @param sendData String to be sent.
     * @return The result of the connection.
     */
    public HttpConnectorResult connect(String url, String sendData) {
        Log.i("AppSync", removeUserInfo(url));
        if (!TextUtils.isEmpty(sendData)) {
            Log.i("AppSync", sendData);
        }

        // Encoded with the current encoding, which also decodes the response.
        return doConnection(url, UMovUtils.getEncodedData(sendData, encoding));
    }

    /**
     * Connects to <code>url</code>, sending <code>sendData</code> as String encoded with <code>decoding</code>. <br/>
     * Extracts the response from the server if success, ready for strings.<br/>
     * Extraction uses the string in <code>decoding</code>.
     *
     * @param url      Address to connect.
     * @param sendData String to be sent.
     * @param decoding Encoding.
     * @return The result of the connection.
     */
    public HttpConnectorResult connect(String url, String sendData, String decoding) {
        // The given charset both encodes this body and replaces encoding for decoding this
        // response and later ones.
        this.encoding = decoding;

        Log.i("AppSync", removeUserInfo(url));
        if (!TextUtils.isEmpty(sendData)) {
            Log.i("AppSync", sendData);
        }

        return doConnection(url, UMovUtils.getEncodedData(sendData, decoding));
    }

    /**
     * Connects to <code>url</code>, sending <code>sendData</code> as String encoded with the current encoding. <br/>
     * Extracts the response from the server if success, ready for strings.<br/>
     * Extraction uses ISO-8859-1 or the string passed to {@link HttpConnector#setEncoding(String)}.
     *
     * @param url                Address to connect.
     * @param sendData           String to be sent.
     * @param timeOutConnection  Time of connection
     * @param retryCount         Number of retries.
     * @param returnedDataIsGZIP If the data received is gzip.
     * @return The result of the connection.
     */
    public HttpConnectorResult connect(String url, String sendData, int timeOutConnection, int retryCount, boolean returnedDataIsGZIP) {
        Log.i("AppSync", removeUserInfo(url));
        if (sendData != null) {
            Log.i("AppSync", sendData);
        }

        // These values replace the instance settings and stay in effect for later calls on the
        // same instance.
        this.timeOutConnection = timeOutConnection;
        this.retryCount = retryCount;
        this.gzipResponse = returnedDataIsGZIP;

        return doConnection(url, UMovUtils.getEncodedData(sendData, encoding));
    }
}
