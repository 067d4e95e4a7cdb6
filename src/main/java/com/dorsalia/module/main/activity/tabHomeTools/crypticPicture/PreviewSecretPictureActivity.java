/*
 * Shows a pager of three sample pictures and starts CrypticPictureActivity with the cryptic_type
 * that matches the current page when the make button is clicked. onContentReady sizes the pager,
 * forwards touches from its container and loads the pictures, while onPageSelected keeps
 * currentPage up to date for the click. Tapping a page switches every page built so far between a
 * white and a black background.
 */
package com.dorsalia.module.main.activity.tabHomeTools.crypticPicture;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.graphics.CachedColor;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.PictureAdapterBase;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.view.ClipViewPager;
import com.dorsalia.module.main.view.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class PreviewSecretPictureActivity extends BaseActivity implements View.OnClickListener
{
  private ClipViewPager viewPager;
  private RelativeLayout pageContainer;
  private FragmentManager fragmentManager;
  private PreviewPagerAdapter adapter;

  /**
   * currentPage follows onPageSelected and chooses the cryptic_type in onClick.
   */
  private int screenWidth, currentPage;

  /**
   * Only ever WHITE or BLACK, switched by toggleBackgroundStyle.
   */
  private CachedColor backgroundStyle = CachedColor.WHITE;

  /**
   * applyBackgroundStyle updates the background of every view in this list.
   */
  private List<ImageView> imageViews = new ArrayList<>();

  /**
   * List order sets page order, and onClick maps pages 0, 1 and 2 to types 3, 1 and 2.
   */
  @TargetApi(Build.VERSION_CODES.DONUT)
  private void loadDefaultPictures()
  {
    List<Integer> pictures = new ArrayList<>();

    pictures.add(R.drawable.secret_default_text_picture);
    pictures.add(R.drawable.secret_default_mix_picture);
    pictures.add(R.drawable.secret_default_leftright_picture);

    adapter.setPictures(pictures);
  }

  private void toggleBackgroundStyle()
  {
    if (backgroundStyle == CachedColor.WHITE)
    {
      applyBackgroundStyle(CachedColor.BLACK);
    }
    else
    {
      applyBackgroundStyle(CachedColor.WHITE);
    }
  }

  private void applyBackgroundStyle(CachedColor color)
  {
    backgroundStyle = color;

    // Every page built so far changes right away. Pages built later take the style from getView.
    for (ImageView imageView : imageViews)
    {
      imageView.setBackgroundColor(backgroundStyle.color);
    }
  }

  @Override
  public void onClick(View v)
  {
    int viewId = v.getId();

    Intent secrectIntent = new Intent(this, CrypticPictureActivity.class);

    if (viewId == R.id.make)
    {
      switch (currentPage)
      {
        case 0:
          secrectIntent.putExtra("cryptic_type", 3);
          break;
        case 1:
          secrectIntent.putExtra("cryptic_type", 1);
          break;
        case 2:
          secrectIntent.putExtra("cryptic_type", 2);
          break;
      }
    }

    startActivity(secrectIntent);
  }

  /**
   * Builds one ImageView per page from the stored drawable ids.
   */
  public class PreviewPagerAdapter extends PictureAdapterBase
  {
    private final List<Integer> pictureIds = new ArrayList<>();

    private final Context context;

    public PreviewPagerAdapter(Context context)
    {
      this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ImageView imageView;

      // A reused view gets its image, tag, color and click listener set again, so nothing from its
      // last position carries over.
      if (convertView == null)
      {
        imageView = new ImageView(context);
      }
      else
      {
        imageView = (ImageView) convertView;
      }

      imageView.setTag(position);

      imageView.setImageResource(pictureIds.get(position));

      imageView.setBackgroundColor(backgroundStyle.color);

      imageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          toggleBackgroundStyle();
        }
      });

      // Registers the view so applyBackgroundStyle recolors it.
      imageViews.add(imageView);

      return imageView;
    }

    /**
     * Adds the ids after any already held and refreshes the pager.
     */
    public void setPictures(List<Integer> pictures)
    {
      pictureIds.addAll(pictures);

      notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
      return pictureIds.size();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.preview_secret_picture_activity_context);

    currentPage = 0;

    fragmentManager = getSupportFragmentManager();

    fragmentManager.beginTransaction();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @TargetApi(Build.VERSION_CODES.DONUT)
  @Override
  public void onContentReady()
  {
    super.onContentReady();

    findViewById(R.id.make).setOnClickListener(this);

    Size size = AndroidUtils.getScreenSize(this);

    final int height = size.height;
    screenWidth = size.width;

    // The pager is a square at 80% of the screen width, placed 30% of the width from the top; for
    // example, on a 1080 px wide screen that is 864 px, with a 324 px top margin.
    int pictureSize = (int) (screenWidth * 0.8);

    viewPager = findViewById(R.id.viewpager);

    viewPager.setPageTransformer(true, new DepthPageTransformer(1.0f, 0.9f));

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
    params.setMargins(0, (int) (screenWidth * 0.3f), 0, 0);
    params.width = pictureSize;
    params.height = pictureSize;
    viewPager.setLayoutParams(params);

    pageContainer = findViewById(R.id.page_container);

    // Touches around the pager still scroll it
    pageContainer.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        // Returns the pager's own answer, so touches it does not take are not consumed.
        return viewPager.dispatchTouchEvent(event);
      }
    });

    adapter = new PreviewPagerAdapter(this);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {

      }

      @Override
      public void onPageSelected(int position)
      {
        currentPage = position;
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {

      }
    });

    viewPager.setAdapter(adapter);
    // Keeps up to three pages alive on each side, so all three samples stay built and are
    // recolored together.
    viewPager.setOffscreenPageLimit(3);

    // Runs after setAdapter, so notifyDataSetChanged refreshes a pager that already holds the
    // adapter.
    loadDefaultPictures();
  }

  @Override
  protected void onDelayedLayout()
  {
    super.onDelayedLayout();
  }
}
