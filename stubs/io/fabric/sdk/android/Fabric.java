// Stand-in for io.fabric.sdk.android.Fabric (crash-report service, not served): with() keeps the kits
// and starts nothing, so nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
