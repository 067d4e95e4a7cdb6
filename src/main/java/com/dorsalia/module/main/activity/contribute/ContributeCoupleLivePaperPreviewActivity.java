package com.dorsalia.module.main.activity.contribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.ContributeDynamicWallpaperBean;
import com.dorsalia.module.main.bean.contribute.ContributeDynamicWallpaperListBean;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleLivepaperPreviewFragment;
import com.dorsalia.module.main.task.UploadBatchTask;
import com.dorsalia.module.main.task.UploadImageTask;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a couple live wallpaper: one page per partner's video (event 775 tells the pages which
 * one plays). Publishing uploads both videos (their covers are up already) and saves the pair as a
 * couple work of type 3, then closes the upload chain (event 614).
 */
public class ContributeCoupleLivePaperPreviewActivity extends BaseActivity {
    private static final int EVENT_TOKEN = 772;
    private static final int EVENT_UPLOADED = 777;
    private static final int EVENT_SAVED = 773;

    private ContributeDynamicWallpaperListBean wallpaperListBean;
    private TextView topicView;
    private int currentPage = 1;

    public static void start(Context context, ContributeDynamicWallpaperListBean bean) {
        Intent intent = new Intent(context, ContributeCoupleLivePaperPreviewActivity.class);
        intent.putExtra("contribute_bean_list", bean.toJSONString());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_couple_live_paper_preview_activity);
        topicView = findViewById(R.id.tv_topic);
        wallpaperListBean = JsonUtils.readString(getIntent().getStringExtra("contribute_bean_list"), ContributeDynamicWallpaperListBean.class);
        if (wallpaperListBean == null) {
            wallpaperListBean = new ContributeDynamicWallpaperListBean();
        }
        final List<Fragment> fragments = new ArrayList<>();
        for (ContributeDynamicWallpaperBean bean : wallpaperListBean.getList()) {
            fragments.add(ContributeCoupleLivepaperPreviewFragment.newInstance(bean, new ArrayList<>(wallpaperListBean.getLabels())));
        }
        ViewPager viewPager = findViewById(R.id.vp);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, null));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position + 1;
                updateTitle();
                Event event = Event.obtain(775);
                event.arg1 = position;
                EventManager.post(event);
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        topicView.setText(wallpaperListBean.getTopic() + "(" + currentPage + "/2)");
    }

    @Override
    protected boolean onRightButtonIntercepted() {
        showLoading();
        UgcRequestManager.getInstance().getCoupleToken(new EventCodedBeanCallback<>(UploadFilesParamsBean.class, getEventHelper(), EVENT_TOKEN));
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            case EVENT_TOKEN:
                uploadVideos((UploadFilesParamsBean) event.data);
                break;
            case EVENT_UPLOADED:
                save((List<UploadOSSResultBean>) event.data);
                break;
            case EVENT_SAVED:
                dismissLoading();
                BaseResultBean result = (BaseResultBean) event.data;
                if (result != null && result.requestIsSuc()) {
                    showLongToast(R.string.widget_contribute_success);
                    EventManager.post(Event.obtain(614));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void uploadVideos(UploadFilesParamsBean token) {
        NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
        List<ContributeDynamicWallpaperBean> list = wallpaperListBean.getList();
        if (token == null || userInfo == null) {
            dismissLoading();
            return;
        }
        UploadBatchTask batch = new UploadBatchTask(list.size(), getEventHelper(), EVENT_UPLOADED);
        new Thread(batch).start();
        for (ContributeDynamicWallpaperBean bean : list) {
            BaseApplication.executeAsync(new UploadImageTask(batch, token, bean.getVideoUrl(), userInfo.getUid(), "qI7*JoTgXy=,OB|^", "content/ugc/couple/", "/livepaper/"));
        }
    }

    /** Swaps each local video for its uploaded path and saves the pair. */
    private void save(List<UploadOSSResultBean> results) {
        List<ContributeDynamicWallpaperBean> list = wallpaperListBean.getList();
        if (results == null || results.size() != list.size()) {
            dismissLoading();
            showLongToast(R.string.common_upload_fail);
            return;
        }
        for (ContributeDynamicWallpaperBean bean : list) {
            for (UploadOSSResultBean result : results) {
                if (result.getFilePath().equals(bean.getVideoUrl())) {
                    bean.setVideoUrl(result.getImageUrl());
                    bean.setImageUrl(bean.getCoverUrl());
                }
            }
        }
        UgcRequestManager.getInstance().saveCoupleLivePaperInfo(CommonUtils.joinWithComma(wallpaperListBean.getLabels()), JsonUtils.toJson(list),
                wallpaperListBean.getTopic(), new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), EVENT_SAVED));
    }
}
