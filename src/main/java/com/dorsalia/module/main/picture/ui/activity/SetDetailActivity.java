/*
 * Shows a swipeable pager of picture-set works taken from the static detailItems list, with the
 * selected page's author, publish time and tags bound underneath. onCreate copies the
 * ContributeDetailBean entries into detailBeans, and the pager adapter holds that same list
 * object, so each page-load handler only appends and notifies. Releasing a touch on the
 * second-to-last page calls loadMoreData, which picks a request by fromWhereType. Results come
 * back through onEventReceived, routed by event type code. A download saves two images of the
 * current set one after the other, counted in downloadClickCount, and then reports success,
 * possibly after an ad.
 */
package com.dorsalia.module.main.picture.ui.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.EncoderFacade;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.ad.banner.BannerUtil;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.ContributeListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.UserDrawingWorkListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.ReportManager;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.picture.ui.fragment.SetDetailFragment;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.DepthPageTransformer;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(11)
public class SetDetailActivity extends BaseActivity implements View.OnClickListener, BaseTitleView.TitleButtonClickListener {
	//intent params
	private String fromWhereType;
	private int listStatus;
	private int contributeId;
	private int sortType;
	/**
	 * Offset of the next page to request, grown by 20 per loaded page. A value of 0 always lets a
	 * request through, even before listMaxCount is known.
	 */
	private int listStartCount;
	/**
	 * Total count reported by the server. Requests stop once listStartCount is no longer below it.
	 */
	private int listMaxCount;
	/**
	 * Index into detailBeans, not into detailItems, once onCreate has remapped it.
	 */
	private int currentPosition;
	private String tagLabel;
	private String searchContent;
	private long authorId;
	private UgcRequestManager pictureRequester;
	private UserManager collectionManager;
	private AppConfig downloadManager;
	/**
	 * The same ArrayList instance is handed to the adapter, so appending here and calling
	 * notifyDataSetChanged is enough to grow the pager.
	 */
	private ArrayList<ContributeDetailBean> detailBeans;
	private ViewPager viewPager;
	private PictureSetPagerAdapter pagerAdapter;
	/**
	 * Which image the next download step saves: 0 saves the card, 1 saves the avatar. It is set
	 * back to 0 after both succeed or after any failure.
	 */
	private int downloadClickCount;
	/**
	 * Set when a page request is started from a touch, and cleared by any event other than the
	 * download result (type 37). This keeps repeated taps on the same page from stacking requests.
	 */
	private boolean loadingMore;

	private ContributeDetailBean currentBean;
	private TextView authorName;
	private ImageView authorPortrait;
	private TextView publishTime;
	private FlowLayout tagsLayout;

	private float touchDownX,touchUpX;

	/**
	 * Filled by the caller before this activity starts. It may hold objects of other types, and
	 * onCreate keeps only the ContributeDetailBean entries.
	 */
	public static List<Object> detailItems;
	
	private void copyToClipboard(String value, int tipId) {
		ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		// Up to Honeycomb the plain-text setter is used. Later versions need a ClipData, here
		// labelled "str". After the copy, a dialog shows the tipId message.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			cmb.setText(value);
		} else {
			ClipData clipData = ClipData.newPlainText("str", value);
			cmb.setPrimaryClip(clipData);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ELFAlertDialog);
		builder.setTitle(getString(R.string.sweet_title));
		builder.setMessage(getString(tipId));
		builder.setPositiveButton(getString(R.string.positive), null);
		builder.create().show();
	}
	
	/**
	 * Runs one step of a two-image save. The result comes back as event 37, whose handler either
	 * calls this again for the second image or finishes the download. The first time ever, only a
	 * hint dialog is shown, and nothing is saved until its button is pressed.
	 */
	private void downloadSet() {
		Logger.logInfo("test_save_set", "contributeDetailBean:" + this.currentBean);
		if (downloadManager.isDownloadFirst()) {
			// The flag is cleared before the dialog appears, so the re-entry from the positive
			// button goes straight to the saving branch.
			downloadManager.clearDownloadFirst();
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ELFAlertDialog);
			builder.setTitle(getString(R.string.sweet_title));
			builder.setMessage(getString(R.string.set_detail_download_hints));
			builder.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					downloadSet();
				}
			});
			builder.show();
		} else {
			showLoading();
			String url = null;
			String fileName = null;
			String prefix = getString(R.string.app_name);
			// With count 0 the card URL is used, and with count 1 the avatar URL. Any other count
			// leaves url null and falls into the failure branch.
			if (this.downloadClickCount == 0) {
				url = this.currentBean.getCard();
				prefix = getString(R.string.app_name);
				fileName = ImageUtils.getFileName(url);
			} else if (this.downloadClickCount == 1) {
				url = this.currentBean.getAvatar();
				prefix = getString(R.string.app_name);
				fileName = ImageUtils.getFileName(url);
			}
			// A missing card or avatar URL, or a URL from which no file name can be derived, ends
			// the whole download as a failure instead of skipping that image.
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(prefix)) {
				String finalName = "elf_set_source" + fileName;
				// The 37 tag makes the saver's result arrive in onEventReceived under that type.
				ImageUtils.saveImageToGallery(url, finalName, prefix, getEventHelper(), 37);
			} else {
				// Resetting the counter means the next tap starts again from the card.
				downloadClickCount = 0;
				this.dismissLoading();
				ToastUtils.show(R.string.download_fail);
				reportDownloadFinish(false);
			}
		}
	}

	/**
	 * 个人上传作品、个人收藏
	 */
	private void onUserWorksLoaded(Event event) {
		UserDrawingWorkListBean workListBean = (UserDrawingWorkListBean) event.data;
		// A failed request posts no bean; the next swipe asks again.
		if (workListBean == null) return;
		// The total is only taken from the first page. Later pages keep the value that page set.
		if (this.listStartCount == 0) {
			this.listMaxCount = workListBean.getLength();
		}
		// Pages are 20 items wide, matching the start..start+19 window in the request methods.
		this.listStartCount += 20;
		List<ContributeDetailBean> list = workListBean.getList();
		PicStyleBean picStyle = workListBean.getPicStyle();
		if (picStyle != null) {
			for (ContributeDetailBean bean : list) {
				bean.initPictureUrl(picStyle);
			}
		}
		this.detailBeans.addAll(list);
		this.pagerAdapter.notifyDataSetChanged();
	}

	private void onPerfectMatchLoaded(Event event) {
		// Unlike the other list handlers, this one sets listMaxCount on every page and appends the
		// list without checking it for null.
		ContributeListBean listBean = (ContributeListBean) event.data;
		if (listBean != null) {
			int maxLength = listBean.getMaxLength();
			listStartCount += 20;
			List<ContributeDetailBean> infoList = listBean.getList();
			PicStyleBean picStyleBean = listBean.getPicStyle();
			if (picStyleBean != null) {
				for (ContributeDetailBean bean : infoList) {
					bean.initPictureUrl(picStyleBean);
				}
			}
			this.listMaxCount = maxLength;
			this.detailBeans.addAll(infoList);
			this.pagerAdapter.notifyDataSetChanged();
		}
	}

	private void onAppListLoaded(Event event) {
		ContributeListBean listBean = (ContributeListBean) event.data;
		if (listBean != null) {
			listMaxCount = listBean.getMaxLength();
			listStartCount += 20;
			List<ContributeDetailBean> infoList = listBean.getList();
			PicStyleBean picStyleBean = listBean.getPicStyle();
			// When the list or the picture style is missing, nothing is appended, but the offset
			// still advances and the adapter is still notified.
			if (infoList != null && picStyleBean != null) {
				for (ContributeDetailBean bean : infoList) {
					bean.initPictureUrl(picStyleBean);
				}
				this.detailBeans.addAll(infoList);
			}
			this.pagerAdapter.notifyDataSetChanged();
		}
	}

	private void onTagListLoaded(Event event) {
		ContributeListBean listBean = (ContributeListBean) event.data;
		if (listBean != null) {
			listMaxCount = listBean.getMaxLength();
			listStartCount += 20;
			List<ContributeDetailBean> infoList = listBean.getList();
			PicStyleBean picStyleBean = listBean.getPicStyle();
			if (infoList != null && picStyleBean != null) {
				for (ContributeDetailBean bean : infoList) {
					bean.initPictureUrl(picStyleBean);
				}
				this.detailBeans.addAll(infoList);
			}
			this.pagerAdapter.notifyDataSetChanged();
		}
	}

	private void onSearchListLoaded(Event event) {
		ContributeListBean listBean = (ContributeListBean) event.data;
		if (listBean != null) {
			listMaxCount = listBean.getMaxLength();
			listStartCount += 20;
			List<ContributeDetailBean> infoList = listBean.getList();
			PicStyleBean picStyleBean = listBean.getPicStyle();
			if (infoList != null && picStyleBean != null) {
				for (ContributeDetailBean bean : infoList) {
					bean.initPictureUrl(picStyleBean);
				}
				this.detailBeans.addAll(infoList);
			}
			this.pagerAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * 用于显示标签
	 */
	private void showTags(List<String> list, FlowLayout layout) {
		// Clears the previous page's tags, because this runs again on every page change.
		layout.removeAllViewsInLayout();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(this.getApplication()).inflate(R.layout.contribute_preview_tags_show_item, layout, false);
			TextView tag = view.findViewById(R.id.tv_tag_text);
			tag.setTextSize(11);
			tag.setTextColor(Color.parseColor("#AAAAAA"));
			// Only the first tag loses its left margin, so the row starts flush with the layout
			// edge.
			if (i == 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tag.getLayoutParams();
				lp.leftMargin = 0;
				tag.setLayoutParams(lp);
			}
			ImageView deleteIcon = view.findViewById(R.id.iv_tag_delete_icon);
			deleteIcon.setVisibility(View.GONE);
			//标签为""
			if (list.get(i).equals("")) {
				tag.setText("");
			} else {
				tag.setText("#" + list.get(i));
			}
			layout.addView(view);
		}
	}

	/**
	 * Looks up the author row and tag views that bindDetail fills. It must run after
	 * setContentView.
	 */
	private void initViews() {
		authorPortrait = findViewById(R.id.im_author_portrait);

		authorName = findViewById(R.id.tv_author_name);

		publishTime = findViewById(R.id.tv_publish_time);
		TextView personPage = findViewById(R.id.tv_link_to_person_page);

		tagsLayout = findViewById(R.id.fl_tags_show);
	}

	/**
	 * 上报设计师作品埋点
	 */
	private void trackPictureEvent(@NonNull String pageTag) {
		// Two kinds are handled: a preview, sent only for lists opened from "picture_set_app", and
		// a download, sent for every source. Each sends a full tracked record plus a second report
		// carrying only a key.
		String pictureType = this.getResources().getString(R.string.title_set);
		if ("pic_detail_preview".equals(pageTag)) {
			if (fromWhereType != null && fromWhereType.equals("picture_set_app")) {
				MonitorTracker tracker = MonitorTracker.Companion.getInstance();
				MonitorType type = MonitorType.PREVIEW;
				MonitorData.Builder builder = new MonitorData.Builder();
				// The id comes from detailBeans at currentPosition, so currentPosition must
				// already point at the shown page.
				builder.setId(String.valueOf(detailBeans.get(currentPosition).getSid()));
				builder.setMapKey("key_pic_detail_preview_type");
				builder.setMapValue(pictureType);
				builder.setReportKey("pic_detail_preview");
				builder.setReportType(MonitorType.PREVIEW.toString().toLowerCase());
				builder.setWorkType(ReportManager.TYPE_SET);
				// Preview records are flagged as app-start reports, while download records further
				// down are not.
				builder.setAppStartReport(true);
				tracker.track(this, type, builder.build());

				MonitorTracker umengTracker = MonitorTracker.Companion.getInstance();
				MonitorData.Builder umengBuilder = new MonitorData.Builder();
				umengBuilder.setReportKey("set_detail_preview");
				umengTracker.reportToUmeng(BaseApplication.getInstance(), umengBuilder.build());
			}
		} else if ("pic_download".equals(pageTag)) {
			MonitorTracker tracker = MonitorTracker.Companion.getInstance();
			MonitorType type = MonitorType.DOWNLOAD;
			MonitorData.Builder builder = new MonitorData.Builder();
			builder.setId(String.valueOf(detailBeans.get(currentPosition).getSid()));
			builder.setMapKey("pic_download_type_key");
			builder.setMapValue(this.getResources().getString(R.string.title_set));
			builder.setReportKey("pic_download");
			builder.setReportType(MonitorType.DOWNLOAD.toString().toLowerCase());
			builder.setWorkType(ReportManager.TYPE_SET);
			builder.setAppStartReport(false);
			tracker.track(this,type, builder.build());

			MonitorTracker umengTracker = MonitorTracker.Companion.getInstance();
			MonitorData.Builder umengBuilder = new MonitorData.Builder();
			umengBuilder.setReportKey("set_detail_download");
			umengTracker.reportToUmeng(BaseApplication.getInstance(), umengBuilder.build());
		}

	}

	/**
	 * The success flag travels as the second key/value pair, next to the set title string.
	 */
	private void reportDownloadFinish(boolean suc) {
		MonitorTracker tracker = MonitorTracker.Companion.getInstance();
		MonitorData.Builder builder = new MonitorData.Builder();
		builder.setMapKey("key_download_pic_finish_type");
		builder.setMapValue(getResources().getString(R.string.title_set));
		builder.setMapKey1("key_download_pic_finish_result");
		builder.setMapValue1(suc);
		builder.setReportKey("pic_download_finish");
		tracker.reportToUmeng(this, builder.build());
	}

	private void requestAppList() {
		// Example: with start 20 and max 45, a request goes out and the window end starts at 39.
		// With start 60 and max 45, nothing is sent.
		if (this.listStartCount == 0 || this.listStartCount < this.listMaxCount) {
			int end = this.listStartCount + 19;
			// The end is passed through CommonUtils.chooseValue together with the start and the
			// total before it is used.
			end = CommonUtils.chooseValue(this.listStartCount, end, this.listMaxCount);
			this.pictureRequester.getHotWorks(2, this.sortType, this.contributeId, new EventCodedBeanCallback(ContributeListBean.class, getEventHelper(), 38), this.listStartCount, end);
		}
	}

	private void requestUserList() {
		if (this.listStartCount == 0 || this.listStartCount < this.listMaxCount) {
			int end = this.listStartCount + 19;
			end = CommonUtils.chooseValue(this.listStartCount, end, this.listMaxCount);
			// All three user-list sources reply with type 329, so one handler serves them. Any
			// other fromWhereType sends nothing.
			if (fromWhereType.equals("picture_collected")) {
				this.collectionManager.getCollectedSetWorks(this.listStartCount, end, new EventCodedBeanCallback(UserDrawingWorkListBean.class, getEventHelper(), 329));
			} else if (fromWhereType.equals("picture_author")) {
				this.pictureRequester.getAuthorSetWorks(this.authorId, this.listStartCount, end, new EventCodedBeanCallback(UserDrawingWorkListBean.class, getEventHelper(), 329));
			} else if (fromWhereType.equals("picture_personal")) {
				this.pictureRequester.getPersonalSetWorks(this.listStatus, new EventCodedBeanCallback<UserDrawingWorkListBean>(UserDrawingWorkListBean.class, getEventHelper(), 329), this.listStartCount, end);
			}
		}
	}

	private void requestPerfectMatchList() {
		if (this.listStartCount == 0 || this.listStartCount < this.listMaxCount) {
			int end = this.listStartCount + 19;
			end = CommonUtils.chooseValue(this.listStartCount, end, this.listMaxCount);
			this.pictureRequester.getPerfectMatchList(2,
                    this.listStartCount,
                    end,
                    new EventCodedBeanCallback(
                        ContributeListBean.class,
                        getEventHelper(),
                        769));
		}
	}

	private void requestSearchList() {
		// A search list with no query never requests further pages.
		if (TextUtils.isEmpty(this.searchContent)) return;
		if (this.listStartCount == 0 || this.listStartCount < this.listMaxCount) {
			int end = this.listStartCount + 19;
			end = CommonUtils.chooseValue(this.listStartCount, end, this.listMaxCount);
			this.pictureRequester.searchWorks(2, this.searchContent, new EventCodedBeanCallback(ContributeListBean.class, getEventHelper(), 372), this.listStartCount, end);
		}
	}

	private void requestTagList() {
		if (this.listStartCount == 0 || this.listStartCount < this.listMaxCount) {
			int end = this.listStartCount + 19;
			end = CommonUtils.chooseValue(this.listStartCount, end, this.listMaxCount);
			this.pictureRequester.getFeatureLabelWorks(2, this.tagLabel, new EventCodedBeanCallback(ContributeListBean.class, getEventHelper(), 375), this.listStartCount, end);
		}
	}

	private void loadMoreData() {
		// Types that are not matched here fall through to requestUserList, which only knows the
		// three user-list sources.
		if (fromWhereType != null) {
			if (fromWhereType.equals("picture_set_app")) {
				requestAppList();
			} else if (fromWhereType.equals("picture_set_for_tag")) {
				requestTagList();
			} else if (fromWhereType.equals("picture_set_search")) {
				requestSearchList();
			} else if (fromWhereType.equals("picture_set_from_perfect_match")) {
				requestPerfectMatchList();
			} else {
				requestUserList();
			}
		}
	}

	private void setupPager(ViewPager viewPager) {
		// Keeps three pages alive on each side of the current one, so the overlapping neighbours
		// below stay drawn.
		viewPager.setOffscreenPageLimit(3);

		// Set the page margin to -22dp so neighbouring pages overlap
		viewPager.setPageMargin(DensityUtils.dpToPx(-22));

		// 去掉子控件的裁剪
		viewPager.setClipChildren(false);

		// 设置翻页效果
		viewPager.setPageTransformer(true, new DepthPageTransformer(1.0F, 0.9F));
	}

	/**
	 * 绑定页面数据
	 */
	private void bindDetail(ContributeDetailBean bean) {
		// create_time is parsed as a long before formatting, so it must hold a plain number.
		GlideImageLoader.load(this, bean.getUser_avatar(), authorPortrait);

		authorName.setText((bean.getUsername())); //作者昵称
		publishTime.setText("发布时间：" + TimeUtils.formatDate(Long.parseLong(bean.getCreate_time()))); //发布时间
		this.showTags(splitLabels(bean.getLabel()), tagsLayout);
	}

	/**
	 * Splits on commas; for example, "cat,dog" gives two tags. The result comes from
	 * Arrays.asList, so it cannot be resized.
	 */
	public List<String> splitLabels(String label) {
		return Arrays.asList(label.split(","));
	}

	private class PageTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The X positions of down and up are stored in the outer fields.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					touchUpX = event.getX();
					// Example: with 20 beans, releasing a touch on position 18 starts the next
					// page load, so the new page arrives before the user reaches the last item.
					if (currentPosition == detailBeans.size() - 2 && !loadingMore) {
						loadingMore = true;
						loadMoreData();
					}
					break;
			}
			// Returning false leaves the swipe to the ViewPager itself.
			return false;
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Updates the shared position and bean first, so tracking and binding read the new
			// page.
			currentPosition = position;
			currentBean = detailBeans.get(position);
			trackPictureEvent("pic_detail_preview");

			bindDetail(currentBean);
		}

		@Override
		public void onPageScrollStateChanged(int state) {}
	}

	/**
	 * Fragments are built from the shared list. FragmentPagerAdapter asks getItem only for
	 * positions it has not yet created.
	 */
	private class PictureSetPagerAdapter extends FragmentPagerAdapter{
		private ArrayList<ContributeDetailBean> detailBeans;

		public PictureSetPagerAdapter(FragmentManager fm, ArrayList<ContributeDetailBean> detailBeans) {
			super(fm);
			this.detailBeans = detailBeans;
		}

		@Override
		public int getCount() {
			return detailBeans.size();
		}

		@Override
		public Fragment getItem(int position) {
			return SetDetailFragment.newInstance(detailBeans.get(position));
		}
	}

	/**
	 * The event is always passed to super first. Returning true then reports every touch as
	 * consumed at the activity level.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				ev.getX();
				break;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// Until a current bean exists, every button is ignored, including back.
		if (currentBean == null) return;
		int id = view.getId();
		if (id == R.id.ic_back) {
			finish();
		} else if (id == R.id.btn_download_use) {
			// Without storage permission, the permission is requested and the tap ends. The user
			// must tap again once it is granted.
			if (!PermissionChecker.checkSdCardPermission(this, true)) {
				PermissionChecker.requestStoragePermission(this);
				return;
			}
			this.trackPictureEvent("pic_download");
			this.downloadSet();
		} else if (id == R.id.btn_copy_NickName) {
			Object tmpO = this.currentBean.getName();
			// Empty or null nickname and signature values are not copied.
			if (!TextUtils.isEmpty((CharSequence)tmpO)) {
				this.copyToClipboard(tmpO.toString(), R.string.copy_nickname_suc);
			}
		} else if (id == R.id.btn_copy_Signature) {
			Object tmpO = this.currentBean.getMemo();
			if (!TextUtils.isEmpty((CharSequence)tmpO)) {
				this.copyToClipboard(tmpO.toString(), R.string.copy_signature_suc);
			}
		}
		// This check is separate from the chain above, so the author link is handled on its own.
		if (id == R.id.tv_link_to_person_page) {
			PersonalCenterActivity.launch(this, String.valueOf(currentBean.getUid()), 4);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//get values from intent
		Intent intent = getIntent();
		// Numeric extras default to -1 when absent.
		this.fromWhereType = intent.getStringExtra("picture_detail_from_where_type");
		this.listStatus = intent.getIntExtra("picture_list_status", -1);
		this.currentPosition = intent.getIntExtra("picture_detail_position", -1);
		this.listStartCount = intent.getIntExtra("picture_list_start_count", -1);
		this.listMaxCount = intent.getIntExtra("picture_list_max_count", -1);
		this.contributeId = intent.getIntExtra("picture_detail_cid", -1);
		this.sortType = intent.getIntExtra("picture_detail_sortType", -1);
		// The author id is read as an int extra and widened to long.
		this.authorId = intent.getIntExtra("picture_list_from_author_id", -1);
		this.tagLabel = intent.getStringExtra("picture_detail_label");
		this.searchContent = intent.getStringExtra("picture_detail_search_content");

		this.pictureRequester = UgcRequestManager.getInstance();
		this.collectionManager = UserManager.getInstance();
		this.downloadManager = AppConfig.getInstance();

		this.detailBeans = new ArrayList<>();
		// With an empty or missing shared list, there is nothing to show and the activity
		// finishes.
		if (detailItems != null && detailItems.size() != 0) {
			// The bean is picked from the unfiltered list, because the position from the intent
			// indexes that list.
			ContributeDetailBean bean = (ContributeDetailBean) detailItems.get(this.currentPosition);
			for (int i = 0; i < detailItems.size(); i++) {
				Object object = detailItems.get(i);
				if (object instanceof ContributeDetailBean) {
					ContributeDetailBean tmpBean = (ContributeDetailBean) object;
					this.detailBeans.add(tmpBean);
				}
			}
			int k;
			// Remaps the position by identity. For example, with detailItems [header, A, B] and
			// position 2, the bean is B; the filtered list is [A, B], so the position becomes 1.
			for (k = 0; k < detailBeans.size(); k++) {
				if (bean == detailBeans.get(k)) {
					this.currentPosition = k;
				}
			}

			//绑定内容视图
			setContentView(R.layout.picture_set_detail_activity);

			initViews();
			viewPager = findViewById(R.id.vp);
			setupPager(viewPager);

			if (detailBeans.size() > 0) {
				pagerAdapter = new PictureSetPagerAdapter(getSupportFragmentManager(), detailBeans);
				viewPager.setAdapter(pagerAdapter);
				// The page is selected before the listener is attached, so no callback fires for
				// it.
				viewPager.setCurrentItem(this.currentPosition);
				bindDetail(detailBeans.get(this.currentPosition));
				PageChangeListener changeListener = new PageChangeListener();
				viewPager.addOnPageChangeListener(changeListener);
				viewPager.setOnTouchListener(new PageTouchListener());
				// Called by hand so that currentBean and the preview tracking are set up for the
				// opening page.
				changeListener.onPageSelected(currentPosition);
			}
		} else {
			// Recreated after the process died, the shared list is gone and there is nothing to show.
			finish();
		}
		//获取当前页bean
		if (this.detailBeans != null && !this.detailBeans.isEmpty())
			if (this.currentPosition < this.detailBeans.size()) {
				// Also guards the path where finish() ran, leaving detailBeans empty and
				// currentBean null.
				this.currentBean = this.detailBeans.get(this.currentPosition);
			}
	}

	@Override
	protected void onDestroy() {
		//调用父类方法
		super.onDestroy();
		// Releases the banner that onDelayedLayout showed.
		BannerUtil.destroy(this);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDelayedLayout() {
		super.onDelayedLayout();
		// The banner only appears when the layout contains a banner container.
		if (findViewById(R.id.bannerContainer) != null) {
			BannerUtil.show(this, (ViewGroup) findViewById(R.id.bannerContainer), "picture-banner");
		}
	}

	@Override
	protected void onEventReceived(Event event) {
		// Type 37 is a download step, not a page result, so it must not reopen page loading.
		if (event.type != 37) loadingMore = false;
		switch (event.type) {
			case 329:
				this.onUserWorksLoaded(event);
				break;
			case 769:
				this.onPerfectMatchLoaded(event);
				break;
			case 38:
				this.onAppListLoaded(event);
				break;
			case 372:
				this.onSearchListLoaded(event);
				break;
			case 375:
				this.onTagListLoaded(event);
				break;
			case 37:
				String url = (String) event.data;
				if (!TextUtils.isEmpty(url)) {
					// The first success moves on to the avatar via downloadSet. The second success
					// finishes the download.
					this.downloadClickCount += 1;
					if (this.downloadClickCount >= 2) {
						this.downloadClickCount = 0;

						// If the ad policy returns a context, the loading view stays until the ad
						// reports a result or a skip.
						AdDisplayContext adDisplayContext = AdPolicyManager.getInstance()
								.showAd("picture_set",
										"download_pic_from_set");
						if (adDisplayContext != null) {
							// A shown ad ends with the success toast, while a skipped one only
							// hides the loading view.
							AdShowHelper.showAdByType(this, adDisplayContext, new AdResultCallback() {
								@Override
								public void onResult(boolean loadSuc) {
									SetDetailActivity.this.dismissLoading();
									ToastHelper.showDownloadSuccessToast();
								}

								@Override
								public void onSkip() {
									SetDetailActivity.this.dismissLoading();
								}
							}, SetDetailActivity.this::setActivityListener);
						} else {
							this.dismissLoading();
							ToastHelper.showDownloadSuccessToast();
						}

						// Success is reported as soon as the ad is requested, without waiting for
						// its result.
						reportDownloadFinish(true);
					} else {
						downloadSet();
					}
				} else {
					// An empty URL from either step ends the whole download as a failure and
					// resets the step counter.
					downloadClickCount = 0;
					this.dismissLoading();
					ToastUtils.show(R.string.download_fail);
					reportDownloadFinish(false);
				}
				break;
		}

	}

	@Override
	protected boolean onRightButtonIntercepted() {
		// Returning true in both branches consumes the title's right button, even when there is no
		// bean to share.
		if (this.currentBean == null) {
			return true;
		} else {
			String card = CommonUtils.extractContentPath(this.currentBean.getCard());
			String name = this.currentBean.getName();
			String returnValue = this.currentBean.getMemo();
			String avatar = CommonUtils.extractContentPath(this.currentBean.getAvatar());
			// The fields are joined with "|" in the order card path, avatar path, name, memo, then
			// encoded into the link's query value.
			String target = TextUtils.join("|", new String[]{card, avatar, name, returnValue});
			String shareContent = EncoderFacade.encodeString(target);
			String shareLink = "http://fs.example/h5/html/setshare.html?in=" + shareContent;
			SharePopup popup = new SharePopup(this);
			popup.setShareText(shareLink, this.currentBean.getCardThumbUrl());
			ToastHelper.showPopupAtBottom(popup, this);
			return true;
		}
	}

	@Override
	protected boolean isImmersionEnabled() {
		// Turns on the immersive layout mode offered by the base activity.
		return true;
	}
}
