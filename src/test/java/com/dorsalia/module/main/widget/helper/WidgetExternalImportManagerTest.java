package com.dorsalia.module.main.widget.helper;

import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.fragment.selection.WidgetLocalIExternalFragment;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A companion app's widget, offered through its content provider, is listed under 外部 and imported into the preview. */
@RunWith(RobolectricTestRunner.class)
public class WidgetExternalImportManagerTest {

    private static final String COMPANION = "com.dorsalia.widget.w1700000000000";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The companion app (an exported widget app) declares its provider under the import action.
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = COMPANION;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = COMPANION + ".WidgetProvider";
        provider.name = CompanionProvider.class.getName();
        provider.packageName = COMPANION;
        provider.applicationInfo = app;
        provider.exported = true;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = COMPANION;
        pkg.applicationInfo = app;
        pkg.providers = new ProviderInfo[] {provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        ResolveInfo offered = new ResolveInfo();
        offered.providerInfo = provider;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.classic.zalvifen.provider.WIDGETS"), offered);
        Robolectric.buildContentProvider(CompanionProvider.class).create(provider);
        // The work's file (info/couple.zip). Robolectric's ParcelFileDescriptor cannot close on this JDK,
        // so the resolver hands out the provider's file as a stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://" + provider.authority + "/info/couple.zip"), CompanionProvider::work);
    }

    @Test
    public void companionWidgetIsListedAndPreviewed() throws Exception {
        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        View root = local.getWindow().getDecorView();
        // The user swipes to 外部.
        ((ViewPager2) root.findViewById(R.id.view_pager2)).setCurrentItem(1, false);
        waitFor("companion page", () -> external(local) != null && external(local).getView() != null);
        RecyclerView works = external(local).getView().findViewById(R.id.rv);
        waitFor("companion work listed", () -> works.isShown() && works.findViewHolderForAdapterPosition(0) != null);
        works.findViewHolderForAdapterPosition(0).itemView.performClick();
        DiyWidgetPreviewActivityV3 preview = next(local, DiyWidgetPreviewActivityV3.class);
        DiyWidgetPreviewViewModel work = new ViewModelProvider(preview).get(DiyWidgetPreviewViewModel.class);
        waitFor("imported work", () -> work.getWidgetConfig() != null && "情侣天气".equals(work.getWidgetConfig().getTitle()));
        assertTrue(work.getWidgetConfig().isFromFeatured());
    }

    private static Fragment external(LocalPluginRepositoryActivity local) {
        for (Fragment page : local.getSupportFragmentManager().getFragments()) {
            if (page instanceof WidgetLocalIExternalFragment) {
                return page;
            }
        }
        return null;
    }

    /** The companion app's provider: its one work (couple.zip), its title and its files. */
    public static class CompanionProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor works = new MatrixCursor(new String[] {"fileName"});
            works.addRow(new Object[] {"couple.zip"});
            return works;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if ("getWorkTitle".equals(method) && "couple.zip".equals(arg)) {
                out.putString("workTitle", "情侣天气");
            }
            return out;
        }

        static InputStream work() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("couple/config.json"));
                zip.write("{\"id\":8801,\"title\":\"情侣天气\",\"baseOnWidthPx\":600,\"baseOnHeightPx\":300,\"previewPath\":\"assets/img/preview.jpeg\",\"coverUrl\":\"assets/img/cover.jpeg\"}".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new ByteArrayInputStream(out.toByteArray());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
