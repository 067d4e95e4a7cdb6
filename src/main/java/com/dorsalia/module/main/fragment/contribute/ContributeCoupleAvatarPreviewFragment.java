/*
 * Shows a preview of a couple avatar contribution by filling a data-binding layout with an image
 * bean, a splice label and the current user's info. newInstance stores the bean and label in the
 * fragment arguments. onCreateView inflates the layout and keeps the binding. onActivityCreated,
 * which the fragment lifecycle calls after onCreateView, reads the arguments back and pushes each
 * value into the binding.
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
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.databinding.ContributeAvatarPreviewBinding;
import com.dorsalia.module.main.manager.ElfUserManager;

public class ContributeCoupleAvatarPreviewFragment extends Fragment {
    private ContributeAvatarPreviewBinding binding;

    /**
     * The two argument keys written here must match the ones read in onActivityCreated. Because
     * the values live in the arguments, the framework hands them back when the fragment is
     * recreated.
     */
    public static ContributeCoupleAvatarPreviewFragment newInstance(@NonNull ContributeSingleImageBean bean, @NonNull String spliceLabel) {
        ContributeCoupleAvatarPreviewFragment fragment = new ContributeCoupleAvatarPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("contribute_couple_single_image_bean", bean);
        bundle.putString("contribute_couple_splice_label", spliceLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance. A missing bean or an empty label leaves that binding variable unset.
        ContributeSingleImageBean bean = this.getArguments().getParcelable("contribute_couple_single_image_bean");
        if (bean != null) {
            binding.setImageBean(bean);
        }
        String spliceLabel = getArguments().getString("contribute_couple_splice_label");
        if (!StringUtils2.isEmpty(spliceLabel)) {
            binding.setSpliceLabel(spliceLabel);
        }
        // When no user info is available, the user fields keep the binding's defaults.
        NewElfUserInfoDetailBean userBean = ElfUserManager.getInstance().getUserInfo();
        if (userBean != null) {
            binding.setUserInfo(userBean);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_avatar_preview_fragment, container, false);
        return binding.getRoot();
    }
}
