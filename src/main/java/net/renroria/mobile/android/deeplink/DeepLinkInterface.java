/*
 * Contract for a deep link's action and query parameters, and for consuming them.
 */
package net.renroria.mobile.android.deeplink;

import java.util.Map;

public interface DeepLinkInterface {

    Map<String, String> getParamaterMap();

    String getAction();

    boolean hasAction();

    void consume();
}
