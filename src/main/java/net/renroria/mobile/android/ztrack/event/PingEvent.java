/*
 * A count event named "ping" with value 1. It puts the session id in the attribute and the client
 * version and the two ids in kingdom, phylum and classify.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

public class PingEvent extends CountEvent {
    public PingEvent(int clientVersion, String blueId, String adjustId, String sessionId) {
        super("ping", new Taxonomy().kingdom(clientVersion).phylum(blueId).classify(adjustId), sessionId, 1);
    }
}
