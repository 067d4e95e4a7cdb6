/*
 * Shows a bitmap preview. The user can flip its background between white and black, close the
 * screen, or save the picture after an ad step. The dispatcher comes from get(1) and the bitmap
 * holder from get(2), both read in initView. Closing posts event 32. Saving posts event 512 with
 * the holder once the ad step finishes or when no ad is offered. The close button and image
 * wrapper margins are scaled from the screen width.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.content.base.BaseLazyFragment;

public class CrypticPreviewFragment extends BaseLazyFragment implements View.OnClickListener {
    private EventDispatcher navigator;
    private BitmapResource bitmapHolder;
    private ImageView previewImage;
    private LinearLayout saveLayout;
    /**
     * Starts true but initView sets no background, so the first tap on the image turns it black.
     */
    private boolean whiteBackground = true;
    private ImageView closeImage;

    @Override
    protected int getLayoutId() {
        return R.layout.cryptic_preview_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Margins scale with this width: on a 1080 px screen the close button's top margin is 0.13
        // × 1080 = 140 px. The wrapper's top margin is 0.33 × 1080 = 356 px.
        final int screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        navigator = (EventDispatcher) get(1);
        bitmapHolder = (BitmapResource) get(2);

        previewImage = (ImageView) findViewSafe(R.id.preview_image);
        saveLayout = (LinearLayout) findViewSafe(R.id.save);
        closeImage = (ImageView) findViewSafe(R.id.iv_close);

        previewImage.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // A missing holder or bitmap leaves the image view as the layout defines it, and saving
        // then posts a null holder.
        if (bitmapHolder != null) {
            if (bitmapHolder.getBitmap() != null) previewImage.setImageBitmap(bitmapHolder.getBitmap());
        }

        final View previewImageWrapper = findViewSafe(R.id.preview_image_wrapper);
        double imageTopSpace = 0.13 * screenWidth;
        ViewGroup.MarginLayoutParams closeImageLayoutParam = (ViewGroup.MarginLayoutParams) closeImage.getLayoutParams();
        closeImageLayoutParam.setMargins(0, (int) imageTopSpace, 0, 0);
        closeImage.setLayoutParams(closeImageLayoutParam);
        imageTopSpace = 0.33 * screenWidth;
        // Side margins are fixed in dp rather than scaled, so only the top spacing follows the
        // screen width.
        int sideSpace = AndroidUtils.dpToPx(getActivity(), 17.5F);
        ViewGroup.MarginLayoutParams imageWrapperLayoutParam = (ViewGroup.MarginLayoutParams) previewImageWrapper.getLayoutParams();
        imageWrapperLayoutParam.setMargins(sideSpace, (int) imageTopSpace, sideSpace, 0);
        previewImageWrapper.setLayoutParams(imageWrapperLayoutParam);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.preview_image) {
            // Each tap inverts the flag, then paints 0xffffffff when it is true and 0xff000000
            // when it is false.
            whiteBackground = !whiteBackground;
            view.setBackgroundColor(whiteBackground ? 0xffffffff : 0xff000000);
        } else if (id == R.id.save) {
            saveWithAd();
        } else if (id == R.id.iv_close) {
            Event event = Event.obtain(32);
            navigator.post(event);
        }
    }

    private void saveWithAd() {
        // The loading shown here is dismissed on every path below: the ad result, the skip, or no
        // ad at all.
        getHoldingActivity().showLoading();
        // A null result means the policy offers no ad for this placement, so the save goes ahead
        // at once.
        AdDisplayContext showAdResult = AdPolicyManager.getInstance().showAd("cryptic_picture_save", "cryptic_picture_save");
        if (showAdResult != null) {
            AdShowHelper.showAdDefault(getActivity(), showAdResult, new AdResultCallback() {
                @Override
                public void onResult(boolean result) {
                    getHoldingActivity().dismissLoading();
                    // The save is posted whatever boolean the ad reports; only onSkip holds it
                    // back.
                    sendSaveRequest();
                }

                @Override
                public void onSkip() {
                    // Skipping the ad dismisses loading without saving, so the user must tap save
                    // again.
                    getHoldingActivity().dismissLoading();
                }
            });
        } else {
            getHoldingActivity().dismissLoading();
            sendSaveRequest();
        }
    }

    /**
     * Event 512 carries the same holder that was previewed, so the receiver saves the input
     * picture unchanged.
     */
    private void sendSaveRequest() {
        Event event = Event.obtain(512);
        event.data = bitmapHolder;
        navigator.post(event);
    }
}
