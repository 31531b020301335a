package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the crash-reporting service's start-up call (not served by any registry).
 * It only keeps the kits it is handed; nothing is reported anywhere.
 */
public class Fabric {

    private static Fabric fabric;

    final Context context;
    final Object[] kits;

    private Fabric(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        fabric = new Fabric(context.getApplicationContext(), kits);
        return fabric;
    }
}
