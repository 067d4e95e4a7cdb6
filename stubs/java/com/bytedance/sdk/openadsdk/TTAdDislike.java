// Stand-in for the Pangle ad SDK's TTAdDislike: holds the dislike-dialog callback interface.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
