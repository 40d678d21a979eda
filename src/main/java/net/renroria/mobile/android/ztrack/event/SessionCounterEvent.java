/*
 * Count events named "session" with kingdom, phylum and attribute. The second constructor adds a
 * value, widening the int to a long.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

public class SessionCounterEvent extends CountEvent {
    public SessionCounterEvent(String kingdom, String phylum, String attribute) {
        super("session", new Taxonomy().kingdom(kingdom).phylum(phylum), attribute);
    }

    public SessionCounterEvent(String kingdom, String phylum, String attribute, int value) {
        super("session", new Taxonomy().kingdom(kingdom).phylum(phylum), attribute, value);
    }
}
