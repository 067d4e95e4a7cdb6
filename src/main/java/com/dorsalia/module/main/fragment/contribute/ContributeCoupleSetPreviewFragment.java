/*
 * Previews a couple set contribution the same way the avatar preview does, binding a set bean, a
 * splice label and the current user's info into a data-binding layout. newInstance stores the
 * values in the arguments, and onActivityCreated, which runs after onCreateView has set the
 * binding field, reads them back. After binding, it also turns off focus on the set layout's left
 * and right views.
 */
package com.dorsalia.module.main.fragment.contribute;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.databinding.ContributeSetPreviewBinding;
import com.dorsalia.module.main.manager.ElfUserManager;

public class ContributeCoupleSetPreviewFragment extends Fragment {
    private ContributeSetPreviewBinding binding;

    /**
     * Unlike the avatar variant, nothing here is marked non-null. A null bean is stored as null
     * and then skipped in onActivityCreated. The set bean goes under the same key the single-image
     * fragments use, and it is read back under that key.
     */
    public static ContributeCoupleSetPreviewFragment newInstance(ContributeSetBean bean, String spliceLabel) {
        ContributeCoupleSetPreviewFragment fragment = new ContributeCoupleSetPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("contribute_couple_single_image_bean", bean);
        bundle.putString("contribute_couple_splice_label", spliceLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is dereferenced directly, so creation must go through newInstance.
        ContributeSetBean bean = this.getArguments().getParcelable("contribute_couple_single_image_bean");
        if (bean != null) {
            binding.setSetBean(bean);
        }
        String spliceLabel = this.getArguments().getString("contribute_couple_splice_label");
        if (!StringUtils2.isEmpty(spliceLabel)) {
            binding.setSpliceLabel(spliceLabel);
        }
        NewElfUserInfoDetailBean userBean = ElfUserManager.getInstance().getUserInfo();
        if (userBean != null) {
            binding.setUserInfo(userBean);
        }
        // Focus is disabled only after the bindings are applied, so neither side view of the set
        // layout can take focus inside this preview.
        binding.coupleSetLayout.leftView.setFocusable(false);
        binding.coupleSetLayout.rightView.setFocusable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain coupleSetLayout with leftView and rightView, because
        // onActivityCreated reaches them through this binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_set_preview_fragment, container, false);
        return binding.getRoot();
    }
}
