/* Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app). No Alipay wallet or server can be
 * had here, so no payment is ever made: an empty order fails (4000) and any other order ends as
 * cancelled by the user (6001). */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Must be called off the main thread, as with the real SDK. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", TextUtils.isEmpty(orderInfo) ? "4000" : "6001");
        result.put("memo", "no Alipay wallet on this device");
        result.put("result", "");
        return result;
    }
}
