/*
 * Shows a contributed set, with background card, avatar, nickname, memo, author info and rater
 * status, from a ContributeDetailBean passed as a Parcelable extra. The user can copy nickname or
 * memo to the clipboard, open the author's works page, or download the set's two source images.
 * Downloads fetch one image per call: download() takes the background at downloadStep 0 and the
 * avatar at step 1. Each finished file arrives as event 37, where onEvent counts it in clickCount
 * and either calls download() for the next image or, after the second, resets both counters and
 * shows a saved notice. A failure anywhere resets both counters, and RewardManager may first
 * require a hint dialog whose button retries download().
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.f;
import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.RaterDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.RewardManager;
import com.zalvifen.classic.manager.ad.AdBannerBuilder;
import com.zalvifen.classic.manager.ad.AdDisplayContext;
import com.zalvifen.classic.manager.ad.AdManager;
import com.zalvifen.classic.utils.DialogUtils;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.DownloadUtils;
import com.zalvifen.classic.view.CircleCropTransform;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.lib.instrument.utils.ToastUtils;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB) public class SetDetailActivity
        extends BaseActivity implements View.OnClickListener {
    private TextView nicknameView;
    private TextView memoView;
    /**
     * Counts files delivered by event 37 in the current set, not taps; it reaches 2 once both
     * images are saved.
     */
    private int clickCount;
    private ContributeDetailBean contributeDetail;
    private RewardManager downloadManager;
    /**
     * Index of the next image download() fetches, 0 for the background and 1 for the avatar;
     * download() increments it after starting each request.
     */
    private int downloadStep;
    private EventDispatcher callback;
    private ImageView judgesStatusView;
    private TextView authorIdView;
    private ImageView authorAvatarView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = RewardManager.getInstance();
        Bundle bundle = getIntent().getExtras();
        Logger.logDebug("test_set_detail", "onCreate data:" + contributeDetail);
        // Null if the extra is missing; onInit and the download button check for that before using
        // it.
        contributeDetail = bundle.getParcelable("set_detail_selected_set_bean");
        callback = getLifecycleHelper();
        setContentView(R.layout.set_detail_activity);
    }

    @Override protected void onInit() {
        super.onInit();
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        ViewGroup llWorkListPraiseWrapper = (ViewGroup) findViewById(
                R.id.ll_work_list_praise_wrapper);

        // The cast requires rootView's parent to use FrameLayout params; the height is forced to
        // MATCH_PARENT and written back with setLayoutParams.
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();

        judgesStatusView = (ImageView) findViewById(R.id.iv_judges_status);

        rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(rootLayoutParams);

        llWorkListPraiseWrapper.setVisibility(View.GONE);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setVisibility(View.VISIBLE);
        View splitLine = findViewById(R.id.split_bottom);
        splitLine.setVisibility(View.VISIBLE);
        View pictureSetSplitLine = findViewById(R.id.pictureSet_split_line);
        pictureSetSplitLine.setVisibility(View.GONE);

        ImageView avatarImage = (ImageView) findViewById(R.id.img_avatar);
        ImageView cardImage = (ImageView) findViewById(R.id.img_card);
        nicknameView = (TextView) findViewById(R.id.nickname);
        memoView = (TextView) findViewById(R.id.memo);

        LinearLayout bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        bottomContainer.setVisibility(View.VISIBLE);

        int phoneH = AndroidUtils.getScreenSize(this).height;
        int phoneW = AndroidUtils.getScreenSize(this).width;

        Logger.logDebug("test_set_detail", "initView data:" + contributeDetail);

        CardView cardContainer = (CardView) findViewById(R.id.card_container);
        ViewGroup.MarginLayoutParams lpCardContainer =
                (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
        int cardContainerW = ViewUtils.scaleByWidth(phoneW, 680);
        lpCardContainer.width = cardContainerW;
        // Vertical card margins are set only on Lollipop and newer, where older versions keep the
        // layout's values; the side margins below apply on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int bottomMargin = ViewUtils.scaleByHeight(phoneH, 38);
            int topMargin = ViewUtils.scaleByHeight(phoneH, 24);
            lpCardContainer.bottomMargin = bottomMargin;
            lpCardContainer.topMargin = topMargin;
        }
        lpCardContainer.leftMargin = ViewUtils.scaleByWidth(phoneW, 20);
        // The right margin copies the left one so the card sits centred horizontally.
        lpCardContainer.rightMargin = lpCardContainer.leftMargin;

        TextView authorView = (TextView) findViewById(R.id.tv_author);
        authorView.setVisibility(View.VISIBLE);

        // 作者文字 - 上、左边距
        ViewGroup.MarginLayoutParams authorLp = (ViewGroup.MarginLayoutParams) authorView.getLayoutParams();
        // The author label's top margin is set only above API level 19.
        if (Build.VERSION.SDK_INT > 19) {
            authorLp.topMargin = ViewUtils.scaleByHeight(phoneH, 26);
        }
        authorLp.leftMargin = ViewUtils.scaleByWidth(phoneW, 40);

        LinearLayout authorInfoLayout = (LinearLayout) findViewById(R.id.ll_wrapper_authorInfo);
        authorInfoLayout.setVisibility(View.VISIBLE);

        // 作者信息 - 上、左边距
        ViewGroup.MarginLayoutParams infoAuthorLp = (ViewGroup.MarginLayoutParams) authorInfoLayout.getLayoutParams();
        infoAuthorLp.topMargin = ViewUtils.scaleByHeight(phoneH, 15);
        infoAuthorLp.leftMargin = ViewUtils.scaleByWidth(phoneW, 40);

        authorAvatarView = (ImageView) findViewById(R.id.iv_author_avatar);

        // 作者头像 - 宽高
        ViewGroup.MarginLayoutParams avatarLp = (ViewGroup.MarginLayoutParams) authorAvatarView.getLayoutParams();
        int avatarWH = ViewUtils.scaleByWidth(phoneW, 78);
        avatarLp.width = avatarWH;
        avatarLp.height = avatarWH;
        avatarLp.rightMargin = ViewUtils.scaleByWidth(phoneW, 20);

        authorIdView = (TextView) findViewById(R.id.tv_author_id);

        // 昵称 - 上边距
        ViewGroup.MarginLayoutParams idAuthorLp = (ViewGroup.MarginLayoutParams) nicknameView.getLayoutParams();
        idAuthorLp.topMargin = ViewUtils.scaleByHeight(phoneH, 10);

        // 签名 - 上下边距
        ViewGroup.MarginLayoutParams nicknameLp = (ViewGroup.MarginLayoutParams) memoView.getLayoutParams();
        int topMargin = ViewUtils.scaleByHeight(phoneH, 10);
        int bottomMargin = ViewUtils.scaleByHeight(phoneH, 40);
        nicknameLp.topMargin = topMargin;
        nicknameLp.bottomMargin = bottomMargin;

        DimenUtils.resizeView(cardImage, phoneW, 680, 380);

        int marginTop = ViewUtils.scaleByHeight(phoneH, 380);
        RelativeLayout.LayoutParams lpAvatar = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
        int avatarSize = ViewUtils.scaleByWidth(phoneW, 172);
        lpAvatar.width = avatarSize;
        lpAvatar.height = avatarSize;
        // Centres the avatar on the card's design bottom edge: with marginTop 380 and avatarSize
        // 172, the top margin is 380 - 86 = 294.
        lpAvatar.topMargin = marginTop - avatarSize / 2;
        avatarImage.setLayoutParams(lpAvatar);

        // Without a detail bean the views keep their layout defaults and no image is loaded.
        if (contributeDetail != null) {
            GlideImageLoader.load(this, contributeDetail.getBgUrl(), cardImage);
            GlideImageLoader.loadWithTransition(this, contributeDetail.getAvatarUrl(), avatarImage, 3);
            memoView.setText(contributeDetail.getMemo());
            nicknameView.setText(contributeDetail.getNickname());

            i.a(this).a(contributeDetail.getAuthorAvatar())
                    .a(new f[]{new CircleCropTransform(this)}).a(authorAvatarView);

            authorIdView.setText(contributeDetail.getAuthorDisplayId());

            // 获取评定状态,并显示到对应图标
            RaterDetailBean raterDetailBean = contributeDetail.getRaterDetail();
            if (raterDetailBean != null) {
                // getStatusIconRes yields a drawable resource id where 0 means no icon; INVISIBLE
                // hides the icon but keeps its space, and with no rater detail the icon keeps its
                // layout visibility.
                int bean = raterDetailBean.getStatusIconRes();
                if (bean != 0) {
                    judgesStatusView.setVisibility(View.VISIBLE);
                    judgesStatusView.setImageResource(bean);
                } else {
                    judgesStatusView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override protected void onEvent(Event message) {
        super.onEvent(message);
        // Type 37 is the code passed to DownloadUtils.download, so each event reports one image
        // download, with the saved file path as data.
        if (message.type == 37) {
            String filePath = (String) message.data;
            // On failure, clickCount and downloadStep reset so the next tap starts the set again.
            if (TextUtils.isEmpty(filePath)) {
                clickCount = 0;
                downloadStep = 0;
                hideLoading();
                ToastUtils.show(R.string.download_fail);
                return;
            }
            // Example: the first file makes clickCount 1 and download() runs with downloadStep 1
            // to fetch the avatar; the second file makes it 2, which resets both counters and
            // shows the saved notice.
            clickCount += 1;
            if (clickCount >= 2) {
                hideLoading();
                clickCount = 0;
                downloadStep = 0;
                // With no ad display context for these two keys a plain saved dialog is shown;
                // otherwise an ad banner dialog takes its place.
                AdDisplayContext adContext =
                        AdManager.getInstance().getDisplayContext("download_pic", "download_pic_from_set");
                if (adContext == null) {
                    DialogUtils.showSavedDialog();
                } else {
                    AdBannerBuilder builder = new AdBannerBuilder(this, adContext);
                    builder.setBackgroundColor(Color.BLACK)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setIcon(R.drawable.icon_saved)
                            .setCloseIcon(R.drawable.icon_ad_close)
                            .show();
                }
            } else {
                download();
            }
            // Runs for each successfully saved file, the first and the second, after the next step
            // has been started or the notice shown.
            onFileSaved(filePath);
        }
    }

    @Override public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_copy_NickName) {
            CharSequence str = nicknameView.getText();
            // Empty text is not copied and no dialog appears.
            if (!TextUtils.isEmpty(str)) {
                copyToClipboard(str.toString(), R.string.copy_nickname_suc);
            }
        } else if (id == R.id.btn_copy_Signature) {
            CharSequence str1 = memoView.getText();
            if (!TextUtils.isEmpty(str1)) {
                copyToClipboard(str1.toString(), R.string.copy_signature_suc);
            }
        } else if (id == R.id.btn_download_use) {
            // A tap starts from whatever downloadStep holds, which is 0 unless a set download is
            // partway through.
            if (contributeDetail != null) {
                download();
            }
        } else if (id == R.id.ll_wrapper_authorInfo) {
            Intent intent = new Intent(this, MyWorkInfoActivity.class);
            intent.putExtra("work_center_author_id", contributeDetail.getAuthorId());
            intent.putExtra("works_center_work_type", 2);
            IntentUtils.startActivity(this, intent);
        }
    }

    /**
     * Copies text to the system clipboard, using the legacy setText call on HONEYCOMB and older
     * and a plain-text ClipData labelled "str" otherwise, then confirms with a dialog whose OK
     * button only dismisses it.
     */
    private void copyToClipboard(String str, int msg) {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            clipboard.setText(str);
        } else {
            String name = "str";
            ClipData clip = ClipData.newPlainText(name, str);
            clipboard.setPrimaryClip(clip);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.sweet_title));
        dialogBuilder.setMessage(getString(msg));
        dialogBuilder.setPositiveButton(getString(R.string.positive), null);
        dialogBuilder.show();
    }

    private void download() {
        // When the manager asks for a hint, no download starts: the hint is marked shown first,
        // and the dialog's button calls download() again.
        if (!downloadManager.needDownloadHint()) {
            showLoading();
            String albumName = getString(R.string.app_name);
            String downloadUrl = null;
            String filePreFix = null;
            // 每次下载一张图片,downloadStep 0 和 1 各对应套图中的一张
            if (downloadStep == 0) {
                String downloadUrlSrc = contributeDetail.getBgSourceUrl();
                String defaultImgType = contributeDetail.getImgType();
                // The background URL must contain the image type string, and the prefix is the
                // text between the last '/' and the last occurrence of that type, e.g.
                // ".../sets/abc123.jpg" with type ".jpg" gives "abc123"; if the type is absent,
                // downloadUrl stays null and the failure branch below runs.
                if (downloadUrlSrc.contains(defaultImgType)) {
                    downloadUrl = downloadUrlSrc;
                    filePreFix = downloadUrl.substring(0, downloadUrl.lastIndexOf(defaultImgType));
                    filePreFix = filePreFix.substring(filePreFix.lastIndexOf("/") + 1);
                }
            } else if (downloadStep == 1) {
                downloadUrl = contributeDetail.getAvatarSourceUrl();
                // The avatar prefix keeps everything after the last '/', extension included, e.g.
                // "def.png".
                filePreFix = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            }
            // A step value other than 0 or 1 also ends here, since both strings stay null.
            if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(filePreFix) || TextUtils.isEmpty(albumName)) {
                clickCount = 0;
                downloadStep = 0;
                hideLoading();
                ToastUtils.show(R.string.download_fail);
                return;
            }
            // A fixed tag is prepended, so "abc123" becomes "elf_set_sourceabc123".
            filePreFix = "elf_set_source" + filePreFix;
            DownloadUtils.download(downloadUrl, filePreFix, albumName, callback,
                    37);
            // Incremented only after the request starts, so the call made from onEvent after the
            // first file fetches the avatar.
            downloadStep += 1;
        } else {
            downloadManager.markDownloadHintShown();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.sweet_title));
            dialogBuilder.setMessage(getString(R.string.set_detail_download_hints));
            dialogBuilder.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    download();
                }
            });
            dialogBuilder.show();
        }
    }

    private void onFileSaved(String filePath) {

    }
}
