/*
 * Shows four category tiles (sets, wallpapers, avatars and posts), each with a count, for either
 * the user's own works or their collected ones. onArgumentsReceived picks which set of counts to
 * show from the type number, and onInitView binds the tiles and scales their margins from the
 * screen size. A tap opens a list screen for that category. The fragment registers for events in
 * loadData and unregisters in onDestroyView. While it is registered, event 386 lowers the own-post
 * count and redraws the post tile.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.MyWorkCollectedActivity;
import com.zalvifen.classic.activity.MyWorkInfoActivity;
import com.zalvifen.classic.activity.PostListActivity;
import com.zalvifen.classic.bean.user.UserWorkInfoDetailBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.utils.DimenUtils;

/**
 * Type 1 means the user's own works. Any other value shows the collected counts and opens the
 * collected screens.
 */
public class MyWorkFragment extends BaseFragment implements View.OnClickListener {
    private int workType;
    private boolean isOwnWork;
    private int setCount;
    private int avatarCount;
    private int wallpaperCount;
    private int postCount;
    private UserWorkInfoDetailBean workInfo;
    private int screenWidth;
    private int screenHeight;
    /**
     * The post tile is kept as a field because onEvent rebinds it after the view has been built.
     */
    private ViewGroup postContainer;

    /**
     * Android re-creates fragments through a public no-argument constructor, so all state travels
     * in the arguments Bundle that newInstance builds.
     */
    public MyWorkFragment() {

    }

    public static MyWorkFragment newInstance(UserWorkInfoDetailBean userWorkInfoDetailBean, int typeNo) {
        MyWorkFragment fragment = new MyWorkFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("personal_center_type", typeNo);
        bundle.putParcelable("personal_center_user_work_info_bean", userWorkInfoDetailBean);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        workInfo = getArguments().getParcelable("personal_center_user_work_info_bean");
        workType = getArguments().getInt("personal_center_type");
        isOwnWork = workType == 1;
        // Without a work-info bean, every count stays 0 and each tile shows 0.
        if (workInfo != null) {
            if (isOwnWork) {
                setCount = workInfo.getQqsetCount();
                avatarCount = workInfo.getProfileCount();
                wallpaperCount = workInfo.getWallpaperCount();
                postCount = workInfo.getTopicCount();
            } else {
                setCount = workInfo.getSetCollectedCount();
                avatarCount = workInfo.getAvatarCollectedCount();
                wallpaperCount = workInfo.getWallPaperCollectedCount();
                postCount = workInfo.getTopicCollectionCount();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_center_work_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        screenWidth = AndroidUtils.getScreenSize(getActivity()).width;
        screenHeight = AndroidUtils.getScreenSize(getActivity()).height;
        ViewGroup topContainer = findView(R.id.vg_top);
        ViewGroup setContainer = findView(R.id.vg_container_set);
        ViewGroup avatarContainer = findView(R.id.vg_container_avatar);
        ViewGroup wallpaperContainer = findView(R.id.vg_container_wallpaper);
        postContainer = findView(R.id.vg_container_post);

        setContainer.setOnClickListener(this);
        avatarContainer.setOnClickListener(this);
        wallpaperContainer.setOnClickListener(this);
        postContainer.setOnClickListener(this);

        // The counts must be set by onArgumentsReceived before this point, because they are only
        // read here.
        bindCategoryItem(setContainer, R.string.set_detail_title, setCount,
                R.drawable.my_work_icon_set);
        bindCategoryItem(wallpaperContainer, R.string.title_wallpaper, wallpaperCount,
                R.drawable.my_work_icon_wallpaper);
        bindCategoryItem(avatarContainer, R.string.title_avatar, avatarCount,
                R.drawable.my_work_icon_avatar);
        bindCategoryItem(postContainer, R.string.post_title, postCount,
                R.drawable.my_work_icon_post);

        // The margins are changed on the existing layout params. Top and set-tile spacing use 30
        // and 10 scaled by screen width, and the set and avatar tiles share the same right margin.
        ViewGroup.MarginLayoutParams topLp = (ViewGroup.MarginLayoutParams) topContainer.getLayoutParams();
        topLp.topMargin = ViewUtils.scaleByWidth(screenWidth, 30);

        ViewGroup.MarginLayoutParams setLp = (ViewGroup.MarginLayoutParams) setContainer.getLayoutParams();
        int margin = ViewUtils.scaleByWidth(screenWidth, 10);
        setLp.rightMargin = margin;
        setLp.bottomMargin = margin;

        ViewGroup.MarginLayoutParams avatarLp = (ViewGroup.MarginLayoutParams) avatarContainer.getLayoutParams();
        avatarLp.rightMargin = margin;
    }

    private void bindCategoryItem(View item, int categoryName, int count, int categoryIcon) {
        ImageView iconIv;
        TextView categoryTv;
        TextView countTv;
        iconIv = (ImageView) item.findViewById(R.id.iv_category);
        categoryTv = (TextView) item.findViewById(R.id.tv_category_name);
        countTv = (TextView) item.findViewById(R.id.tv_count);

        // The tile and its icon are sized from the screen width, so the grid scales with the
        // device.
        DimenUtils.resizeView(item, screenWidth, 323, 202);
        DimenUtils.resizeView(iconIv, screenWidth, 206, 170);

        iconIv.setImageResource(categoryIcon);
        // categoryName is a string resource id, so this overload looks up that resource.
        categoryTv.setText(categoryName);
        categoryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ViewGroup.MarginLayoutParams categoryLp = (ViewGroup.MarginLayoutParams) categoryTv.getLayoutParams();
        // The top margin scales with screen height while the bottom one scales with width, so the
        // two differ across aspect ratios.
        int top = ViewUtils.scaleByHeight(screenHeight, 74);
        int bottom = ViewUtils.scaleByWidth(screenWidth, 16);
        categoryLp.setMargins(0, top, 0, bottom);

        ViewGroup.MarginLayoutParams iconLp = (ViewGroup.MarginLayoutParams) iconIv.getLayoutParams();
        int left = ViewUtils.scaleByWidth(screenWidth, 16);
        int right = ViewUtils.scaleByWidth(screenWidth, 24);
        // The icon's bottom margin reuses the left value.
        iconLp.setMargins(left, 0, right, left);

        // Appending "" turns the count into text. Passing the int alone would pick the setText
        // overload that treats it as a resource id.
        countTv.setText(count + "");
        countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @Override
    protected void loadData() {
        // Registering here lets the fragment receive event 386. It stays registered until
        // onDestroyView.
        EventManager.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEvent(Event msg) {
        super.onEvent(msg);
        switch (msg.type) {
            case 386:
                // Only own works lower the count, because a deleted post changes the own-post
                // total and not the collected one.
                if (isOwnWork) {
                    postCount--;
                    bindCategoryItem(postContainer, R.string.post_title, postCount, R.drawable.my_work_icon_post);
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // This flag equals isOwnWork, and it decides which activity receives the category type.
        boolean toMyWork = workType == 1;
        Class<? extends Activity> targetActivityClass = toMyWork ? MyWorkInfoActivity.class : MyWorkCollectedActivity.class;
        // The type defaults to 2, the same value the set tile uses.
        int categoryType = 2;
        switch (view.getId()) {
            case R.id.vg_container_set:
                categoryType = 2;
                break;
            case R.id.vg_container_avatar:
                categoryType = 0;
                break;
            case R.id.vg_container_wallpaper:
                categoryType = 1;
                break;
            // Posts go to their own list screen and return early, so the shared intent below is
            // never built for them. The list type is 2 for own posts and 1 for collected ones.
            case R.id.vg_container_post:
                Class<? extends Activity> cls = PostListActivity.class;
                Intent intent = new Intent(getActivity(), cls);
                intent.putExtra("view_post_list_type", isOwnWork ? 2 : 1);
                IntentUtils.startActivity(getActivity(), intent);
                return;
        }
        // The chosen category type (0 avatar, 1 wallpaper, 2 set) is the only extra sent to the
        // target screen.
        Intent intent = new Intent(getContext(), targetActivityClass);
        intent.putExtra("works_center_work_type", categoryType);
        IntentUtils.startActivity(getContext(), intent);
    }
}
