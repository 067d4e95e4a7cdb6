/*
 * Provides one shared, stateless marker that the icon adapter passes to every view holder it
 * creates.
 */
package com.dorsalia.module.main.widget.ui.fragment.onlineicon.adapter;

public final class DefaultHolderMarker implements OnlineIconAdapter.HolderMarker {
    public static final DefaultHolderMarker INSTANCE = new DefaultHolderMarker();

    private DefaultHolderMarker() {
    }
}
