/*
 * Previews a couple wallpaper contribution: it binds an image bean to its layout and hosts a child
 * fragment that renders the tag list. newInstance stores the bean and the list in the arguments.
 * On first creation, onActivityCreated binds the bean and adds
 * ContributeCoupleWallpaperPreviewLabelFragment into R.id.container through the child fragment
 * manager. That child fragment then draws the tags and the user info.
 */
package com.dorsalia.module.main.fragment.contribute;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.databinding.ContributeWallpaperPreviewBinding;

import java.util.ArrayList;
import java.util.List;

public class ContributeCoupleWallpaperPreviewFragment extends Fragment {
    private ContributeWallpaperPreviewBinding binding;

    /**
     * labels is cast to ArrayList, so callers must pass an ArrayList or null. Any other List
     * implementation throws ClassCastException here.
     */
    public static ContributeCoupleWallpaperPreviewFragment newInstance(@NonNull ContributeSingleImageBean bean, List<String> labels) {
        ContributeCoupleWallpaperPreviewFragment fragment = new ContributeCoupleWallpaperPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("contribute_couple_single_image_bean", bean);
        bundle.putStringArrayList("contribute_couple_label_list", (ArrayList<String>) labels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContributeSingleImageBean bean = this.getArguments().getParcelable("contribute_couple_single_image_bean");
        if (bean != null) {
            binding.setImageBean(bean);
        }
        ArrayList<String> labels = this.getArguments().getStringArrayList("contribute_couple_label_list");
        // A null list or a saved state (which restores it) adds no label fragment, while an empty
        // list still adds one with no labels.
        if (labels != null && savedInstanceState == null) {
            // The child fragment manager ties the label fragment's lifecycle to this fragment.
            // commit is asynchronous, so the child is attached on a later pass of the manager.
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            ContributeCoupleWallpaperPreviewLabelFragment fragment = ContributeCoupleWallpaperPreviewLabelFragment.newInstance(labels);
            transaction.add(R.id.container, fragment).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout must contain R.id.container for the child transaction in onActivityCreated
        // to find its host view.
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_wallpaper_preview_fragment, container, false);
        return binding.getRoot();
    }
}
