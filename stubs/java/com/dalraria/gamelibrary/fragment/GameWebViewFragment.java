// Missing piece of the project's unpublished game library: plays one H5 game in a WebView.
package com.dalraria.gamelibrary.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.dalraria.gamelibrary.entity.GameInfoData;

public class GameWebViewFragment extends Fragment {
    private static final String ARG_GAME_INFO = "gameInfoData";

    private WebView webView;

    public static GameWebViewFragment newInstance(GameInfoData data) {
        GameWebViewFragment fragment = new GameWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GAME_INFO, data);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        GameInfoData data = getArguments() == null ? null : getArguments().getParcelable(ARG_GAME_INFO);
        if (data != null && data.getGameUrl() != null) {
            webView.loadUrl(data.getGameUrl());
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
