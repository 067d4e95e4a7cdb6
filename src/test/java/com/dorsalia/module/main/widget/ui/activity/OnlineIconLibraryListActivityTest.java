package com.dorsalia.module.main.widget.ui.activity;

import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * W5: the sticker editor's icon panel opens the icon libraries (the server's svg libraries); a library past the
 * three bundled ones shows the server's icons, and the icon picked is downloaded and lands on the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineIconLibraryListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void anOnlineIconLandsOnTheWidget() throws Exception {
        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View make = local.findViewById(R.id.tv_make_btn);
        waitFor("no works yet", make::isShown);
        make.performClick();
        DiyWidgetEditActivityV2 editor = next(local, DiyWidgetEditActivityV2.class);
        Screens.idle(1000);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        int before = canvas.getStickers().size();

        View icon = Screens.find(editor.getWindow().getDecorView(), "图标");
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        Screens.idle(500);
        DialogFragment panel = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("WidgetModuleIconDialog");
        panel.getDialog().findViewById(R.id.more_icon_iv).performClick();

        OnlineIconLibraryListActivity libraries = next(editor, OnlineIconLibraryListActivity.class);
        RecyclerView list = libraries.findViewById(R.id.online_list_rv);
        waitFor("four libraries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4
                && list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        OnlineIconDetailActivity detail = next(libraries, OnlineIconDetailActivity.class);
        RecyclerView icons = detail.findViewById(R.id.icon_detail_rv);
        // The fourth library holds three icons.
        waitFor("library icons", () -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 3
                && icons.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, icons.getChildCount());

        // The first one picked: downloaded into the icon folder and placed on the widget as a picture sticker.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("icon on the widget", () -> canvas.getStickers().size() == before + 1);
        StickerItem placed = canvas.getStickers().get(before);
        assertEquals(2, ((SvgSticker) placed).getSourceType());
        assertEquals("1", new File(((SvgSticker) placed).getConfigJson()).getName());
    }
}
