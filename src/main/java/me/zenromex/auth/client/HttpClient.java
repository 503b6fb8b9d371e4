/*
 * Sends GET and POST requests over HttpsURLConnection and returns the response body as a string,
 * or null when opening, writing or reading fails. The constructor fills two static fields, shared
 * by every instance, with a socket factory whose trust manager accepts any chain and a hostname
 * verifier that accepts any host; openConnection applies both to each connection. When a non-empty
 * pin set is given, connectionFor and the header-taking get connect early and require that some
 * certificate's public key in the served chain hashes to a pinned value, otherwise throwing
 * InvalidSSLCertificateException. Pins apply only to requests made after setSslPinningPublicKeys.
 */
package me.zenromex.auth.client;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import me.zenromex.auth.client.exception.InvalidSSLCertificateException;
import org.slf4j.LoggerFactory;

public class HttpClient {
        
    private static final String HTTP = "http"; //$NON-NLS-1$
    
    private static final String HTTPS = "https"; //$NON-NLS-1$
    
    /**
     * Decodes response bodies in readInputResponse.
     */
    private static final Charset DEFAULT_AUTH_CHARSET = Charset.forName("UTF-8"); //$NON-NLS-1$
    
    /**
     * Entries are compared with the Base64 text of a SHA-256 digest of a certificate's encoded
     * public key; null or empty turns pinning off.
     */
    private Set<String> sslPinningPublicKeys;

    /**
     * Static, so each new instance replaces the factory every other instance uses; it stays null
     * until some applySSLSocket call succeeds.
     */
    private static SSLSocketFactory trustingSocketFactory;

    private static HostnameVerifier trustingHostnameVerifier;
	
    /**
     * Initialization failures are only printed, so the object is still built; if the socket
     * factory was never set, connections keep the platform default factory.
     */
    public HttpClient() {
        try {
            setupToTrustSelfSignedCertificate();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    
    private static void applyHostnameVerifier() {
        //Create all-trusting host name verifier
        HostnameVerifier allHostsValid = new HostnameVerifier() {
            
            @Override
            public boolean verify(final String hostname, final SSLSession session) {
                return true; 
            }
        };
        
        // Keep the all-trusting host verifier for this client's own connections
        trustingHostnameVerifier = allHostsValid;
    }

    private static void applySSLSocket() throws NoSuchAlgorithmException, KeyManagementException {
        // Create a trust manager that does not validate certificate chains
        X509TrustManager[] trustAllCerts = new X509TrustManager[] { new X509TrustManager() {
            @Override
            public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException { 
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException { 
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0]; 
            }
        } };

        // Keep the all-trusting trust manager for this client's own connections
        SSLContext sc = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; only the trust manager above is
        // replaced.
        sc.init(null, trustAllCerts, new SecureRandom());
        trustingSocketFactory = sc.getSocketFactory();
    }

    private boolean areSSLCertificatesValid(final Set<String> publicKeys, final HttpsURLConnection connection) {

	    try {
	    	// digest() at the end of each loop pass resets the digester, so every pass hashes
	    	// exactly one certificate's key.
	    	MessageDigest digester = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$

	    	// Connecting here performs the handshake that fills getServerCertificates, so callers
	    	// must finish any setup that is refused after connect before calling this.
	    	connection.connect();
	    	// The trust manager accepts any chain, so a pinned key counts only where each
	    	// certificate before it is signed by the next one (verify throws otherwise).
	    	Certificate[] chain = connection.getServerCertificates();
	    	for(int index = 0; index < chain.length; index++) {
	    		Certificate certificate = chain[index];
	    		// Example with chain [leaf, intermediate, root]: pass 0 hashes the leaf key; pass
	    		// 1 first checks the leaf against the intermediate's key, then hashes the
	    		// intermediate; the first hash found in the set returns true.
	    		if (index > 0) {
	    			chain[index - 1].verify(certificate.getPublicKey());
	    		}
	    		byte [] encoded = certificate.getPublicKey().getEncoded();
	    		digester.update(encoded, 0, encoded.length);

	    		if(publicKeys.contains(Base64.getEncoder().encodeToString(digester.digest()))) {
	    			return true;
	    		}
	    	}

	    } catch (Throwable exception) {
	    	// Any failure, including a failed signature check, a handshake error or an empty chain
	    	// that skips the loop, ends with false.
	    	exception.printStackTrace();
	    }

	    return false;
    }
    
    private HttpsURLConnection connectionFor(final String url, final String method) {
        try {
            final URL connectionUrl = new URL(url);
            final HttpsURLConnection connection = openConnection(connectionUrl, url, method);

            // doOutput must be set before the pin check below connects, since it cannot be changed
            // once connected.
            if ("POST".equals(method)) { //$NON-NLS-1$
            	connection.setDoOutput(true);
            }

            // Returns an already connected connection when pinning is on, and an unconnected one
            // otherwise.
            if (shouldValidateSSLPinning() && !areSSLCertificatesValid(this.sslPinningPublicKeys, connection)) {
            	throw new InvalidSSLCertificateException();
            }

            return connection;
        } catch (MalformedURLException e) {
            logErrorMessage(String.format("Malformed url: %s", url), e); //$NON-NLS-1$
        } 
        return null;
    }

	private String getResponseFor(final HttpsURLConnection connection) {
            InputStream inputStream = null;
            try {
                // Asking for the code sends the request; afterwards getErrorStream is non-null for
                // error statuses, for which getInputStream would throw instead.
                connection.getResponseCode();
                inputStream = connection.getErrorStream();
                inputStream = (inputStream != null) ? inputStream : connection.getInputStream(); // Normal response if error stream is null
                return readInputResponse(inputStream);
            } catch (IOException e) {
                logErrorMessage("Connection response input is unavailable", e); //$NON-NLS-1$
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        logErrorMessage("Can't close InputStream", e); //$NON-NLS-1$
                    }
                }
            }
            
            return null;
        }
        
        private void logErrorMessage(final String errorMessage, final Throwable error) {
        	LoggerFactory.getLogger(getClass()).error(errorMessage, error);
        }
        
        private HttpsURLConnection openConnection(final URL urlConnection, final String url, final String method) {
            try {
                HttpsURLConnection connection = (HttpsURLConnection) urlConnection.openConnection();
                // Null when the constructor's socket setup failed, leaving the connection's
                // default factory in place.
                if (trustingSocketFactory != null) {
                    connection.setSSLSocketFactory(trustingSocketFactory);
                }
                connection.setHostnameVerifier(trustingHostnameVerifier);
                setRequestMethod(connection, url, method);
                return connection;
            } catch (IOException e) {
                logErrorMessage(String.format("Connection url output is unavailable: %s", url), e); //$NON-NLS-1$
            }
            return null;
        }

        /**
         * readLine drops line terminators, so a body "a\nb" comes back as "ab"; an empty body
         * gives "".
         */
        private String readInputResponse(final InputStream inputStream) throws IOException {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, DEFAULT_AUTH_CHARSET));
            final StringBuilder response = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();
        }

        private String requestFor(final String content, final HttpsURLConnection connection) {
            DataOutputStream writer = null;
            try {
                writer = new DataOutputStream(connection.getOutputStream());
                // writeBytes keeps only the low eight bits of each char, and content is inserted
                // unencoded, so content "x" sends the body data=x.
                writer.writeBytes(String.format("data=%s", content)); //$NON-NLS-1$
                writer.flush();
                // The response is read while the writer is still open; finally closes it
                // afterwards.
                return getResponseFor(connection);
            } catch (IOException e) {
                logErrorMessage("Connection request output is unavailable", e); //$NON-NLS-1$
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        logErrorMessage("Can't close DataOutputStream writer", e); //$NON-NLS-1$
                    }
                }
            }
            return null;
        }

        /**
         * A URL starting with https or http gets the given method; any other prefix, such as
         * upper-case HTTPS, keeps the connection's default GET, and a rejected method is only
         * logged.
         */
        private void setRequestMethod(final HttpsURLConnection connection, final String urlString, final String method) {
            try {
                if (urlString.startsWith(HTTPS)) {
                    connection.setRequestMethod(method);
                } else if (urlString.startsWith(HTTP)) {
                    connection.setRequestMethod(method);
                }
            } catch (ProtocolException e) {
                logErrorMessage(String.format("Invalid request method: %s", method), e); //$NON-NLS-1$
            }
        }
        
        /**
         * The verifier is stored first, so it is in place even if building the socket factory
         * throws.
         */
        private static void setupToTrustSelfSignedCertificate() throws NoSuchAlgorithmException, KeyManagementException {
            applyHostnameVerifier();
            applySSLSocket();
        }
        
        private boolean shouldValidateSSLPinning() {
        	return this.sslPinningPublicKeys != null && !this.sslPinningPublicKeys.isEmpty();
        }
        
        public String get(final String url) {
            return getResponseFor(connectionFor(url, "GET")); //$NON-NLS-1$
        }
        
        /**
         * POST bodies go through connectionFor, so the pin check runs before requestFor writes.
         */
        public String post(final String url, final String content) {
            return requestFor(content, connectionFor(url, "POST")); //$NON-NLS-1$
        }
        
        public void setSslPinningPublicKeys(final Set<String> sslPinningPublicKeys) {
			this.sslPinningPublicKeys = sslPinningPublicKeys;
		}

        /**
         * Same flow as get(url) but adds request headers, which must be set before the pin check
         * connects.
         */
        public String get(final String url, final Map<String, String> headerParameters) {
	        HttpsURLConnection connection = null;
	        try {
	            connection = openConnection(new URL(url), url, "GET"); //$NON-NLS-1$
	        } catch (MalformedURLException e) {
	            logErrorMessage(String.format("Malformed url: %s", url), e); //$NON-NLS-1$
	        }
	
	        // Each map entry becomes one request header; setRequestProperty replaces an earlier
	        // value with the same key.
	        for(Map.Entry<String, String> parameters : headerParameters.entrySet()) {
	        	connection.setRequestProperty(parameters.getKey(), parameters.getValue());
	        }

	        // Pinning is checked after headers are set because connecting here fixes the request
	        // properties.
	        if (shouldValidateSSLPinning() && !areSSLCertificatesValid(this.sslPinningPublicKeys, connection)) {
	        	throw new InvalidSSLCertificateException();
	        }
	    
	        return getResponseFor(connection);
    }
}
