// Stand-in for Fabric: starting kits only writes them to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
