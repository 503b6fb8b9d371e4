package com.cyvavik.umovandroid.sslpinning;

import android.content.Context;
import android.util.Base64;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SyncResult;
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
 * Public-key pinning of the app's servers: the SHA-256 of each trusted certificate's public key
 * (from the certificates in assets/certificates) is kept in AppRuntime, and an HTTPS connection
 * passes only when one of its server certificates carries one of those keys. With pinning turned
 * off in the settings, every connection passes.
 */
public class SSLPinningService {

    private static final String CERTIFICATES_FOLDER = "certificates";

    private final Context context;

    public SSLPinningService(Context context) {
        this.context = context;
    }

    private boolean isPinningEnabled() {
        return new SettingsPropertiesService(context).getSettingsProperties().isVerifySSLPinning();
    }

    private static String publicKeyHash(Certificate certificate) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    /**
     * Reads the pinned certificates and stores their key hashes; false when pinning is on and no
     * certificate could be read.
     */
    public boolean loadCertificates() {
        if (!isPinningEnabled()) {
            return true;
        }
        Set<String> publicKeys = new HashSet<>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            String[] names = context.getAssets().list(CERTIFICATES_FOLDER);
            for (String name : names != null ? names : new String[0]) {
                try (InputStream inputStream = context.getAssets().open(CERTIFICATES_FOLDER + "/" + name)) {
                    publicKeys.add(publicKeyHash(factory.generateCertificate(inputStream)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AppRuntime(context).setPublicKeysInSharedPreferences(publicKeys);
        return !publicKeys.isEmpty();
    }

    /**
     * Call after connect(): plain http and disabled pinning pass; an HTTPS server passes when a
     * certificate of its chain has a pinned key.
     */
    public boolean validate(HttpURLConnection connection, String url) {
        if (!isPinningEnabled() || !(connection instanceof HttpsURLConnection)) {
            return true;
        }
        Set<String> publicKeys = new AppRuntime(context).getPublicKeysFromSharedPreferences();
        try {
            for (Certificate certificate : ((HttpsURLConnection) connection).getServerCertificates()) {
                if (publicKeys.contains(publicKeyHash(certificate))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A sync refused by the pinning sends the user back to the login screen with the certificate
     * message, as an invalid login from inside the app.
     */
    public void mustAppGoOutWhenHasSslError(SyncResult syncResult) {
        syncResult.setInvalidLoginFromInsideApplication(true);
        new ClearDataService(context).showMessageAndBackToLoginScreen(context.getResources().getString(R.string.certificateErrorMessage), false);
    }
}
