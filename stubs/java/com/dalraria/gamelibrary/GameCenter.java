// Missing piece of the project's unpublished game library: the game center screen. The list of
// games comes from the library's own service, which is not in the tree, so the screen is empty.
package com.dalraria.gamelibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class GameCenter {
    static final String ARG_SHOW_BACK = "show_back";

    public static Fragment newFragment(Context context, boolean showBack) {
        GameCenterFragment fragment = new GameCenterFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    public static class GameCenterFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }
}
