/*
 * Lists "perfect match" contributions two at a time, one row per pair, and loads more pages on
 * demand. It can also save the four images of a pair to the gallery. Each page reply (event 769)
 * is appended to contributeList, and displayList is rebuilt with half as many entries, so the
 * adapter makes one row per pair and reads the items themselves from contributeList at position*2
 * and position*2+1. The download icon stores the pair's avatar and card URLs in fields, and
 * downloadPicture then saves them in turn. Each success (event 771) increments downloadCount and
 * starts the next save; after the fourth, an ad or a success toast ends the chain. Pull-to-refresh
 * only resets the paging state and the list.
 */
package com.dorsalia.module.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.ContributeListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.picture.ui.activity.SetDetailActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PerfectMatchShowSetFragment extends BaseLazyFragment {

  /**
   * Number of the current pair's four images saved so far: 0 to 3 during a chain, reset to 0 after
   * the fourth image or on any failure.
   */
  private int downloadCount = 0;

  private AppConfig downloadManager;

  /**
   * Offset of the next page to request; it grows by 20 per reply and is reset by pull-to-refresh.
   */
  private int startCount;
  /**
   * Maximum item count from the latest reply, used to decide when paging stops.
   */
  private int maxCount;

  // 专门用于展示的数据集
  private List<ContributeDetailBean> displayList;
  /**
   * Every loaded item in server order. Rows and click handlers index into this list, while
   * displayList only sets the row count.
   */
  private List<ContributeDetailBean> contributeList;
  private BaseRecyclerAdapter<ContributeDetailBean> contributeAdapter;
  private ScrollNoLoadRecyclerView recyclerView;
  private LoadMoreAdapter loadMoreAdapter;
  private UgcRequestManager contributeManager;

  /**
   * Written by the download icon's click handler and read one at a time by downloadPicture as
   * downloadCount advances.
   */
  private String leftAvatarUrl;
  private String leftCardUrl;
  private String rightAvatarUrl;
  private String rightCardUrl;

  /**
   * Cached in initData and used for image loading, screen size and starting the detail screen.
   */
  private Activity activity;

  private void downloadPicture() {
    // On the first download, the flag is cleared and a hint dialog is shown instead of saving. Its
    // positive button calls this method again, which now takes the saving branch; dismissing the
    // dialog saves nothing.
    if (downloadManager.isDownloadFirst()) {
      downloadManager.clearDownloadFirst();
      AlertDialog.Builder builder =
          new AlertDialog.Builder(getActivity(), R.style.ELFAlertDialog);
      builder.setTitle(getString(R.string.sweet_title));
      builder.setMessage(getString(R.string.set_detail_download_hints));
      builder.setPositiveButton(
          getString(R.string.positive),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              downloadPicture();
            }
          });

      builder.show();
    } else {
      String imageName = null;
      String imageUrl = null;
      String directory = null;
      // 显示下载进度对话框
      if (downloadCount == 0) {
        // The loader is shown only when a chain starts; it stays up through all four saves and is
        // dismissed from the 771 handler.
        getHoldingActivity().showLoading();
        directory = getString(R.string.app_name);
        imageName = ImageUtils.getFileName(leftAvatarUrl);
        imageUrl = leftAvatarUrl;
      } else if (downloadCount == 1) {
        directory = getString(R.string.app_name);
        imageName = ImageUtils.getFileName(leftCardUrl);
        imageUrl = leftCardUrl;
      } else if (downloadCount == 2) {
        directory = getString(R.string.app_name);
        imageName = ImageUtils.getFileName(rightAvatarUrl);
        imageUrl = rightAvatarUrl;
      } else if (downloadCount == 3) {
        directory = getString(R.string.app_name);
        imageName = ImageUtils.getFileName(rightCardUrl);
        imageUrl = rightCardUrl;
      }

      // Each call saves one image into a folder named after the app and posts the saved path as
      // event 771, whose handler starts the next save.
      ImageUtils.saveImageToGallery(
          imageUrl,
          imageName,
          directory,
          getEventRegistry(),
          771);
    }
  }

  /**
   * Both branches remove index i, so each pass drops one element and the next index skips over the
   * survivor; n items leave n / 2 entries, rounded down. Example: [a, b, c, d, e] becomes [b, c,
   * d, e], then [b, d, e], then [b, d], giving two rows for five items.
   */
  private void updateDisplayList(List<ContributeDetailBean> list) {
    displayList.clear();
    displayList.addAll(list);
    for (int i = 0; i < displayList.size(); i++) {
      if ((i % 2) != 0) {
        displayList.remove(i);
      } else {
        displayList.remove(i);
      }
    }
  }

  private void handleContributeListResult(Event event) {
    // Dismisses the loader shown by loadNextPage before the result is checked.
    getHoldingActivity().dismissLoading();
    ContributeListBean cd = (ContributeListBean) event.data;

    if (cd != null) {
      // 请求成功
      int max = cd.getMaxLength();
      // Advances by the 20-item window requested in loadNextPage.
      startCount += 20;

      List<ContributeDetailBean> list = cd.getList();
      PicStyleBean picStyle = cd.getPicStyle();
      // When the reply carries a picture style, each new item builds its picture URLs from it
      // before it is stored.
      if (picStyle != null) {
        for (ContributeDetailBean bean : list) {
          bean.initPictureUrl(picStyle);
        }
      }

      // Unlike the page offset, the maximum is overwritten by every reply.
      maxCount = max;
      contributeList.addAll(list);
      // Rebuilt from the whole list each time, so the row count follows the total number of loaded
      // items.
      updateDisplayList(contributeList);
      loadMoreAdapter.notifyDataSetChanged();
    }
  }

  private void initRefreshLayout() {
    RefreshLayout refreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout refreshlayout) {
            // 结束刷新
            refreshlayout.finishRefresh(2000);
            // Zeroing both counters makes the next loadNextPage start from the first page. No
            // request is made here, and finishRefresh(2000) ends the refresh animation after a
            // 2000 ms delay.
            maxCount = 0;
            startCount = 0;
            contributeList.clear();
            PerfectMatchShowSetFragment.this.updateDisplayList(contributeList);
            loadMoreAdapter.notifyDataSetChanged();
          }
        });
    // Loading more is driven by the LoadMoreAdapter, not by the refresh layout.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  private void loadNextPage() {
    // 是否加载完成
    if (startCount != 0 && startCount >= maxCount) {
      // Stops once the offset reaches the maximum; the first call always passes because startCount
      // is 0.
      return;
    }
    getHoldingActivity().showLoading();
    // The end index is CommonUtils.chooseValue applied to the start, start + 19 and the known
    // maximum, and the reply arrives as event 769.
    contributeManager.getPerfectMatchList(
        2,
        startCount,
        CommonUtils.chooseValue(startCount, startCount + 19, maxCount),
        new EventCodedBeanCallback<>(
            ContributeListBean.class,
            getEventRegistry(),
            769));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.perfect_match_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    recyclerView = (ScrollNoLoadRecyclerView) findViewSafe(R.id.rv);
  }

  @Override
  protected void onEventMessage(Event event) {
    // Event 769 carries a page of contributions and 771 the result of one gallery save. Other
    // types are ignored, and the base onEventMessage is not called here.
    switch (event.type) {
      case 769:
        {
          handleContributeListResult(event);
          break;
        }
      case 771:
        {
          // The saved file path, which is empty or null when the save failed.
          String imagePath = (String) event.data;

          // 图片下载成功
          if (!TextUtils.isEmpty(imagePath)) {
            // On success, count this image and then either finish the chain or save the next
            // image.
            downloadCount++;

            // 4张图片都下载完成
            if (downloadCount >= 4) {
              // Reset before the ad is shown, so the next download starts again from the first
              // image.
              downloadCount = 0;
              // 弹出广告
              // 广告
              AdDisplayContext adDisplayContext =
                  AdPolicyManager.getInstance()
                      .showAd("contribute_couple_download", "download_perfect_match_pic_from_set");
              // A null context means no ad is shown, so the loader is dismissed and the toast
              // appears at once.
              if (adDisplayContext != null) {
                AdShowHelper.showAdDefault(
                    this.getActivity(),
                    adDisplayContext,
                    new AdResultCallback() {
                      @Override
                      public void onResult(boolean success) {
                        PerfectMatchShowSetFragment.this.getHoldingActivity().dismissLoading();
                        // The success toast appears only when the ad reports success; skipping the
                        // ad just closes the loader.
                        if (success) {
                          ToastHelper.showDownloadSuccessToast();
                        }
                      }

                      @Override
                      public void onSkip() {
                        PerfectMatchShowSetFragment.this.getHoldingActivity().dismissLoading();
                      }
                    });
              } else {
                this.getHoldingActivity().dismissLoading();
                ToastHelper.showDownloadSuccessToast();
              }
            } else {
              // Saves the image chosen by the new downloadCount; for example, after the first
              // success the count is 1 and leftCardUrl is saved next.
              downloadPicture();
            }
          } else {
            // Any failed save abandons the chain and resets the count, so the next click starts
            // again from the left avatar.
            downloadCount = 0;
            getHoldingActivity().dismissLoading();
            ToastUtils.show(R.string.download_fail);
          }

          break;
        }
    }
  }

  @Override
  protected void initData() {
    // Registered here and unregistered in onDestroy.
    EventManager.register(this);

    contributeManager = UgcRequestManager.getInstance();
    downloadManager = AppConfig.getInstance();
    activity = getActivity();
    contributeList = new ArrayList<>();
    displayList = new ArrayList<>();
    // Both lists must exist before the refresh listener and the adapter use them.
    initRefreshLayout();

    // One span.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    // A single vertical column, so each row spans the full width.
    recyclerView.setLayoutManager(layoutManager);

    contributeAdapter =
        new BaseRecyclerAdapter<ContributeDetailBean>(
            getActivity(), R.layout.perfect_match_set_item, displayList) {
          @Override
          public void convert(ViewHolder holder, final ContributeDetailBean bean, final int position) {
            final RelativeLayout leftSet = holder.getView(R.id.rl_left_set);
            final RelativeLayout rightSet = holder.getView(R.id.rl_right_set);
            ImageView downloadIv = holder.getView(R.id.iv_download);
            View line = holder.getView(R.id.line);

            ContributeDetailBean itemBean = null;
            // Pass 0 fills the left set from contributeList[position * 2] and pass 1 fills the
            // right set from [position * 2 + 1]. Because displayList has n / 2 rows, both indexes
            // stay below n; for example, with 5 items, rows 0 and 1 use items 0 to 3.
            for (int i = 0; i < 2; i++) {
              if (i == 0) {
                if ((position * 2) < contributeList.size()) {
                  itemBean = contributeList.get(position * 2);
                }

                ImageView avatar = leftSet.findViewById(R.id.iv_avatar);
                ImageView card = leftSet.findViewById(R.id.iv_card_bg);
                TextView nickName = leftSet.findViewById(R.id.tv_nickName);
                TextView signature = leftSet.findViewById(R.id.tv_signature);
                int screenW = AndroidUtils.getScreenSize(activity).width;
                int screenH = AndroidUtils.getScreenSize(activity).height;

                ViewGroup.MarginLayoutParams leftSetParams =
                    (ViewGroup.MarginLayoutParams) leftSet.getLayoutParams();
                // Each size is ViewUtils.scaleByWidth of the screen width and a fixed design
                // value; both set containers get the same 325 by 355 design size.
                leftSetParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);
                leftSetParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 355);

                ViewGroup.MarginLayoutParams rightSetParams =
                    (ViewGroup.MarginLayoutParams) rightSet.getLayoutParams();
                rightSetParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);
                rightSetParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 355);

                ViewGroup.MarginLayoutParams cardParams =
                    (ViewGroup.MarginLayoutParams) card.getLayoutParams();
                int height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 180);
                cardParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);
                cardParams.height = height;

                ViewGroup.MarginLayoutParams avatarParams =
                    (ViewGroup.MarginLayoutParams) avatar.getLayoutParams();
                int size = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 90);
                // The avatar's top margin is the card height minus half the avatar size; if the
                // scaled card height were 180 and the avatar 90, the margin would be 135.
                int topMargin = height - (size / 2);
                avatarParams.width = size;
                avatarParams.height = size;
                avatarParams.topMargin = topMargin;

                ViewGroup.MarginLayoutParams nickNameParams =
                    (ViewGroup.MarginLayoutParams) nickName.getLayoutParams();
                nickNameParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 20);

                ViewGroup.MarginLayoutParams signatureParams =
                    (ViewGroup.MarginLayoutParams) signature.getLayoutParams();
                signatureParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 12);

                ViewGroup.MarginLayoutParams lineParams =
                        (ViewGroup.MarginLayoutParams) line.getLayoutParams();
                lineParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 15);
                lineParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);

                ViewGroup.MarginLayoutParams downloadParams =
                    (ViewGroup.MarginLayoutParams) downloadIv.getLayoutParams();
                downloadParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 25);

                if (itemBean != null) {
                  // 加载图片
                  GlideImageLoader.loadUrl(activity, itemBean.getCardThumbUrl(), card);
                  // The card and avatar load from their thumbnail URLs, the avatar through
                  // loadRounded.
                  GlideImageLoader.loadRounded(activity, itemBean.getAvatarThumbUrl(), avatar, 3);
                  nickName.setText(itemBean.getName());
                  signature.setText(itemBean.getMemo());
                }
              } else {
                // Repeats the left pass's layout work, then fills the right set from the odd
                // index.
                int rightPosition = position * 2 + 1;
                if (rightPosition < contributeList.size()) {
                  itemBean = contributeList.get(rightPosition);
                }
                ImageView avatar = rightSet.findViewById(R.id.iv_avatar);
                ImageView card = rightSet.findViewById(R.id.iv_card_bg);
                TextView nickName = rightSet.findViewById(R.id.tv_nickName);
                TextView signature = rightSet.findViewById(R.id.tv_signature);

                int screenW = AndroidUtils.getScreenSize(activity).width;
                int screenH = AndroidUtils.getScreenSize(activity).height;

                ViewGroup.MarginLayoutParams leftSetParams =
                    (ViewGroup.MarginLayoutParams) leftSet.getLayoutParams();
                leftSetParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);
                leftSetParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 355);

                ViewGroup.MarginLayoutParams rightSetParams =
                    (ViewGroup.MarginLayoutParams) rightSet.getLayoutParams();
                rightSetParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);
                rightSetParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 355);

                ViewGroup.MarginLayoutParams cardParams =
                    (ViewGroup.MarginLayoutParams) card.getLayoutParams();
                int height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 180);
                cardParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);
                cardParams.height = height;

                ViewGroup.MarginLayoutParams avatarParams =
                    (ViewGroup.MarginLayoutParams) avatar.getLayoutParams();
                int size = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 90);
                int topMargin = height - (size / 2);
                avatarParams.width = size;
                avatarParams.height = size;
                avatarParams.topMargin = topMargin;

                ViewGroup.MarginLayoutParams nickNameParams =
                    (ViewGroup.MarginLayoutParams) nickName.getLayoutParams();
                nickNameParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 20);

                ViewGroup.MarginLayoutParams signatureParams =
                    (ViewGroup.MarginLayoutParams) signature.getLayoutParams();
                signatureParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 12);

                ViewGroup.MarginLayoutParams lineParams =
                    (ViewGroup.MarginLayoutParams) line.getLayoutParams();
                lineParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 15);
                lineParams.height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 325);

                ViewGroup.MarginLayoutParams downloadParams =
                    (ViewGroup.MarginLayoutParams) downloadIv.getLayoutParams();
                downloadParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenW, 25);

                if (itemBean != null) {
                  // 加载图片
                  GlideImageLoader.loadUrl(activity, itemBean.getCardThumbUrl(), card);
                  GlideImageLoader.loadRounded(activity, itemBean.getAvatarThumbUrl(), avatar, 3);
                  nickName.setText(itemBean.getName());
                  signature.setText(itemBean.getMemo());
                }
              }
            }

            leftSet.setOnClickListener(
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        int temp = position * 2;
                        if (contributeList.get(temp) != null) {
                          // The whole contributeList goes to SetDetailActivity through a static
                          // field. The Bundle carries the tapped item's index within that list
                          // plus the current paging counters.
                          SetDetailActivity.detailItems =
                                  (ArrayList) contributeList;
                          Intent intent = new Intent(activity, SetDetailActivity.class);
                          Bundle bundle = new Bundle();
                          bundle.putString("picture_detail_from_where_type",
                              "picture_set_from_perfect_match");
                          bundle.putInt("picture_detail_position", temp);
                          bundle.putInt("picture_list_start_count", startCount);
                          bundle.putInt("picture_list_max_count", maxCount);
                          intent.putExtras(bundle);
                          IntentUtils.startActivity(activity, intent);
                        }
                      }
                    });

            rightSet.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // The right set maps to the odd index position * 2 + 1.
                    int temp = position * 2 + 1;
                    if (contributeList.get(temp) != null) {
                      SetDetailActivity.detailItems =
                          (ArrayList) contributeList;
                      Intent intent = new Intent(activity, SetDetailActivity.class);
                      Bundle bundle = new Bundle();
                      bundle.putString("picture_detail_from_where_type",
                          "picture_set_from_perfect_match");
                      bundle.putInt("picture_detail_position", temp);
                      bundle.putInt("picture_list_start_count", startCount);
                      bundle.putInt("picture_list_max_count", maxCount);
                      intent.putExtras(bundle);
                      IntentUtils.startActivity(activity, intent);
                    }
                  }
                });

            // Stores both items' avatar and card URLs, then starts the four-step save chain from
            // the current downloadCount, which is 0 unless a chain is already running.
            downloadIv.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // 左一
                    leftAvatarUrl = contributeList.get(position * 2).getAvatar();
                    leftCardUrl = contributeList.get(position * 2).getCard();
                    // 右一
                    rightAvatarUrl = contributeList.get(position * 2 + 1).getAvatar();
                    rightCardUrl = contributeList.get(position * 2 + 1).getCard();
                    downloadPicture();
                  }
                });
          }
        };
    loadMoreAdapter = new LoadMoreAdapter<>(contributeAdapter);
    View footView = new View(getActivity());
    loadMoreAdapter.setLoadMoreView(footView);
    loadMoreAdapter.setOnLoadMoreListener(
        new LoadMoreAdapter.OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            PerfectMatchShowSetFragment.this.loadNextPage();
          }
        });
    recyclerView.setAdapter(loadMoreAdapter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the register call in initData.
    EventManager.unregister(this);
  }
}
