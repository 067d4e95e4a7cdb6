/*
 * Shows a preview of an avatar contribution by filling a data-bound layout with three inputs: the
 * image bean and the splice label from the fragment arguments, and the current user from
 * UserManager. onCreateView inflates the binding, and onActivityCreated runs after it and fills
 * the binding, so the binding exists before it is used.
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

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.databinding.ContributeCoupleAvatarPreviewFragmentBinding;
import com.dorsalia.module.main.manager.UserManager;

/**
 * 贡献对对联制作界面(头像预览)
 *
 */

public class ContributeCoupleAvatarPreviewFragment extends Fragment {

    private ContributeCoupleAvatarPreviewFragmentBinding binding;

    /**
     * Packs both values into the arguments Bundle. onActivityCreated reads them back by these same
     * keys, so build the fragment here rather than with the bare constructor. The image key string
     * is the same one the set preview uses for its own bean.
     */
    @NonNull
    public static ContributeCoupleAvatarPreviewFragment newInstance(@NonNull ContributeSingleImageBean contributeSingleImageBean, @NonNull String spliceLabel) {
        ContributeCoupleAvatarPreviewFragment fragment = new ContributeCoupleAvatarPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("contribute_couple_single_image_bean", contributeSingleImageBean);
        bundle.putString("contribute_couple_splice_label", spliceLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //头像素材
        ContributeSingleImageBean avatarBean = getArguments().getParcelable("contribute_couple_single_image_bean");
        if (avatarBean != null) {
            binding.setSingleImage(avatarBean);
        }
        String spliceLabel = getArguments().getString("contribute_couple_splice_label");
        // A null or empty label leaves the binding's tags variable unset.
        if (!StringUtils2.isEmpty(spliceLabel)) {
            binding.setTags(spliceLabel);
        }

        NewElfUserInfoDetailBean user = UserManager.getInstance().getUserInfo();
        // When UserManager has no user info, the user variable is not set and the rest of the
        // preview still binds.
        if (user != null) {
            binding.setUser(user);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_avatar_preview_fragment, container, false);
        return binding.getRoot();
    }
}
