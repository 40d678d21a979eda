/*
 * Turns Android network-change broadcasts into ConnectivityChangeEvent objects and posts them on
 * an Otto bus only when they differ from the last one seen. Through @Produce, the same object also
 * gives new subscribers the current state. The connectivityManager and recentEvent fields are
 * shared between the receiver path and the producer path.
 */
package net.renroria.mobile.android.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AndroidConnectivityManager extends BroadcastReceiver {

    private ConnectivityManager connectivityManager;
    private ConnectivityChangeEvent recentEvent;
    private Bus bus;
    private Logger logger;

    @Inject
    public AndroidConnectivityManager(Bus bus, Logger logger) {
        this.bus = bus;
        this.logger = logger;
    }

    @Produce
    public ConnectivityChangeEvent getLatestNetworkInfo() {
        ConnectivityChangeEvent event;
        // connectivityManager is assigned on the first broadcast; until then this branch yields the
        // default No-Network event and recentEvent stays untouched.
        if (connectivityManager == null) {
            event = new ConnectivityChangeEvent();
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The producer also overwrites recentEvent. A later broadcast describing the same
            // network is then treated as unchanged and not posted.
            recentEvent = createConnectivityChangeEvent(networkInfo);
            logger.d("Producing " + recentEvent);
            event = recentEvent;
        }

        return event;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The system service is looked up per broadcast and kept in the field for the producer.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        ConnectivityChangeEvent currentEvent = createConnectivityChangeEvent(networkInfo);

        // On the first broadcast, recentEvent is null and equals(null) is false, so the event is
        // always posted. Because equals ignores the timestamp, repeated broadcasts with the same
        // state, type, subtype and extra are dropped.
        if (!currentEvent.equals(recentEvent)) {
            bus.post(currentEvent);
        }
        // This runs even when nothing was posted, so recentEvent always holds the newest snapshot
        // and its timestamp.
        recentEvent = currentEvent;

        logger.d("Connectivity Changed : " + currentEvent.toString());
    }
    
    private ConnectivityChangeEvent createConnectivityChangeEvent(NetworkInfo info) {
        ConnectivityChangeEvent connectivityChangeEvent = new ConnectivityChangeEvent();
        connectivityChangeEvent.setTimestamp(System.currentTimeMillis());


        // With no active network, info is null, and the event keeps the "No-Network" state and
        // null type, subtype and extra.
        if (info != null) {
            NetworkInfo.DetailedState detailedState = info.getDetailedState();
            // A null detailed state leaves "No-Network" in place even though type and subtype are
            // then filled in.
            if (detailedState != null) {
                connectivityChangeEvent.setState(detailedState.toString());
            }

            connectivityChangeEvent.setType(info.getTypeName());
            connectivityChangeEvent.setSubType(info.getSubtypeName());
            connectivityChangeEvent.setExtra(info.getExtraInfo());
        }

        return connectivityChangeEvent;
    }
}
