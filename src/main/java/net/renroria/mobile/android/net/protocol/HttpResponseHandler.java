/*
 * Declares no methods; requests and responses hold it only as a typed reference.
 */
package net.renroria.mobile.android.net.protocol;

public interface HttpResponseHandler {

}
