// Stand-in for Meizu Flyme push. Flyme hands the push id to a push receiver, which the app does
// not have, so registering does nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
