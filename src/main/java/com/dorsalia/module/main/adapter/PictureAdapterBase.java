package com.dorsalia.module.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter whose pages come from getView, list-adapter style: a page destroyed by the pager
 * is kept and handed back to getView as convertView for the next page.
 */
public abstract class PictureAdapterBase extends PagerAdapter {

  private final Deque<View> recycledViews = new ArrayDeque<>();

  public abstract View getView(int position, View convertView, ViewGroup parent);

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View view = getView(position, recycledViews.poll(), container);
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    View view = (View) object;
    container.removeView(view);
    recycledViews.push(view);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }
}
