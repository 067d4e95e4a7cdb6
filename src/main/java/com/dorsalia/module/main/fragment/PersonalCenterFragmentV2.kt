/*
 * Renders the personal center screen: a header with avatar, nickname, id, VIP badge and
 * like/fan/follow counts, plus two four-column grids of configurable entries. onCreate registers
 * with EventManager and caches the event registry and UserManager. Requests made here post their
 * results back as coded events, and onEventMessage routes them: 1031 merges author counts and 1569
 * fills the count labels. Grid contents come from latticeConfig, which initData reads and a sticky
 * AdBase event replaces. The header is recomputed from UserManager in onVisible, in onResume, and
 * on event types 34 and 81.
 */
package com.dorsalia.module.main.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity
import com.dorsalia.module.main.activity.setting.SettingActivity
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity
import com.dorsalia.module.main.ad.AdBase
import com.dorsalia.module.main.ad.IndexAdManager
import com.dorsalia.module.main.ad.PersonalCenterEntryManager
import com.dorsalia.module.main.adapter.GridItemAdapter
import com.dorsalia.module.main.bean.ad.PersonalCenterIconEntryLatticeBean
import com.dorsalia.module.main.bean.user.AuthorDetailBean
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean
import com.dorsalia.module.main.bean.user.PersonalCenterUserBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.setVisible
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.view.round.RCImageView
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lateinit fields are assigned in onCreate (eventBus, elfUserManager), initView (bgMask,
 * copyIv) and initData (latticeConfig). Any method that reads one of them must run after its
 * assignment.
 */
class PersonalCenterFragmentV2 : BaseLazyFragment {
  /**
   * Holds the same object as eventRegistry, captured in onCreate. Callbacks built with it deliver
   * their responses to onEventMessage.
   */
  private lateinit var eventBus: EventDispatcher
  /**
   * Reloaded from UserManager before most uses. updateAuthorCounts writes the follow counts into
   * it.
   */
  private lateinit var userInfo: NewElfUserInfoDetailBean
  private lateinit var elfUserManager: UserManager
  /**
   * Nullable because the adapters are created only in initData. The config handler uses ?. on
   * them, so a config event that arrives earlier only replaces latticeConfig.
   */
  private var softwareAdapter: GridItemAdapter? = null
  private var followUsAdapter: GridItemAdapter? = null

  /**
   * Backs both grids: the software list feeds softwareAdapter and the watching list feeds
   * followUsAdapter.
   */
  private lateinit var latticeConfig: PersonalCenterIconEntryLatticeBean
  /**
   * Overlay on the header background, shown only while a custom background image is loaded.
   */
  private lateinit var bgMask: ImageView
  /**
   * Copy-id button, visible only in the logged-in header.
   */
  private lateinit var copyIv: ImageView

  constructor() : super()

  // region private

  private fun loadIcon(icon: String, view: ImageView) {
    // A value starting with "http" is loaded from the network. Any other value is treated as a
    // drawable name and resolved in this app's package.
    if (icon.startsWith("http")) {
      GlideImageLoader.loadUrl(requireActivity(), icon, view)
    } else {
      view.setImageResource(
          resources.getIdentifier(
              icon,
              "drawable",
              requireActivity().packageName
          )
      )
    }
  }

  /**
   * Requests author detail for the current uid. The response comes back as event type 1031, which
   * updateAuthorCounts handles.
   */
  private fun fetchUserInfo() {
    userInfo = elfUserManager.userInfo
    val uid = userInfo.uid.toString()
    elfUserManager.fetchAuthorDetail(
        uid,
        EventCodedBeanCallback(AuthorDetailBean::class.java, eventBus, 1031)
    )
  }

  /**
   * Resets the header to the no-user look: placeholder avatar, default group shown instead of the
   * user group, mask and copy button hidden, and the bundled background.
   */
  private fun showLoggedOutState() {
    rootView.findViewById<RCImageView>(R.id.iv_avatar).setImageResource(R.drawable.personal_center_icon_no_landed)
    requireView().findViewById<Group>(R.id.group_user).visibility = View.GONE
    requireView().findViewById<Group>(R.id.group_default).visibility = View.VISIBLE
    bgMask.gone()
    copyIv.gone()
    requireView().findViewById<ImageView>(R.id.iv_header_bg).setImageResource(R.drawable.personal_center_default_bg)
  }

  private fun handleRefreshEvent(e: Event?) {
    // Reached through event type 1029. A null event triggers no request.
    if (null != e) fetchUserInfo()
  }

  /**
   * Redraws the whole logged-in header from UserManager. synchronized(this) keeps concurrent
   * callers from interleaving their view updates.
   */
  fun refreshUserViews() {
    synchronized(this) {
      userInfo = elfUserManager.userInfo
      val tvNick = requireView().findViewById<TextView>(R.id.tv_nick)
      tvNick.text = userInfo.nickName
      // Nicknames longer than 7 characters use the smaller size. For example, an 8-character name
      // gets 16f and a 7-character name gets 22f.
      if (userInfo.nickName.length > 7) tvNick.textSize = 16f else tvNick.textSize = 22f
      requireView().findViewById<Group>(R.id.group_user).visibility = View.VISIBLE
      requireView().findViewById<Group>(R.id.group_default).visibility = View.GONE
      requireView().findViewById<TextView>(R.id.tv_id).text = userInfo.uid
      copyIv.visible()
      // The VIP state is read from the UserManager singleton, not from userInfo.
      if (UserManager.getInstance().isVip) {
        requireView().findViewById<ImageView>(R.id.iv_vip).setImageResource(R.drawable.ic_vip_v2)
      } else {
        requireView().findViewById<ImageView>(R.id.iv_vip).setImageResource(R.drawable.ic_no_vip_v2)
      }
      val avatar = userInfo.avatarUrl
      val bg = userInfo.bgUrl
      // An empty avatar URL leaves whatever image the view already shows.
      if (!StringUtils2.isEmpty(avatar)) {
        GlideImageLoader.loadRounded(
            requireActivity(),
            avatar,
            requireView().findViewById(R.id.iv_avatar),
            0
        )
      }
      // A background is used only when it is non-empty, not the literal "null", and does not start
      // with "default". For example, "default_2" falls back to the bundled image and hides the
      // mask.
      if (!StringUtils2.isEmpty(bg) && "null" != bg && !bg.startsWith("default")) {
        bgMask.visible()
        GlideImageLoader.loadUrl(
            requireActivity(),
            bg,
            requireView().findViewById(R.id.iv_header_bg)
        )
      } else {
        bgMask.gone()
        requireView().findViewById<ImageView>(R.id.iv_header_bg)
            .setImageResource(R.drawable.personal_center_default_bg)
      }
      // 作品点赞数/被关注数
      val cb = EventCodedBeanCallback(PersonalCenterUserBean::class.java, eventRegistry, 1569)
      // Requests page 1 of the user page. The callback posts event type 1569 on eventRegistry, and
      // onEventMessage copies the three counts into the labels. Each redraw sends this request
      // again.
      UgcRequestManager.getInstance().getUserPage(cb, userInfo.uid, 1)
    }
  }

  /**
   * Maps each watching entry's title to its icon in list order. Duplicate titles keep only the
   * later icon, so the map can be shorter than the list. The !! throws if the list, a title or an
   * icon is null.
   */
  private fun buildWatchingMap(): Map<String, String> {
    return latticeConfig
        .watching!!
        .map { it.title!! to it.icon!! }
        .toMap()
        .toMutableMap()
  }

  /**
   * Same conversion for the software list, with the same null and duplicate-title behaviour.
   */
  private fun buildSoftwareMap(): Map<String, String> {
    return latticeConfig
        .software!!
        .map { it.title!! to it.icon!! }
        .toMap()
        .toMutableMap()
  }

  /**
   * Copies follow_count and follower_count from the author detail into the cached user info, then
   * redraws the header. The redraw also issues a fresh 1569 request.
   */
  private fun updateAuthorCounts(event: Event) {
    val info = event.data as AuthorDetailBean
    userInfo = elfUserManager.userInfo
    userInfo.follow_count = info.follow_count
    userInfo.follower_count = info.follower_count
    refreshUserViews()
  }

  /**
   * Shows the badge when the installed version code is below the configured vc. For example, 120
   * against 125 shows it. With no version config, the badge visibility is left unchanged.
   */
  private fun updateNewBadge(hasNewView: ImageView) {
    CommonUtils.getVersionName(requireActivity())
    val versionBean = AppConfig.getInstance()
        .versionUpdate
    if (versionBean != null) {
      val versionCode = CommonUtils.getVersionCode(requireActivity())
      val hasNew = versionCode < versionBean.vc
      hasNewView.setVisible(hasNew)
    }
  }

  // endregion

  override fun getLayoutId(): Int {
    return R.layout.fragment_personal_center_fragment_v2
  }

  override fun initView(savedInstanceState: Bundle?) {
    // Both views are bound here, so this must run before any call to showLoggedOutState or
    // refreshUserViews, which touch them.
    bgMask = findViewSafe(R.id.iv_header_bg_mask) as ImageView
    copyIv = findViewSafe(R.id.copy_id_iv) as ImageView
    copyIv.setOnClickListener {
      // Copies the text currently in tv_id, which refreshUserViews sets to the uid.
      AndroidUtils.copyToClipboard(
          holdingActivity,
          "author_uid",
          requireView().findViewById<TextView>(R.id.tv_id).text
      )
      ToastUtils.show("小妖精ID已复制")
    }
  }

  override fun onEventMessage(event: Event) {
    super.onEventMessage(event)
    // 1031 and 1569 are responses to requests made in this class. 1029 re-fetches author detail,
    // and 34 or 81 redraw the header.
    when (event.type) {
      34,
      81 -> refreshUserViews()

      1031 -> updateAuthorCounts(event)

      1569 -> {
        // A null payload leaves the three counts unchanged.
        val data = event.data as PersonalCenterUserBean?
        data?.let {
          requireView().findViewById<TextView>(R.id.tv_praise_count).text = it.workBeenLikeCount.toString()
          requireView().findViewById<TextView>(R.id.tv_fan_count).text = it.beenFollowCount.toString()
          requireView().findViewById<TextView>(R.id.tv_follow_count).text = it.followCount.toString()
        }
      }

      1029 -> handleRefreshEvent(event)
    }
  }

  override fun onVisible() {
    super.onVisible()
    // Runs each time the fragment becomes visible, choosing between the logged-out and logged-in
    // header.
    val userInfo = elfUserManager.userInfo
    if (userInfo == null) {
      showLoggedOutState()
    } else {
      refreshUserViews()
    }
  }

  override fun initData() {
    // The !! throws if the entry config has no lattice section.
    latticeConfig = PersonalCenterEntryManager.getInstance().getEntryConfig().lattice!!
    softwareAdapter = GridItemAdapter(buildSoftwareMap()).apply {
      // The map is rebuilt on every bind, so each cell reflects the latest latticeConfig. The
      // guard below skips positions past the map's size.
      setConvert { view, position ->
        if (position >= buildSoftwareMap().size) return@setConvert
        val iconValue = buildSoftwareMap().values.elementAt(position)
        loadIcon(iconValue, view.findViewById(R.id.iv_icon))

        val tvValue = buildSoftwareMap().keys.elementAt(position)
        view.findViewById<TextView>(R.id.tv_text).text = tvValue
        // Only the entry with this exact title gets the update badge check.
        if (tvValue == "检查更新") {
          updateNewBadge(view.findViewById(R.id.iv_has_new))
        }

        // The click looks up the entry by position in the software list itself, not in the map.
        view.setOnClickListener {
          PersonalCenterEntryManager
              .getInstance()
              .onEntryClick(latticeConfig.software!![position], requireActivity(), position)
        }

      }
    }

    requireView().findViewById<RecyclerView>(R.id.recyclerView_software_service).apply {
      adapter = softwareAdapter
      // Four columns per row. The decoration adds 25dp of top offset for layout positions above 3,
      // which is every row after the first. For example, position 4 opens row two and gets the
      // offset.
      layoutManager = GridLayoutManager(this.context, 4)
      isNestedScrollingEnabled = false
      addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
          if (parent.getChildLayoutPosition(view) > 3)
            outRect.top = +AutoSizeUtils.dp2px(requireContext(), 25f)
        }
      })
    }

    // Same binding pattern for the watching list, without the badge.
    followUsAdapter = GridItemAdapter(buildWatchingMap()).apply {
      setConvert { view, position ->
        if (position >= buildWatchingMap().size) return@setConvert
        val iconValue = buildWatchingMap().values.elementAt(position)
        loadIcon(iconValue, view.findViewById(R.id.iv_icon))
        view.findViewById<TextView>(R.id.tv_text).text =
            buildWatchingMap().keys.elementAt(position)
        view.setOnClickListener {
          PersonalCenterEntryManager
              .getInstance()
              .onEntryClick(latticeConfig.watching!![position], requireActivity(), position)
        }
      }
    }
    requireView().findViewById<RecyclerView>(R.id.recyclerView_follow_us).apply {
      adapter = followUsAdapter
      layoutManager = GridLayoutManager(this.context, 4)
      isNestedScrollingEnabled = false
      addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
          if (parent.getChildLayoutPosition(view) > 3)
            outRect.top = +AutoSizeUtils.dp2px(requireContext(), 25f)
        }
      })
    }

    IndexAdManager.getInstance()
    // The logged-in header is drawn here. The logged-out look comes from onVisible and onResume.
    if (!elfUserManager.isLoggedOut) {
      refreshUserViews()
    }

    // The avatar, tip, nickname and memo all open profile editing, and only when ensureLoggedIn
    // returns true.
    requireView().findViewById<RCImageView>(R.id.iv_avatar).setOnClickListener {
      if (elfUserManager.ensureLoggedIn(requireActivity())) PersonalDataEditActivity.startActivity(
          requireActivity(),
          true,
          "个人信息"
      )
    }
    requireView().findViewById<TextView>(R.id.tv_nick_tip).setOnClickListener {
      if (elfUserManager.ensureLoggedIn(requireActivity())) PersonalDataEditActivity.startActivity(
          requireActivity(),
          true,
          "个人信息"
      )
    }
    requireView().findViewById<TextView>(R.id.tv_nick).setOnClickListener {
      if (elfUserManager.ensureLoggedIn(requireActivity())) PersonalDataEditActivity.startActivity(
          requireActivity(),
          true,
          "个人信息"
      )
    }
    requireView().findViewById<TextView>(R.id.tv_memo).setOnClickListener {
      if (elfUserManager.ensureLoggedIn(requireActivity())) PersonalDataEditActivity.startActivity(
          requireActivity(),
          true,
          "个人信息"
      )
    }
    // Settings opens with no login check.
    requireView().findViewById<ImageView>(R.id.iv_header_setting).setOnClickListener {
      IntentUtils.startActivity(
          requireActivity(),
          Intent(requireActivity(), SettingActivity::class.java)
      )
    }
    // The membership payment screen requires login.
    requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener {
      if (elfUserManager.ensureLoggedIn(requireActivity())) startActivity(
          Intent(requireActivity(), MembershipPaymentActivity::class.java)
      )
    }
    requireView().findViewById<TextView>(R.id.tv_test).setOnClickListener { }
    // Opens the personal center with the cached uid and -1, with no login check.
    requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener {
      PersonalCenterActivity.launch(
          requireContext(),
          userInfo.uid,
          -1
      )
    }
    // A header tap also opens the personal center, but only after ensureLoggedIn succeeds.
    requireView().findViewById<ConstraintLayout>(R.id.cl_header).setOnClickListener {
      if (elfUserManager.ensureLoggedIn(requireActivity())) {
        PersonalCenterActivity.launch(
            requireContext(),
            userInfo.uid,
            -1
        )
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The isRegistered guard is needed because onViewCreated also registers. After onDestroyView
    // unregisters, a recreated view registers again there.
    if (!EventManager.isRegistered(this)) EventManager.register(this)
    eventBus = eventRegistry
    elfUserManager = UserManager.getInstance()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    EventManager.unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // With no user on resume, the header falls back to the logged-out look.
    if (elfUserManager.userInfo == null) showLoggedOutState()
  }

  /**
   * Because the subscription is sticky, the last posted config event is also delivered on
   * registration. Events that are not AdBase are ignored. Otherwise both adapters get rebuilt maps
   * and redraw.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onUpdatePersonalCenterConfigEvent(event: Event) {
    if (event !is AdBase) {
      return
    }
    val config = PersonalCenterEntryManager.getInstance().config
    // The !! throws if the manager has no config or the config has no lattice.
    latticeConfig = config!!.lattice!!
    followUsAdapter?.dataMap = buildWatchingMap()
    softwareAdapter?.dataMap = buildSoftwareMap()
    followUsAdapter?.notifyDataSetChanged()
    softwareAdapter?.notifyDataSetChanged()
    EventManager.getSticky(AdBase::class.java)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (!EventManager.isRegistered(this)) EventManager.register(this)
    // Sets the spacer's top margin to the status bar height so the header starts below the status
    // bar.
    requireView().findViewById<View>(R.id.vv_status_height)
        .layoutParams.also {
          (it as ConstraintLayout.LayoutParams).topMargin = ViewUtils.getStatusBarHeight()
        }
  }

  fun startActivity(clazz: Class<*>) {
    // Starts the given activity class with a plain intent from this fragment's context.
    startActivity(Intent(context, clazz))
  }

  companion object {
    @JvmStatic
    fun newInstance(): PersonalCenterFragmentV2 {
      return PersonalCenterFragmentV2()
    }
  }
}
