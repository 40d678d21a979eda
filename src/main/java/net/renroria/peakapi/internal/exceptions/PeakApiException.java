/*
 * Checked exception that wraps a failing cause with a message.
 */
package net.renroria.peakapi.internal.exceptions;

public class PeakApiException extends Exception {
    public PeakApiException(String message, Exception inner) {
        super(message, inner);
    }
}
