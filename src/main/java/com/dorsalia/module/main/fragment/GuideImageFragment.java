/*
 * Shows one full-screen, centre-cropped drawable as a page of a guide sequence. Only the last page
 * (index resMax - 1) also responds to clicks: it opens TabMainActivity and finishes the hosting
 * activity. All values come from the arguments set by newInstance.
 */
package com.dorsalia.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.activity.TabMainActivity;

public class GuideImageFragment extends Fragment {
   private static String ARG_RES_ID = "res_id";
   private static String ARG_RES_INDEX = "res_index";
   private static String ARG_RES_MAX = "res_max";

   public static GuideImageFragment newInstance(int resId, int index, int resMax) {
      GuideImageFragment fragment = new GuideImageFragment();
      Bundle args = new Bundle();
      args.putInt(ARG_RES_ID, resId);
      args.putInt(ARG_RES_INDEX, index);
      args.putInt(ARG_RES_MAX, resMax);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Bundle args = getArguments();
      // Arguments are read without a null check, so the fragment must be created through
      // newInstance.
      int resId = args.getInt(ARG_RES_ID);
      int index = args.getInt(ARG_RES_INDEX);
      int resMax = args.getInt(ARG_RES_MAX);

      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      GlideImageLoader.loadResource(getContext(), resId, imageView);
      // Example: with resMax 3, pages 0 and 1 are plain images and only page 2 reacts to a click.
      if (index == resMax - 1) {
         imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(getActivity(), TabMainActivity.class);
               IntentUtils.startActivity(getActivity(), intent);
               // Finishing the host removes the guide screen, so pressing Back on the main screen
               // does not return to it.
               getActivity().finish();
            }
         });
      }
      return imageView;
   }
}
