// Stand-in for the Fabric crash reporting service (not served by any registry): starts no service.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
