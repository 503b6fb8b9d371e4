/*
 * Two steps share state through AppRuntime. loadCertificates hashes the public keys of the bundled
 * certificates and stores that set. validate later reads the set and compares it with the hashes
 * of the certificates an HTTPS connection presents. loadCertificates must therefore run first, or
 * validate compares against whatever set was stored earlier. Both methods return true at once when
 * verifySSLPinning is off. mustAppGoOutWhenHasSslError ends the session after a failed check.
 */
package com.cyvavik.umovandroid.sslpinning;

import android.content.Context;
import android.util.Base64;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * SSL pinning, when the settings ask for it (verifySSLPinning): the public keys of the app's
 * certificates (the resources named in sslPinningCertificates) are kept as SHA-256 hashes, and a
 * server is trusted only when one of its certificates has one of those keys.
 */
public class SSLPinningService {

    private final Context context;
    /**
     * Read once in the constructor, so a settings change made later is not seen by this instance.
     */
    private final SettingsProperties settingsProperties;

    public SSLPinningService(Context context) {
        this.context = context;
        this.settingsProperties = new SettingsPropertiesService(context).getSettingsProperties();
    }

    /** Keeps the pinned keys; false when pinning is asked for and no certificate could be read. */
    public boolean loadCertificates() {
        if (!settingsProperties.isVerifySSLPinning())
            return true;
        Set<String> publicKeys = new HashSet<>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // A comma-separated list of resource names. Blank names, such as those left by a
            // trailing comma or by two commas in a row, are skipped.
            for (String name : settingsProperties.getSslPinningCertificates().split(",")) {
                if (name.trim().isEmpty())
                    continue;
                // Loaded as a resource relative to this class. A missing resource fails the whole
                // load instead of being skipped, and try-with-resources closes the stream in every
                // case.
                try (InputStream in = SSLPinningService.class.getResourceAsStream(name.trim())) {
                    if (in == null)
                        return false;
                    publicKeys.add(publicKeyHash(factory.generateCertificate(in)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse error gives false. Keys stored by an earlier successful load are
            // not touched, because nothing is stored until the end.
            return false;
        }
        // A list made only of blank names leaves the set empty, which also counts as a failure.
        if (publicKeys.isEmpty())
            return false;
        // Reached only after every named certificate was read and hashed.
        new AppRuntime(context).setPublicKeysInSharedPreferences(publicKeys);
        return true;
    }

    /** The connected server shows a certificate with a pinned key (always true without pinning). */
    public boolean validate(HttpURLConnection connection, String url) {
        if (!settingsProperties.isVerifySSLPinning())
            return true;
        // Whenever pinning is on, a connection that is not HTTPS fails, since it has no server
        // certificates to compare.
        if (!(connection instanceof HttpsURLConnection))
            return false;
        Set<String> publicKeys = new AppRuntime(context).getPublicKeysFromSharedPreferences();
        try {
            // One matching certificate anywhere in the presented chain is enough; the position in
            // the chain does not matter.
            for (Certificate certificate : ((HttpsURLConnection) connection).getServerCertificates()) {
                if (publicKeys.contains(publicKeyHash(certificate)))
                    return true;
            }
        } catch (Exception e) {
            // An error, for example reading certificates from a connection that is not yet
            // connected, falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /** After a sync stopped by a pinning failure: the session ends and the login screen shows why. */
    public void mustAppGoOutWhenHasSslError(SyncResult syncResult) {
        syncResult.setInvalidLoginFromInsideApplication(true);
        new ClearDataService(context).showMessageAndBackToLoginScreen(context.getString(R.string.certificateErrorMessage), false);
    }

    /**
     * Hashes the encoded public key rather than the whole certificate, so a reissued certificate
     * with the same key still matches. The Base64 text without line breaks has the same form as
     * the entries of the stored set.
     */
    private static String publicKeyHash(Certificate certificate) throws Exception {
        byte[] encoded = certificate.getPublicKey().getEncoded();
        return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(encoded), Base64.NO_WRAP);
    }
}
