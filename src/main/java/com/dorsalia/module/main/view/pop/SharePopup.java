/*
 * Shows a bottom share sheet that sends either an image file or a text-plus-link to QQ, to Qzone,
 * or to the system share chooser. Callers set the content with setShareImage or setShareText
 * before the sheet is shown. onClick chooses the target from the tapped icon and the image-or-text
 * mode from those fields, then closes the sheet. The sheet passes itself as the ShareListener for
 * its own QQ and Qzone requests, so their results come back to onSuccess, onError and onCancel.
 * shareImageWithListener sends an image share without any popup.
 */
package com.dorsalia.module.main.view.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.tencent.share.QQOrQzoneShareParams;
import com.dorsalia.module.main.utils.tencent.share.ShareListener;
import com.dorsalia.module.main.utils.tencent.share.SimpleShareParams;

import java.io.File;

public class SharePopup extends BasePopup implements View.OnClickListener, ShareListener {
    /**
     * Kept as an Activity so it can be used for the package check and for reading the screen size.
     */
    private Activity activity;
    private File shareImage;
    private String shareText;
    private String shareUrl;

    /**
     * The context must be an Activity: the cast throws ClassCastException for any other Context.
     */
    public SharePopup(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    /**
     * The toast for a missing QQ is shown here, so callers only need to return on false and add no
     * message of their own.
     */
    private boolean isQqInstalled() {
        boolean isQqInstalled = IntentUtils.isPackageInstalled(this.activity, "com.tencent.mobileqq");
        if (!isQqInstalled) {
            ToastUtils.show(R.string.share_error_qq_not_install);
        }
        return isQqInstalled;
    }

    /**
     * Wraps shareImage in a content URI whose authority is the package name plus ".fileProvider",
     * then picks the MIME type from the file extension before handing the intent to IntentUtils.
     */
    private void shareImageToOthers() {
        Intent intent = new Intent(Intent.ACTION_SEND);
      Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", shareImage);

      intent.putExtra(Intent.EXTRA_STREAM, uri);
      String path = shareImage == null ? null : shareImage.getPath();
      Logger.logInfo("test_share_result", "more path:[" + path + "]");
        if (path == null) {
            return;
        }
        if (path.endsWith(".png")) {
            intent.setType("image/png");
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            intent.setType("image/jpeg");
        } else if (path.endsWith(".webp")) {
            intent.setType("image/webp");
        } else {
            intent.setType("image/*");
        }
        IntentUtils.startActivity(getContext(), intent);
    }

    /**
     * Only shareText goes into the intent; shareUrl is not added to the chooser text.
     */
    private void shareTextToOthers() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
        intent.setType("text/plain");
        IntentUtils.startActivity(getContext(), intent);
    }

    private void shareImageToQq() {
        SimpleShareParams params = new SimpleShareParams(this);
        //设置本地文件
        params.setImageLocalFile(this.shareImage);
        params.setReqType(5);
        params.send();
    }

    /**
     * Needs no popup instance: the caller's listener gets the share result instead of this sheet.
     */
    public static void shareImageWithListener(File shareImage, ShareListener shareListener) {
        SimpleShareParams params = new SimpleShareParams(shareListener);
        params.setImageLocalFile(shareImage);
        params.setReqType(5);
        params.send();
    }

    /**
     * Sends a link share whose target is shareUrl, with its title and summary taken from string
     * resources.
     */
    private void shareWebToQq() {
        SimpleShareParams params = new SimpleShareParams(this);
        params.setTargetUrl(this.shareUrl);
        params.setSummary(this.shareText);
        params.setTitle(getContext().getString(R.string.share_title));
        params.setSummary(getContext().getString(R.string.share_image_summary));
        params.setReqType(1);
        params.send();
    }

    private void shareImageToQzone() {
        QQOrQzoneShareParams params = new QQOrQzoneShareParams(true, this);
        params.setAppName(getContext().getString(R.string.app_name));
        params.setReqType(3);
        params.setImageLocalFile(this.shareImage);
        params.send();
    }

    private void shareWebToQzone() {
        QQOrQzoneShareParams params = new QQOrQzoneShareParams(this);
        params.setSummary(shareText);
        params.setTargetUrl(this.shareUrl);
        params.setTitle(getContext().getString(R.string.share_title));
        params.setSummary(getContext().getString(R.string.share_image_summary));
        params.setAppName(getContext().getString(R.string.app_name));
        params.setReqType(3);
        params.send();
    }

    /**
     * 初始化
     */
    @Override protected void setupPopup() {
        // Full width and content height; the share layout is inflated from this resource.
        setLayout(R.layout.share_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setDefaultTouchEnabled(true);
        setDimBackground(true);
    }

    /**
     * 初始化弹窗视图内容
     */
    @Override protected void initContentView(View contentView) {
        // The margins and heights below are scaled from the current screen size, so the sheet
        // keeps the same proportions on different displays.
        int screenWidth = AndroidUtils.getScreenSize(activity).width;
        int screenHeight = AndroidUtils.getScreenSize(activity).height;

        View rootView = contentView.findViewById(R.id.rootView);
        // The root height comes from the screen height and the value 380.
        int rootLayoutHeight = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 380);
        ((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).height = rootLayoutHeight;

        View vgType = contentView.findViewById(R.id.vg_share_type);
        ImageView iv_share_qq = contentView.findViewById(R.id.iv_share_qq);
        ImageView iv_share_qzone = contentView.findViewById(R.id.iv_share_qzone);
        ImageView iv_share_more = contentView.findViewById(R.id.iv_share_more);
        TextView tv_share_cancel = contentView.findViewById(R.id.tv_share_cancel);
        iv_share_qq.setOnClickListener(this);
        iv_share_qzone.setOnClickListener(this);
        iv_share_more.setOnClickListener(this);
        tv_share_cancel.setOnClickListener(this);

        // The same value is used for the cancel button's bottom margin and the icon row's top
        // margin.
        int marginBottom = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 40);
        ((ViewGroup.MarginLayoutParams) tv_share_cancel.getLayoutParams()).bottomMargin = marginBottom;
        int transBottom = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 70);
        ((ViewGroup.MarginLayoutParams) vgType.getLayoutParams()).bottomMargin = transBottom;
        ((ViewGroup.MarginLayoutParams) vgType.getLayoutParams()).topMargin = marginBottom;

        // Applied to both sides of the Qzone icon, which spaces it evenly from its neighbours.
        int margin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 92);
        ((ViewGroup.MarginLayoutParams) iv_share_qzone.getLayoutParams()).leftMargin = margin;
        ((ViewGroup.MarginLayoutParams) iv_share_qzone.getLayoutParams()).rightMargin = margin;
    }

    public void setShareImage(File shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareText(String shareText, String shareUrl) {
        this.shareText = shareText;
        this.shareUrl = shareUrl;
    }

    /**
     * Share failures are reported to the user; a cancel is only logged.
     */
    @Override public void onError() {
        Logger.logInfo("test_share_result", "onFail");
        ToastUtils.show(getContext().getString(R.string.share_result_fail));
    }

    @Override public void onCancel() {
        Logger.logInfo("test_share_result", "onCancel");
    }

    @Override public void onClick(View v) {
        int viewId = v.getId();
        // Image mode needs an empty shareText and a non-null shareImage, so text wins when both
        // are set: text "hi" plus an image file gives false and takes the web or text branch.
        boolean hasImage = StringUtils2.isEmpty(this.shareText) && this.shareImage != null;
        // The cancel button matches no branch and goes straight to dismiss; QQ and Qzone first
        // check that QQ is installed.
        if (viewId != R.id.iv_share_qq) {
            if (viewId == R.id.iv_share_more) {
                if (hasImage) {
                    shareImageToOthers();
                } else {
                    shareTextToOthers();
                }
            } else if (viewId == R.id.iv_share_qzone) {
                if (isQqInstalled()) {
                    if (hasImage) {
                        shareImageToQzone();
                    } else {
                        shareWebToQzone();
                    }
                } else {
                    // Returning here keeps the sheet open after the not-installed toast.
                    return;
                }
            }
        } else if (isQqInstalled()) {
            if (hasImage) {
                shareImageToQq();
            } else {
                shareWebToQq();
            }
        } else {
            return;
        }
        // Reached after a share is started or after a cancel tap.
        dismiss();
    }

    @Override public void onSuccess() {
        Logger.logInfo("test_share_result", "onSuccess");
        ToastUtils.show(getContext().getString(R.string.share_result_success));
    }
}
