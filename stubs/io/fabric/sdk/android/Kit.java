// Stand-in for io.fabric.sdk.android.Kit (Fabric, not served): the type of what Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
