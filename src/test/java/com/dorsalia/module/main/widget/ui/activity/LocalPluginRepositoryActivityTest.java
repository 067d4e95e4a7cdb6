package com.dorsalia.module.main.widget.ui.activity;

import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.selection.User;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** W12: the Featured top icon opens the local widgets; a saved widget is listed, deleted in edit mode; the tutorial opens; export takes only one's own works. */
@RunWith(RobolectricTestRunner.class)
public class LocalPluginRepositoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsDeletesAndOpensTutorial() throws Exception {
        CustomWidgetConfig saved = new CustomWidgetConfig();
        saved.setId(7001);
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(saved);
        File dir = new File(AppDirectories.getHomeDir(), "Widget/7001");
        assertTrue(new File(dir, "config.json").exists());

        Fragment featured = openTab(1);
        featured.getView().findViewById(R.id.iv_local_plugin_repository).performClick();
        LocalPluginRepositoryActivity local = next(featured.requireActivity(), LocalPluginRepositoryActivity.class);
        View root = local.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        // The header counts the saved widget (the add placeholder aside); it sits after the header and the placeholder.
        waitFor("local widget listed", () -> text(root).contains("/1") && grid.findViewHolderForAdapterPosition(2) != null);

        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        assertTrue(root.findViewById(R.id.bottomEdit).isShown());
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.export_holder).performClick();
        root.findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dir.exists());
        assertTrue(text(root).contains("还没有本地组件"));

        root.findViewById(R.id.iv_course_entry).performClick();
        TutorialActivity tutorial = next(local, TutorialActivity.class);
        waitFor("server tutorials", () -> text(tutorial.getWindow().getDecorView()).contains("添加桌面组件"));
    }

    @Test
    public void exportRefusesAnotherAuthorsWidget() throws Exception {
        CustomWidgetConfig others = new CustomWidgetConfig();
        others.setId(7002);
        User author = new User();
        author.setUid(10003);
        others.setUser(author);
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(others);
        TestSignIn.withPassword("13800000001", "demo1234");

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View root = local.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        waitFor("local widget listed", () -> text(root).contains("/1") && grid.findViewHolderForAdapterPosition(2) != null);
        root.findViewById(R.id.iv_edit).performClick();
        idle(100);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.export_holder).performClick();
        root.findViewById(R.id.iv_export).performClick();
        idle(100);
        assertEquals("导出作品不能包含他人作品哦", ShadowToast.getTextOfLatestToast());
    }
}
