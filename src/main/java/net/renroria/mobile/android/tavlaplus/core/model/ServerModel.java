/*
 * Keeps the host and port lists sent by the server and expands them into every host-port
 * combination to try when connecting. build fills the two lists, and getHostAndPortPairs then
 * creates the pairs list that setLastSuccessfulHostAndPort reorders. Because of this, build and
 * getHostAndPortPairs must run before the reorder call.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.common.model.Pair;
import net.renroria.mobile.android.tavlaplus.utils.JSONExtensions;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerModel {

    private List<String> hosts;
    private List<Integer> ports;

    List<Pair<String, Integer>> pairs;

    public void build(JSONObject root) throws JSONException {
        hosts = JSONExtensions.toStringList(root.getJSONArray("hosts"));
        ports = JSONExtensions.toIntegerList(root.getJSONArray("ports"));
    }

    public void setLastSuccessfulHostAndPort(String lastSuccessfulHost, int lastSuccessfulPort) {
        // The search is linear, and if no pair matches, the order is left unchanged.
        for (int idx=0; idx<pairs.size(); idx++) {
            Pair<String, Integer> hostAndPort = pairs.get(idx);
            if (hostAndPort.left.equals(lastSuccessfulHost) && hostAndPort.right == lastSuccessfulPort) {
                // Move the last successful host and port configuration to front, so that it can be used again first in a reconnection.
                pairs.remove(idx);
                pairs.add(0, hostAndPort);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "ServerModel{" +
                "host='" + hosts + '\'' +
                ", port=" + ports +
                '}';
    }

    public List<Pair<String,Integer>> getHostAndPortPairs() {
        if (hosts == null || ports == null) {
            return Collections.emptyList();
        }
        // Each call rebuilds the list host by host, so hosts [a,b] and ports [1,2] give a:1, a:2,
        // b:1, b:2, and any earlier reordering is discarded.
        pairs = new ArrayList<Pair<String,Integer>>(hosts.size() * ports.size());
        for (String aHost : hosts) {
            for (Integer aPort : ports) {
                pairs.add(new Pair<String,Integer>(aHost, aPort));
            }
        }
        return pairs;
    }
}
