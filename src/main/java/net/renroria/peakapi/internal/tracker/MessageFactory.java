/*
 * Builds tracker events, each a new object bound to the one context given at construction. The
 * scheduler calls these methods so that event classes get their context and session id from one
 * place. The two session overloads make either a state-change event or a closing event that
 * carries durations.
 */
package net.renroria.peakapi.internal.tracker;

import android.content.Context;

import java.util.Map;

import net.renroria.peakapi.internal.tracker.events.ApaEvent;
import net.renroria.peakapi.internal.tracker.events.CustomEvent;
import net.renroria.peakapi.internal.tracker.events.DeviceInformationEvent;
import net.renroria.peakapi.internal.tracker.events.Event;
import net.renroria.peakapi.internal.tracker.events.PgrEvent;
import net.renroria.peakapi.internal.tracker.events.SessionEvent;

class MessageFactory {

    private final Context context;

    public MessageFactory(Context context) {
        this.context = context;
    }

    public Event createAPAMessage() {
        return new ApaEvent(this.context);
    }

    public Event createCustomMessage(String name, Map<String,String> properties,String sesId ) {
        return new CustomEvent(this.context,name,properties,sesId);
    }

    public Event createDeviceInformationMessage(Map<String,String> properties, String sesId) {
        return new DeviceInformationEvent(this.context,properties,sesId);
    }

    public Event createPgrMessage() {
        return new PgrEvent(this.context);
    }

    /**
     * The event constructor takes the session id before the two durations, unlike this method's
     * own parameter order.
     */
    public Event createSessionMessage(long duration, long durationInBg, String sesId) {
        return new SessionEvent(this.context,sesId,duration, durationInBg);
    }

    public Event createSessionMessage(SessionEvent.State state, String sessId) {
        return new SessionEvent(this.context,sessId,state);
    }
}
