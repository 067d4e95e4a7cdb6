/*
 * Renders a list of tags as "#"-prefixed items in a flow layout, next to the current user's info.
 * newInstance stores the list in the arguments. onActivityCreated binds the user info, caches the
 * flow layout and the list in fields, then calls addLabelViews, which reads both fields. That
 * makes the order of those steps required.
 */
package com.dorsalia.module.main.fragment.contribute;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.databinding.ContributeLabelFlowBinding;
import com.dorsalia.module.main.databinding.ContributeLabelItemBinding;
import com.dorsalia.module.main.manager.ElfUserManager;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ContributeCoupleWallpaperPreviewLabelFragment extends Fragment {
    private ContributeLabelFlowBinding binding;
    /**
     * Both fields stay null until onActivityCreated assigns them, so addLabelViews must not run
     * earlier.
     */
    private FlowLayout labelFlow;
    private List<String> labels;

    public static ContributeCoupleWallpaperPreviewLabelFragment newInstance(ArrayList<String> labels) {
        ContributeCoupleWallpaperPreviewLabelFragment fragment = new ContributeCoupleWallpaperPreviewLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("contribute_couple_label_list", labels);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the flow layout, then inflates one item per label, so a repeated call replaces the
     * items instead of duplicating them. For example, ["sunset", "beach"] yields two children
     * labelled "#sunset" and "#beach". labels must be non-null; the parent adds this fragment only
     * with a non-null list.
     */
    private void addLabelViews() {
        labelFlow.removeAllViewsInLayout();
        for (int i = 0; i < labels.size(); i++) {
            // Inflating with labelFlow as parent but without attaching gives each item layout
            // params from the flow layout, while addView below does the actual attach.
            ContributeLabelItemBinding labelBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.contribute_couple_preview_label_flow_layout, labelFlow, false);
            View view = labelBinding.getRoot();
            labelBinding.setLabel("#" + labels.get(i));
            labelFlow.addView(view);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewElfUserInfoDetailBean userBean = ElfUserManager.getInstance().getUserInfo();
        if (userBean != null) {
            binding.setUserInfo(userBean);
        }
        labelFlow = binding.labelFlowLayout;
        // The list is read before addLabelViews because that method iterates this field.
        labels = getArguments().getStringArrayList("contribute_couple_label_list");
        addLabelViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide labelFlowLayout, which onActivityCreated caches as the target
        // for the tag items.
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_preview_wallpaper_label_fragment, container, false);
        return binding.getRoot();
    }
}
