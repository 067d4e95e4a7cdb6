/*
 * Previews a couple contribution (avatars, wallpapers or sets) as pages in a ViewPager and, when
 * the title's right button is pressed, uploads its images and submits them. onCreate decodes the
 * JSON list into beans and one preview fragment per item. It also records the topic, upload path,
 * format label and expected image count that later steps read. Submitting is a chain of events on
 * the activity's event helper: the upload token arrives as 772, the batch of upload results as
 * 777, and the save response as 773. Between those steps the shared beans list has its image paths
 * replaced by the uploaded URLs, then it is serialised back to JSON and sent.
 */
package com.dorsalia.module.main.activity.contribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.ContributeCoupleSetListBean;
import com.dorsalia.module.main.bean.contribute.ContributeCoupleSingleImageListBean;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewActivityBinding;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleAvatarPreviewFragment;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleSetPreviewFragment;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleWallpaperPreviewFragment;
import com.dorsalia.module.main.task.UploadBatchTask;
import com.dorsalia.module.main.task.UploadImageTask;
import com.dorsalia.module.main.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The contribute type picks the fragment class, upload path, expected image count and save call,
 * and only type 1 is shown full screen.
 */
public class ContributeCouplePreviewActivity extends BaseActivity {
    private boolean fullScreen;
    private String uploadPath;
    /**
     * Holds 0, 1 or 2 as listed for start; any other value builds no fragments and submits
     * nothing.
     */
    private int contributeType;
    /**
     * One-based index of the selected page shown in the title, so position 0 gives "(1/2)".
     */
    private int currentPage = 1;
    private UgcRequestManager contributeManager;
    private ContributeCouplePreviewActivityBinding binding;
    private String topic;
    /**
     * Number of upload results handleUploadResult needs before it submits: 2 for avatars and
     * wallpapers, 4 for sets.
     */
    private int imageCount;
    private ViewPager viewPager;
    private String uploadFormat;
    /**
     * Items decoded from the extras. uploadImages reads their image paths and handleUploadResult
     * rewrites them in place, so both cast this list back to the element type of the current
     * contribute type.
     */
    private List<? extends ContributeSingleImageBean> beans;
    private String uploadJson;

    /**
     * Opens the preview with the bean list as JSON and the contribute type (0 avatars, 1
     * wallpapers, 2 sets), under the extras onCreate reads.
     */
    public static void start(Context context, String jsonStr, int contributeType) {
        Intent intent = new Intent(context, ContributeCouplePreviewActivity.class);
        intent.putExtra("contribute_bean_list", jsonStr);
        intent.putExtra("contribute_type", contributeType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        contributeType = bundle.getInt("contribute_type");
        // The type is read before super.onCreate, so fullScreen is already set for any call to
        // isImmersionEnabled made during the base class setup.
        fullScreen = contributeType == 1;
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.contribute_couple_preview_activity);
        viewPager = binding.viewPager;
        binding.setIsFullScreen(fullScreen);
        TitleView titleView = binding.titleView;
        contributeManager = UgcRequestManager.getInstance();
        // Only the non-full-screen layout places the pager below the topic text; in full screen no
        // rule is added and the pager keeps its layout position.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        if (!fullScreen) {
            params.addRule(RelativeLayout.BELOW, R.id.tv_topic);
        }
        titleView.setTitleBackground(fullScreen ? R.color.transparent : R.color.white);
        titleView.setLeftImageResource(fullScreen ? R.drawable.ic_back_gray : R.drawable.ic_back_black);
        if (!fullScreen) {
            titleView.setRightTextColor(R.color.c_00D3FF);
        } else {
            titleView.setRightImageResource(R.drawable.couple_live_paper_push_btn);
        }
        titleView.setTitleColor(ContextCompat.getColor(this, fullScreen ? R.color.white : R.color.black));
        String jsonStr = bundle.getString("contribute_bean_list");
        // With no JSON the pager gets no adapter and no page listener, but the title is still
        // updated.
        if (!StringUtils2.isEmpty(jsonStr)) {
            List<Fragment> fragmentList = buildFragments(jsonStr);
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
        updateTitle();
    }

    @Override
    protected boolean isImmersionEnabled() {
        return fullScreen;
    }

    /**
     * Decodes jsonStr by contribute type and returns one preview fragment per item, setting topic,
     * beans, uploadPath, uploadFormat and imageCount along the way. If decoding returns null, no
     * fragments or beans are produced, but the path and count are still set and uploadFormat
     * becomes null.
     */
    private List<Fragment> buildFragments(String jsonStr) {
        List<Fragment> fragments = new ArrayList<>();
        switch (contributeType) {
            case 0:
                ContributeCoupleSingleImageListBean avatarListBean = JsonUtils.readString(jsonStr, ContributeCoupleSingleImageListBean.class);
                if (avatarListBean != null) {
                    topic = avatarListBean.getTopic();
                    List<? extends ContributeSingleImageBean> avatarList = avatarListBean.getList();
                    for (ContributeSingleImageBean bean : avatarList) {
                        // Each avatar page gets its item plus the list's splice label, while
                        // wallpaper pages get the list's labels instead.
                        fragments.add(ContributeCoupleAvatarPreviewFragment.newInstance(bean, avatarListBean.getSpliceLabel()));
                    }
                    beans = avatarList;
                }
                uploadPath = "/profile/";
                uploadFormat = avatarListBean != null ? avatarListBean.getUploadFormatLabel() : null;
                imageCount = 2;
                break;
            case 1:
                ContributeCoupleSingleImageListBean wallpaperListBean = JsonUtils.readString(jsonStr, ContributeCoupleSingleImageListBean.class);
                if (wallpaperListBean != null) {
                    topic = wallpaperListBean.getTopic();
                    List<? extends ContributeSingleImageBean> wallpaperList = wallpaperListBean.getList();
                    Logger.logInfo("test_couple", "str:" + uploadJson);

                    for (ContributeSingleImageBean bean : wallpaperList) {
                        fragments.add(ContributeCoupleWallpaperPreviewFragment.newInstance(bean, wallpaperListBean.getLabels()));
                    }
                    beans = wallpaperList;
                }
                uploadPath = "/wallpaper/";
                uploadFormat = wallpaperListBean != null ? wallpaperListBean.getUploadFormatLabel() : null;
                imageCount = 2;
                break;
            case 2:
                ContributeCoupleSetListBean coupleSetListBean = JsonUtils.readString(jsonStr, ContributeCoupleSetListBean.class);
                if (coupleSetListBean != null) {
                    // Sets carry no topic of their own, and saveCoupleSetInfo is called without one.
                    topic = "";
                    List<ContributeSetBean> setList = coupleSetListBean.getList();
                    // Only this case checks the inner list for null; a null list leaves beans
                    // unset and the fragment list empty.
                    if (setList != null) {
                        Logger.logInfo("test_couple", "str:" + uploadJson);
                        for (ContributeSetBean item : setList) {
                            fragments.add(ContributeCoupleSetPreviewFragment.newInstance(item, coupleSetListBean.getSpliceLabel()));
                        }
                        beans = setList;
                    }
                }
                uploadPath = "/qqset/";
                uploadFormat = coupleSetListBean != null ? coupleSetListBean.getUploadFormatLabel() : null;
                imageCount = 4;
                break;

            default:
                break;
        }
        return fragments;
    }

    /**
     * Rebuilds the title as the topic followed by a page counter over a fixed total of 2, for
     * example "(2/2)" once the second page is selected. The counter is grey outside full screen,
     * and white like the topic in full screen.
     */
    private void updateTitle() {
        SpanUtils.SpanBuilder spanBuilder;
        if (!fullScreen) {
            spanBuilder = SpanUtils.of(topic);
            spanBuilder.setForegroundColor(ContextCompat.getColor(ContributeCouplePreviewActivity.this, R.color.black));
            spanBuilder.append("(" + currentPage + "/2)");
            spanBuilder.setForegroundColor(ContextCompat.getColor(ContributeCouplePreviewActivity.this, R.color.c_B5B6B7));
        }else {
            spanBuilder = SpanUtils.of(topic);
            spanBuilder.setForegroundColor(ContextCompat.getColor(ContributeCouplePreviewActivity.this, R.color.white));
            spanBuilder.append("(" + currentPage + "/2)");
            spanBuilder.setForegroundColor(ContextCompat.getColor(ContributeCouplePreviewActivity.this, R.color.white));
        }
        binding.topicView.setText(spanBuilder.build());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // ViewPager positions are zero-based and the counter is one-based.
            currentPage = position + 1;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves a fixed list built once in onCreate, so getItem returns the same fragment instance
     * for a given position every time.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Starts the submit chain by showing the loading view and requesting an upload token, whose
     * answer returns as event 772; the base class result is returned unchanged.
     */
    @Override
    protected boolean onRightButtonIntercepted() {
        showLoading();
        contributeManager.getCoupleToken(new EventCodedBeanCallback<>(UploadFilesParamsBean.class, this.getEventHelper(), 772));
        return super.onRightButtonIntercepted();
    }

    /**
     * Each case handles one step of the submit chain, and codes not listed here are left to the
     * base class call above.
     */
    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            case 772:
                uploadImages(event);
                break;
            case 777:
                handleUploadResult(event);
                break;
            case 773:
                // A null result dismisses loading but keeps the activity open with no message.
                BaseResultBean resultBean = (BaseResultBean) event.data;
                dismissLoading();
                if (resultBean != null) {
                    // On success it posts event 70, opens the main tab screen and reports the
                    // contribute type's name under the "couple_contribute_success" key.
                    EventManager.post(Event.obtain(70));
                    startActivity(new Intent(this, TabMainActivity.class));
                    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
                    MonitorData.Builder builder = new MonitorData.Builder();
                    builder.setMapKey("couple_contribute_success");
                    builder.setMapValue(UgcRequestManager.typeName(contributeType));
                    builder.setReportKey("couple_contribute_success");
                    tracker.reportToUmeng(this, builder.build());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the token from event 772 by starting one batch collector and queuing one upload task
     * per image. A null token bean does nothing, so loading stays visible; a missing user
     * dismisses loading and stops. Every task gets the same token bean, user id, fixed strings,
     * remote folder and the type's upload path.
     */
    private void uploadImages(Event event) {
        UploadFilesParamsBean bean = (UploadFilesParamsBean) event.data;
        if (bean != null) {
            NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                dismissLoading();
                return;
            }
            String path = uploadPath;
            List<UploadImageTask> tasks = new ArrayList<>();
            if (contributeType == 2) {
                // The batch is built with the same count as this type's imageCount and event code
                // 777, and is started on its own thread before any task is queued; each task is
                // handed this batch.
                UploadBatchTask uploadBatchTask = new UploadBatchTask(4, getEventHelper(), 777);
                new Thread(uploadBatchTask).start();
                List<ContributeSetBean> contributeSetBeans = (List<ContributeSetBean>) this.beans;
                // Each set adds two tasks, avatar then card, so the later check for 4 results
                // passes when there are two sets.
                for (int i = 0; i < contributeSetBeans.size(); i++) {
                    ContributeSetBean item = contributeSetBeans.get(i);
                    tasks.add(new UploadImageTask(uploadBatchTask, bean, item.getAvatar(), userInfo.getUid(), "qI7*JoTgXy=,OB|^", "content/ugc/couple/", path));
                    tasks.add(new UploadImageTask(uploadBatchTask, bean, item.getCard(), userInfo.getUid(), "qI7*JoTgXy=,OB|^", "content/ugc/couple/", path));
                }
            }else {
                UploadBatchTask uploadBatchTask = new UploadBatchTask(2, getEventHelper(), 777);
                new Thread(uploadBatchTask).start();
                // Wallpapers and avatars add one task per item from its image URL, matching the 2
                // results imageCount expects for two items.
                List<ContributeSingleImageBean> contributeSetBeans = (List<ContributeSingleImageBean>) this.beans;
                for (int i = 0; i < contributeSetBeans.size(); i++) {
                    ContributeSingleImageBean item = contributeSetBeans.get(i);
                    tasks.add(new UploadImageTask(uploadBatchTask, bean, item.getImageUrl(), userInfo.getUid(), "qI7*JoTgXy=,OB|^", "content/ugc/couple/", path));
                }
            }
            // Tasks are queued through the application's async executor only after the whole list
            // is built.
            for (int i = 0; i < tasks.size(); i++) {
                BaseApplication.executeAsync(tasks.get(i));
            }
        }
    }

    /**
     * Handles event 777. Submission continues only when the result list is non-empty and its size
     * equals imageCount. For example, a set contribution that gets 3 of 4 results back dismisses
     * loading and shows the upload failure toast.
     */
    private void handleUploadResult(Event event) {
        List<UploadOSSResultBean> list = (List<UploadOSSResultBean>) event.data;
        boolean isAllSuccess = (list != null) && list.size() != 0 && this.imageCount == list.size();
        if (!isAllSuccess) {
            dismissLoading();
            showLongToast(R.string.common_upload_fail);
            return;
        }
        // Cleared so the emptiness check below only ever sees JSON built from this result list.
        uploadJson = null;
        if (contributeType == 2) {
            //首先替换原来json数据
            List<ContributeSetBean> beans = (List<ContributeSetBean>) this.beans;
            for (int i = 0; i < beans.size(); i++) {
                ContributeSetBean contributeSetBean = beans.get(i);
                String avatar = contributeSetBean.getAvatar();
                String card = contributeSetBean.getCard();
                // Each result is compared with both fields, so an avatar and a card with the same
                // path both take the matching URL; an item with no matching result keeps its old
                // value.
                for (UploadOSSResultBean uploadOSSResultBean : list) {
                    String filePath = uploadOSSResultBean.getFilePath();
                    String imageUrl = uploadOSSResultBean.getImageUrl();
                    // getFilePath is dereferenced directly, so every result is expected to carry
                    // its file path.
                    if (filePath.equals(avatar)) {
                        contributeSetBean.setAvatar(imageUrl);
                    }
                    if (filePath.equals(card)) {
                        contributeSetBean.setCard(imageUrl);
                    }
                }
            }
            //json转化为后台所需的数据
            uploadJson = JsonUtils.toJson(beans);
        }else {
            List<ContributeSingleImageBean> beans = (List<ContributeSingleImageBean>) this.beans;
            for (ContributeSingleImageBean bean : beans) {
                String imageUrl = bean.getImageUrl();
                // A bean matches when a result's file path equals its current image URL, and if
                // several results match, the last one in the list wins.
                for (int j = 0; j < list.size(); j++) {
                    UploadOSSResultBean resultBean = list.get(j);
                    if (resultBean.getFilePath().equals(imageUrl)) {
                        bean.setImageUrl(resultBean.getImageUrl());
                    }
                }
            }
            uploadJson = JsonUtils.toJson(beans);
        }
        // Submits only when serialising produced non-empty JSON; otherwise nothing more happens
        // and loading is not dismissed.
        if (!StringUtils2.isEmpty(uploadJson)) {
            submitContribute();
        }
    }

    /**
     * Sends the format label and rewritten JSON to the save call for the type, with the response
     * arriving as event 773.
     */
    private void submitContribute() {
        EventCodedBeanCallback callback = new EventCodedBeanCallback<>(BaseResultBean.class, this.getEventHelper(), 773);
        switch (contributeType) {
            case 0:
                // Avatars and wallpapers also pass the topic decoded from their list.
                contributeManager.saveCoupleAvatarInfo(uploadFormat, uploadJson, topic, callback);
                break;
            case 1:
                contributeManager.saveCoupleWallpaperInfo(uploadFormat, uploadJson, topic, callback);
                break;
            case 2:
                contributeManager.saveCoupleSetInfo(uploadFormat, uploadJson, callback);
                break;
            default:
                break;
        }
    }
}
