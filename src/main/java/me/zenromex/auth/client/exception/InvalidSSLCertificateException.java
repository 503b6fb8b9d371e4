/*
 * Unchecked exception with one fixed message and no cause, so callers need not declare it.
 */
package me.zenromex.auth.client.exception;

public class InvalidSSLCertificateException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidSSLCertificateException() {
        super("invalid.ssl.certificate"); //$NON-NLS-1$
    }

}
