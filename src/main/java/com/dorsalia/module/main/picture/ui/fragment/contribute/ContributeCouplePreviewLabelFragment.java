/*
 * Displays a read-only preview of contributed labels. The list given to newInstance is read back
 * from the arguments in onActivityCreated, and each entry becomes a chip in a flow layout with a
 * hash sign in front. The current user's info from UserManager is bound alongside it when present.
 * The chips have no remove action, and the list is not changed.
 */
package com.dorsalia.module.main.picture.ui.fragment.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewLabelFlowLayoutBinding;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewWallpaperLabelFragmentBinding;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献对对联制作界面(预览标签)
 *
 */

public class ContributeCouplePreviewLabelFragment extends Fragment {
    private ContributeCouplePreviewWallpaperLabelFragmentBinding binding;
    private FlowLayout flowLayout;
    private List<String> labels;

    /**
     * The arguments key matches the one the wallpaper preview uses for its own label list.
     */
    public static ContributeCouplePreviewLabelFragment newInstance(ArrayList<String> labels) {
        ContributeCouplePreviewLabelFragment f = new ContributeCouplePreviewLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("contribute_couple_label_list", labels);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Clears the existing chips and inflates one per label; for example, the label sea is shown as
     * #sea. Expects labels to be non-null, which the wallpaper preview checks before it creates
     * this fragment.
     */
    private void refreshLabels() {
        flowLayout.removeAllViewsInLayout();
        for (int i = 0; i < labels.size(); i++) {
            ContributeCouplePreviewLabelFlowLayoutBinding labelBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.contribute_couple_preview_label_flow_layout, flowLayout, false);
            View tagView = labelBinding.getRoot();
            String text = "#" + labels.get(i);
            labelBinding.setLabelName(text);
            flowLayout.addView(tagView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewElfUserInfoDetailBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            binding.setUser(user);
        }
        // flowLayout must be assigned before refreshLabels runs, because that method adds the
        // chips into it.
        flowLayout = binding.flowLayout;
        labels = getArguments().getStringArrayList("contribute_couple_label_list");
        refreshLabels();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_preview_wallpaper_label_fragment, container, false);
        return binding.getRoot();
    }
}
