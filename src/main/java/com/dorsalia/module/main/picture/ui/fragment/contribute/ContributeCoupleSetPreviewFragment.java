/*
 * Previews a set-image contribution. In onActivityCreated, after onCreateView has inflated the
 * binding, the set bean and splice label from the arguments and the current user are bound into
 * the layout. The two edit fields of the included set item are then made non-focusable, so the
 * preview does not take keyboard input.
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
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.databinding.ContributeCoupleSetPreviewFragmentBinding;
import com.dorsalia.module.main.manager.UserManager;

/**
 * 贡献对对联制作界面(套图预览)
 *
 */

public class ContributeCoupleSetPreviewFragment extends Fragment {

    private ContributeCoupleSetPreviewFragmentBinding binding;

    /**
     * The bean is stored under the same key string the avatar and wallpaper previews use for a
     * single-image bean. onActivityCreated reads it back with that key as a ContributeSetBean.
     */
    public static ContributeCoupleSetPreviewFragment newInstance(ContributeSetBean bean, String spliceLabel) {
        ContributeCoupleSetPreviewFragment f = new ContributeCoupleSetPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("contribute_couple_single_image_bean", bean);
        bundle.putString("contribute_couple_splice_label", spliceLabel);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //套图素材
        ContributeSetBean bean = getArguments().getParcelable("contribute_couple_single_image_bean");
        if (bean != null) {
            binding.setSet(bean);
        }
        String spliceLabel = getArguments().getString("contribute_couple_splice_label");
        // A null or empty label leaves the tags variable unset.
        if (!StringUtils2.isEmpty(spliceLabel)) {
            binding.setTags(spliceLabel);
        }

        NewElfUserInfoDetailBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            binding.setUser(user);
        }
        // This runs after binding. The fields stay visible in the preview, but with focus off the
        // user cannot focus them to edit the text.
        binding.setItem.firstEdit.setFocusable(false);
        binding.setItem.secondEdit.setFocusable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_set_preview_fragment, container, false);
        return binding.getRoot();
    }
}
