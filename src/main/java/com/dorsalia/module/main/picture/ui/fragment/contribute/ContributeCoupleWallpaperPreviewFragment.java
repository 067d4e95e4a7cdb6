/*
 * Previews a single-image wallpaper contribution and nests the label preview inside it.
 * onActivityCreated binds the image bean from the arguments. It then adds a
 * ContributeCouplePreviewLabelFragment holding the label list, through the child fragment manager,
 * into the view with id container. Child fragments come back with their parent on recreation,
 * which is why the add is skipped when saved state exists.
 */
package com.dorsalia.module.main.picture.ui.fragment.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.databinding.ContributeCoupleWallpaperPreviewFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献对对联制作界面(壁纸预览)
 *
 */

public class ContributeCoupleWallpaperPreviewFragment extends Fragment {

    private ContributeCoupleWallpaperPreviewFragmentBinding binding;

    @NonNull
    public static ContributeCoupleWallpaperPreviewFragment newInstance(@NonNull ContributeSingleImageBean contributeSingleImageBean, List<String> labels) {
        ContributeCoupleWallpaperPreviewFragment fragment = new ContributeCoupleWallpaperPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("contribute_couple_single_image_bean", contributeSingleImageBean);
        bundle.putStringArrayList("contribute_couple_label_list", (ArrayList<String>) labels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //图像素材
        ContributeSingleImageBean wallpaperBean = getArguments().getParcelable("contribute_couple_single_image_bean");
        if (wallpaperBean != null) {
            binding.setSingleImage(wallpaperBean);
        }
        //标签
        ArrayList<String> labels = getArguments().getStringArrayList("contribute_couple_label_list");
        // The label fragment is added only when a list was passed and no saved state restores it.
        // An empty list still adds it, and it shows no labels.
        if (labels != null && savedInstanceState == null) {
            // The child manager ties the label fragment to this fragment's lifecycle and state. It
            // also places it in the container view inside this fragment's own layout.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ContributeCouplePreviewLabelFragment fragment = ContributeCouplePreviewLabelFragment.newInstance(labels);
            ft.add(R.id.container, fragment).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_wallpaper_preview_fragment, container, false);
        return binding.getRoot();
    }
}
