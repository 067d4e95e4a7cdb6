/*
 * Lets the user preview a theme and toggle a frame, reporting each change to the listener as it
 * happens. Tab changes report the matching name from the theme_svg array, and the frame button
 * flips bgStatus and swaps its icon. Tapping the define button marks the choice confirmed and
 * dismisses the popup. Any other dismissal makes onDismiss report the starting frame flag and
 * theme name again, undoing the previews.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.AlphaTabsIndicator;
import com.dorsalia.module.main.view.OnTabChangedListener;

public class DiyThemeChoosePopup extends BasePopup implements View.OnClickListener {
    private boolean confirmed;
    // 选中的页签位置
    private int selectedIndex;
    private Drawable[] imageIdArr;
    private TextView changeImageBgTxt;
    public ThemeChooseListener listener;
    private String[] themeNames;
    private boolean initialBgStatus;
    private String themeName;
    private boolean bgStatus;

    public DiyThemeChoosePopup(Context context, String themeName, boolean bgStatus, ThemeChooseListener listener) {
        super(context);
        // -1 means no tab has been reported yet, and the tab listener never reports that value.
        this.selectedIndex = -1;
        this.imageIdArr = new Drawable[2];
        this.themeNames = getContext().getResources().getStringArray(R.array.theme_svg);
        this.confirmed = false;
        this.listener = listener;
        this.initialBgStatus = bgStatus;
        this.bgStatus = bgStatus;
        this.themeName = themeName;
    }

    /**
     * imageIdArr must be filled by initContentView before this runs. Index 1 is the clicked-frame
     * icon shown while bgStatus is true, and index 0 is the default icon.
     */
    private void updateImageBg() {
        Drawable drawable;
        if (this.bgStatus) {
            drawable = this.imageIdArr[1];
        } else {
            drawable = this.imageIdArr[0];
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.changeImageBgTxt.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void setupPopup() {
        setLayout(R.layout.diy_theme_choose_csv_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setDefaultTouchEnabled(true);
        setDimBackground(false);
    }

    /**
     * Returns the first position whose name equals themeName, or 0 when none matches, which
     * includes a null themeName.
     */
    private int indexOfTheme() {
        int selectedIndex = 0;
        for (int i = 0; i < themeNames.length; i++) {
            if (themeNames[i].equals(themeName)) {
                return i;
            }
        }
        return selectedIndex;
    }

    @Override
    protected void initContentView(View view) {
        view.findViewById(R.id.tv_define).setOnClickListener(this);
        int themeIndex = indexOfTheme();
        AlphaTabsIndicator alphaTabsIndicator = view.findViewById(R.id.alphaIndicator);
        alphaTabsIndicator.setOnTabChangedListner(new OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                selectedIndex = position;
                if (selectedIndex != -1) {
                    listener.onThemeChanged(themeNames[selectedIndex]);
                }
            }
        });
        alphaTabsIndicator.setTabCurrenItem(themeIndex);
        // The default is applied after the tab index was computed, so an empty name still opens on
        // tab 0, and an unconfirmed dismiss reports themeNames[0].
        if (StringUtils2.isEmpty(this.themeName)) {
            this.themeName = themeNames[0];
        }
        changeImageBgTxt = view.findViewById(R.id.tv_change_frame_status);
        changeImageBgTxt.setOnClickListener(this);
        imageIdArr[0] = ContextCompat.getDrawable(getContext(), R.drawable.diy_theme_icon_frame_default);
        imageIdArr[1] = ContextCompat.getDrawable(getContext(), R.drawable.diy_theme_icon_frame_click);
        updateImageBg();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_define) {
            this.confirmed = true;
            dismiss();
        } else if (id == R.id.tv_change_frame_status) {
            // Each tap flips the flag and reports it at once, so the caller can preview the frame
            // before confirming.
            this.bgStatus = !this.bgStatus;
            listener.onFrameChanged(bgStatus);
            updateImageBg();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Without confirm, the flag given at construction and the starting theme name are sent
        // again to undo any previewed changes.
        if (!this.confirmed) {
            this.listener.onFrameChanged(this.initialBgStatus);
            this.listener.onThemeChanged(this.themeName);
        }
    }

    public interface ThemeChooseListener {
        void onThemeChanged(String themeName);

        void onFrameChanged(boolean bgStatus);
    }
}
