// Stand-in for the AIDE IDE's logcat forwarder, a part of that host program which is not here:
// the real class sends the app's log to the IDE. This one does nothing, so that the app can start.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String idePackage) {
    }
}
