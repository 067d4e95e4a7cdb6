// Stand-in for the Alibaba feedback SDK's FeedbackAPI: its feedback page is served by Alibaba's
// servers, which are not reached, so no page opens.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {

    public static void openFeedbackActivity() {
    }
}
