/*
 * Fragment that inflates test_layout under a translucent, fullscreen, no-title theme rather than
 * the activity's own theme.
 */
package com.zalvifen.classic.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvifen.classic.R;

public class TextFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cloned inflater's wrapped context makes theme attributes in the layout resolve
        // against that theme. With attachToRoot false, the container only supplies layout params.
        return inflater.cloneInContext(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)).inflate(R.layout.test_layout, container, false);
    }
}
