/*
 * Shows contributed photos one card at a time for the user to approve or reject, either by swiping
 * or with the like and dislike buttons. examineType from the intent selects between
 * ContributeManager's praise-photo and tag-photo endpoints and sets the card proportions. Pages of
 * 20 are requested with result code 288, and onPhotoListResult appends them to photoList, the one
 * list shared by the adapter and the swipe callback. Each verdict goes to submitExamine, which
 * sends the vote, logs an analytics event and plays a like or dislike GIF that is hidden after its
 * duration. When the cards run out, the next page is requested.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.AppContext;
import com.zalvifen.classic.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.work.ContributePhotoBean;
import com.zalvifen.classic.bean.work.ContributePhotoDetailBean;
import com.zalvifen.classic.bean.work.ContributePhotoListBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.guide.ImageBuilder;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.LoadCallback;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.common.view.TitleView;
import com.zalvifen.classic.view.cardLayout.CardItemTouchHelperCallback;
import com.zalvifen.classic.view.cardLayout.CardLayoutManager;
import com.zalvifen.classic.view.cardLayout.OnSwipedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class ExaminePhotoActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Dispatcher obtained from EventManager after registration; it routes callback results to
     * onEvent and is released in onDestroy.
     */
    private EventDispatcher mHandler;
    private ContributeManager photoManager;
    private UserManager userManager;
    private BaseRecyclerAdapter<ContributePhotoDetailBean> photoAdapter;
    private RecyclerView recyclerView;
    private ViewGroup rootLayout;

    private ImageView dislikeButton, likeButton;
    private ImageView gifLikeView, gifDislikeView;
    private TitleView titleView;

    /**
     * Backs the adapter and is also handed to the swipe callback, so every change made here is
     * followed by an adapter notify.
     */
    private List<ContributePhotoDetailBean> photoList = new ArrayList<>();
    /**
     * pageOffset counts rows requested so far and advances by 20 on each successful page;
     * totalCount is the server's reported total, and paging stops once pageOffset reaches it.
     */
    private int pageOffset, totalCount;
    private boolean isLoggedIn;
    /**
     * 0 selects the praise endpoints and the 600x760 card; any other value selects the tag
     * endpoints, while the 400x900 card sizing is applied only for 1.
     */
    private int examineType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_examine_photo_activity);
        // Registration has to come before obtainRegistered, which returns the dispatcher tied to
        // this activity.
        EventManager.register(this);
        mHandler = EventManager.obtainRegistered(this);
        userManager = UserManager.getInstance();
        photoManager = ContributeManager.getInstance();
        isLoggedIn = userManager.isLogin();
        examineType = getIntent().getIntExtra("contribute_examine_type", 0);
        // Shows the hint image through ImageBuilder, then requests the first page at offset 0.
        ImageBuilder.with(this).setImage(R.drawable.iv_elect_hint).show();
        loadPhotos();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventManager.unregister(this);
        EventManager.unregisterAndRelease(mHandler, this);
    }

    @Override
    public void onInit()
    {
        // Final so the adapter's convert method can capture the screen size.
        final int height = AndroidUtils.getScreenSize(this).height;
        final int width = AndroidUtils.getScreenSize(this).width;
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        ViewGroup llBottomWrapper = findViewById(R.id.ll_wrapper_bottom);
        dislikeButton = findViewById(R.id.iv_dislike);
        rootLayout = findViewById(R.id.rootView);
        dislikeButton.setOnClickListener(this);
        // The like and dislike buttons and both GIF views share one square size scaled from the
        // screen width.
        int buttonSize = ViewUtils.scaleByWidth(width, 107);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dislikeButton.getLayoutParams();
        layoutParams.width = layoutParams.height = buttonSize;

        likeButton = (ImageView) findViewById(R.id.iv_like);
        likeButton.setOnClickListener(this);
        layoutParams = (ViewGroup.MarginLayoutParams) likeButton.getLayoutParams();
        layoutParams.width = layoutParams.height = buttonSize;

        gifDislikeView = (ImageView) findViewById(R.id.iv_gif_dislike);
        gifLikeView = findViewById(R.id.iv_gif_like);

        layoutParams = (ViewGroup.MarginLayoutParams) gifLikeView.getLayoutParams();
        layoutParams.width = layoutParams.height = buttonSize;

        layoutParams = (ViewGroup.MarginLayoutParams) gifDislikeView.getLayoutParams();
        layoutParams.width = layoutParams.height = buttonSize;

        layoutParams = (ViewGroup.MarginLayoutParams) llBottomWrapper.getLayoutParams();
        layoutParams.width = ViewUtils.scaleByWidth(width, 366);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // A zero change duration removes the change animation for updated cards.
        defaultItemAnimator.setChangeDuration(0);
        recyclerView.setItemAnimator(defaultItemAnimator);
        // Each bound card loads its photo by URL, shows its category in the classify string, is
        // resized by examineType and rebuilds its tag list.
        photoAdapter = new BaseRecyclerAdapter<ContributePhotoDetailBean>(this, R.layout.contribute_examine_photo_item, photoList){
            @Override
            protected void convert(ViewHolder holder, ContributePhotoDetailBean data, int position)
            {
                // A null entry returns early and leaves the recycled card as it was.
                if (data == null) {
                    return;
                }

                ImageView imageView = holder.getView(R.id.img_card);
                TextView tvClassifyName = holder.getView(R.id.tv_classify);
                CardView cardWrapper = holder.getView(R.id.card_wrapper);
                FlowLayout flTagContent = holder.getView(R.id.fl_tag_content);
                GlideImageLoader.load(mContext, data.getPic(), imageView);
                String classifyName = data.getCateName();
                tvClassifyName.setText(getString(R.string.contribute_examine_classify, classifyName));
                // Sizes are units passed to the DimenUtils and ViewUtils scalers. Type 0 uses a
                // 600-wide card with a 600 by 600 image; type 1 uses a 400-wide card with a 400 by
                // 700 image and a taller tag area; other types keep the XML sizes.
                if (examineType == 0) {
                    ViewGroup.MarginLayoutParams params = DimenUtils.resizeView(cardWrapper, width, 600, 760);
                    params.bottomMargin = ViewUtils.scaleByHeight(height, 2);
                    cardWrapper.setLayoutParams(params);
                    ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    int child = ViewUtils.scaleByHeight(height, 600);
                    viewGroup.width  = ViewUtils.scaleByWidth(width, 600);
                    viewGroup.height = child;

                    ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) tvClassifyName.getLayoutParams();
                    textParams.height = ViewUtils.scaleByHeight(height, 40);

                    DimenUtils.resizeView(flTagContent, width, 600, 120);
                } else if  (examineType == 1) {
                    ViewGroup.MarginLayoutParams params = DimenUtils.resizeView(cardWrapper, width, 400, 900);
                    params.bottomMargin = ViewUtils.scaleByHeight(height, 2);
                    cardWrapper.setLayoutParams(params);
                    ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    int child = ViewUtils.scaleByHeight(height, 700);
                    viewGroup.width  = ViewUtils.scaleByWidth(width, 400);
                    viewGroup.height = child;


                    ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) tvClassifyName.getLayoutParams();
                    textParams.height = ViewUtils.scaleByHeight(height, 40);

                    DimenUtils.resizeView(flTagContent, width, 400, 160);
                }

                // The label string is split on commas, and each piece is shown as a tag.
                String tags = data.getLabel();
                List<String> tagList = splitTags(tags);
                Logger.logDebug("test_tags:", tagList.size());
                showTags(tagList, flTagContent);
            }
        };
        recyclerView.setAdapter(photoAdapter);

        // Gap above the card stack, scaled from the screen height.
        int child = ViewUtils.scaleByHeight(height, 30);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.topMargin = child;

        // The callback receives the same adapter and photoList, so swipes act on the cards this
        // activity fills.
        ItemTouchHelper.Callback callback = new CardItemTouchHelperCallback<ContributePhotoDetailBean>(recyclerView.getAdapter(), photoList);
        ((CardItemTouchHelperCallback<ContributePhotoDetailBean>)callback).setOnSwipedListener(new OnSwipedListener()
        {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction)
            {

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, Object item, int direction)
            {
                ContributePhotoDetailBean data = (ContributePhotoDetailBean) item;
                if (data == null) {
                    return;
                }

                // Direction 1 is sent as a dislike and 4 as a like; any other direction records
                // nothing.
                if (direction == 1) {
                    // 不喜欢
                    submitExamine(false, data.getSid());
                } else if (direction == 4) {
                    // 喜欢
                    submitExamine(true, data.getSid());
                }
            }


            @Override
            public void onSwipedClear()
            {
                // Requests the next page; loadPhotos does nothing once pageOffset has reached
                // totalCount.
                loadPhotos();
            }

        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // The layout manager is given the touch helper, and the helper is attached after the
        // manager is set.
        final CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, touchHelper);
        recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onEvent(Event message)
    {
        // There is no super.onEvent call, so types other than 288 and 290 are ignored.
        int msgType = message.type;
        switch (msgType) {
            // photo list result
            case 288:
                onPhotoListResult(message);
                break;
            // report result
            case 290:
                onReportResult(message);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id) {
            case R.id.iv_dislike:
                // Buttons take the front card out of photoList here and then use the same submit
                // path as swipes.
                examineCurrent(false);
                break;
            case R.id.iv_like:
                examineCurrent(true);
                break;
        }
    }

    private void onPhotoListResult(Event message)
    {
        // Loading is hidden at the end in every case, including a null result.
        ContributePhotoBean photoBean = (ContributePhotoBean) message.data;
        if (photoBean != null) {
            final ContributePhotoListBean photoListBean = photoBean.getContributePhotoListBean();
            if (photoBean.isSuccess() && photoListBean != null) {
                totalCount = photoListBean.getLength();
                // The offset advances even when the page comes back empty. For example, with a
                // total of 45, pages at 0 and 20 bring the offset to 40, and 40 < 45 allows one
                // more request; after that the offset is 60 and requests stop.
                pageOffset += 20;
                List<ContributePhotoDetailBean> result = photoListBean.getList();
                if (result == null || result.size() <= 0) {
                    showToast(getString(R.string.load_data_no_more));
                } else {
                    photoList.addAll(result);
                    photoAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(photoBean.getMsg());
                if (photoBean.shouldFinish()) {
                    finish();
                }
            }
        }
        hideLoading();
    }

    private void onReportResult(Event message)
    {
        BaseResultBean resultBean = (BaseResultBean) message.data;
        if (resultBean != null) {
            showToast("举报成功");
        }
        hideLoading();
    }

    private void loadPhotos()
    {
        // Offset 0 always loads, which covers the first call while totalCount is still 0.
        if (pageOffset == 0 || pageOffset < totalCount) {
            int start = pageOffset;
            int size = 20;
            // Inclusive end of a 20-row page; e.g. start 40 gives end 59, passed with totalCount
            // to ScreenUtils.clampEnd for the upper bound.
            int end = start + size - 1;
            if (examineType == 0) {
                photoManager.getPraisePhotos(start, ScreenUtils.clampEnd(start, end, totalCount), new EventCodedBeanCallback(ContributePhotoBean.class, mHandler, 288));
            } else {
                photoManager.getTagPhotos(start, ScreenUtils.clampEnd(start, end, totalCount), new EventCodedBeanCallback(ContributePhotoBean.class, mHandler, 288));
            }
            // Loading is shown after the request is issued and is hidden in onPhotoListResult.
            showLoading();
        }
    }

    private void examineCurrent(boolean isPraise)
    {
        // Nothing is submitted when no card remains.
        ContributePhotoDetailBean item = popFirstPhoto();
        if (item != null) {
            submitExamine(isPraise, item.getSid());
            // Emptying the list by button loads the next page, as onSwipedClear does for swipes.
            if (photoList.isEmpty()) {
                loadPhotos();
            }
        }
    }

    private ContributePhotoDetailBean popFirstPhoto() {
        ContributePhotoDetailBean item = null;
        // The adapter is refreshed after the removal so the front card leaves the screen.
        if (photoList.size() > 0) {
            item = photoList.remove(0);
            photoAdapter.notifyDataSetChanged();
        }

        return item;
    }

    private void submitExamine(boolean isPraise, final String id)
    {
        if (examineType == 0) {
            // The vote is sent without a callback.
            photoManager.examinePraisePhoto(id, isPraise);
        } else {
            photoManager.examineTagPhoto(id, isPraise);
        }

        // The matching GIF view is made visible before its animation loads.
        if(isPraise){
            gifLikeView.setVisibility(View.VISIBLE);
        } else{
            gifDislikeView.setVisibility(View.VISIBLE);
        }

        MobclickAgent.onEvent(this, isPraise ? "examine_praise" : "examine_dislike");

        GlideImageLoader.loadGif(this, isPraise ? R.drawable.examine_gif_praise : R.drawable.examine_gif_dislike, isPraise ? gifLikeView : gifDislikeView, new LoadCallback()
        {
            @Override
            public void onProgress(long duration)
            {
                // After the duration the loader reports, setGifVisible(true) hides both GIF views
                // again.
                AppContext.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setGifVisible(true);
                    }
                }, duration);

            }

            @Override
            public void onStart()
            {
                showToast("加载动画出错...");
            }
        }, 1);
    }

    private void setGifVisible(boolean b)
    {
        // Passing true sets both views to GONE, and false makes both VISIBLE.
        gifLikeView.setVisibility(b ? View.GONE : View.VISIBLE);
        gifDislikeView.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isRightActionBlocked() {
        return super.isRightActionBlocked();
    }

    private void showTags(List<String> tagList, FlowLayout flTagContent){
        // Card holders are reused, so old tag views are removed before the new tags are added.
        flTagContent.removeAllViewsInLayout();
        int size = tagList.size();
        String tag;

        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.picture_detail_tags_item, flTagContent, false);
            TextView tvContent = view.findViewById(R.id.tv_tag_text);
            ImageView deleteTag = view.findViewById(R.id.iv_tag_delete_icon);
            // The shared tag layout's delete icon is hidden because these tags offer no delete
            // action.
            deleteTag.setVisibility(View.GONE);
            tag = tagList.get(i);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvContent.setText("#" + tag);
            flTagContent.addView(view);
        }
    }

    public List<String> splitTags(String tags){
        // String.split drops trailing empty strings, so "cat,dog," gives ["cat","dog"], shown as
        // "#cat" and "#dog", while "" gives one empty entry shown as a lone "#". The list from
        // Arrays.asList cannot grow or shrink.
        return Arrays.asList(tags.split(","));
    }
}
