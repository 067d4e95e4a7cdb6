/*
 * Shows a full-screen popup listing apps in a RecyclerView grouped by pinyin, with a letter
 * sidebar for jumping to a group. The views and adapter are set up in initContentView, and
 * setAppList then refills the shared list and refreshes the adapter. Picking a row hands its
 * AppInfo to the caller's listener, shows a toast with the app name and closes the popup.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.custom.BaseLottieItem;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.view.cnPinyin.CNPinyin;
import com.dorsalia.module.main.view.cnPinyin.CharIndexView;
import com.dorsalia.module.main.view.cnPinyin.PinyinItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BindAppPop extends BasePopup implements View.OnClickListener {

  private CharIndexView charIndexView;
  private TextView indexHint;
  private BaseLottieItem adapter;
  /**
   * The adapter is given this same list object, so setAppList changes it in place rather than
   * reassigning it.
   */
  private List<CNPinyin<AppInfo>> appInfos = new ArrayList<>();
  private AppSelectListener listener;
  private ImageView closeButton;
  private Context context;
  private LinearLayout loadingView;

  public BindAppPop(Context context, AppSelectListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
  }

  @Override
  protected void setupPopup() {
    setLayout(R.layout.bind_app_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setDefaultTouchEnabled(false);
    setDimBackground(false);
  }

  @Override
  protected void initContentView(final View root) {
    setAnimationStyle(R.style.PopupAnimation);
    closeButton = root.findViewById(R.id.iv_close);
    loadingView = root.findViewById(R.id.ll_loading_view);
    charIndexView = root.findViewById(R.id.iv_main);
    indexHint = root.findViewById(R.id.tv_index);
    closeButton.setOnClickListener(this);
    final RecyclerView rv = root.findViewById(R.id.recyclerView);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    rv.setLayoutManager(layoutManager);
    adapter = new BaseLottieItem(appInfos);
    rv.setAdapter(adapter);
    rv.addItemDecoration(new PinyinItemDecoration(adapter));
    adapter.setOnSelectOneListener(new BaseLottieItem.OnSelectOneListener() {
      @Override
      public void onItemSelected(int j) {
        // Index j is looked up in appInfos, so it has to match the adapter's row order over this
        // list.
        listener.onAppSelected(appInfos.get(j).data);
        Toast.makeText(context, context.getString(R.string.custom_bind_app, appInfos.get(j).data.name), Toast.LENGTH_LONG).show();
        dismiss();
      }
    });
    charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
      @Override
      public void onIndexChanged(String character) {
        // A null character hides the floating letter hint; any other value shows it with that
        // text.
        if (character == null) {
          indexHint.setVisibility(View.INVISIBLE);
        } else {
          indexHint.setVisibility(View.VISIBLE);
          indexHint.setText(character);
        }
      }

      @Override
      public void onCharSelected(char character) {
        // Scans in list order and stops at the first entry whose leading character matches;
        // setAppList sorts the list beforehand, so the match is the earliest in that order. A
        // non-letter leading character is folded into '#', so an entry starting with '3' matches a
        // '#' tap.
        for (int j = 0; j < appInfos.size(); j++) {
          char pinyin = appInfos.get(j).getFirstChar();
          if (!String.valueOf(pinyin).matches("[a-zA-Z]+")) {
            pinyin = '#';
          }
          if (pinyin == character) {
            // Offset 0 puts the matched row at the top edge rather than just scrolling it into
            // view.
            layoutManager.scrollToPositionWithOffset(j, 0);
            return;
          }
        }
      }
    });
  }

  /**
   * Call only after initContentView, since loadingView is assigned there. Collections.sort
   * reorders the caller's list itself, and a null list leaves the popup empty.
   */
  public void setAppList(List<CNPinyin<AppInfo>> appList) {
    appInfos.clear();
    if(appList!=null){
      Collections.sort(appList);
      appInfos.addAll(appList);
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    if (v == closeButton) {
      dismiss();
    }
  }

  public interface AppSelectListener {
    void onAppSelected(AppInfo info);
  }

}
