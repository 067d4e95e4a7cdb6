/*
 * Lets the user pick images, first from a list of albums and then from the images of one album, in
 * fragments that share one container. The activity starts with the album fragment, swaps in an
 * image fragment when an album event arrives, and swaps back on back presses. Fragments and the
 * activity talk through integer event types on the lifecycle dispatcher. Results leave through the
 * EventBus singleton, tagged with the request code from the intent. The selection list is handed
 * to each image fragment, and it is seeded once from the URIs the intent preselected.
 */
package com.zalvifen.classic.takephoto.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.zalvifen.classic.takephoto.app.EventBus;
import com.zalvifen.classic.takephoto.config.Constants;
import com.zalvifen.classic.takephoto.fragments.AlbumFragment;
import com.zalvifen.classic.takephoto.fragments.BasicSelectImageFragment;
import com.zalvifen.classic.takephoto.fragments.ImageFragment;
import com.zalvifen.classic.takephoto.model.Album;
import com.zalvifen.classic.takephoto.model.Image;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.common.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity to show albums and  images details information.
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AlbumSelectActivity extends BaseActivity implements View.OnClickListener, BaseTitleView.TitleButtonClickListener {


    /**
     * loadImages reads these columns by index 0, 1 and 2, so the order must stay as it is.
     */
    private final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };


    private FragmentManager fragmentManager;
    private ImageFragment imageFragment;
    private AlbumFragment albumFragment;
    /**
     * Dispatcher obtained from getLifecycleHelper; the fragments get it as their listener, and
     * their events come back in through onEvent.
     */
    private EventDispatcher messageSender;

    private View container;
    private View errorView;
    private View permissionLayer;
    private TitleView titleView;

    /**
     * Handed to each new ImageFragment and sent as the result data of event 23.
     */
    private final List<Image> selectedImages = Collections.synchronizedList(new ArrayList<Image>());
    /**
     * Stays null unless the intent carries a non-empty "selected_uris" array.
     */
    private Uri[] selectedUris = null;

    /**
     * Copied into arg1 of every event sendEvent posts, so a receiver can match the result to its
     * request; the default is 6.
     */
    private int requestCode;

    private static final String[] PERMISSIONS = {
            // Have permission to read external storage
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * The fragment that gets loadImages calls; it switches between the album and image fragments.
     */
    private BasicSelectImageFragment currentFragment;



    /**
     * Makes loadImages run at most once, so repeated grant clicks or load events do not append the
     * preselected images twice.
     */
    private boolean imagesLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_activity);
        // onInit must run first: hidePermissionLayer and the errorView call below use the views it
        // looks up.
        onInit();
        hidePermissionLayer();
        errorView.setVisibility(View.GONE);
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        // Constants.limit is static, so this value stays in effect for the whole process after
        // this activity; the default is 10.
        Constants.limit = intent.getIntExtra("limit", 10);
        Parcelable[] parcelables = intent.getParcelableArrayExtra("selected_uris");
        int length ;
        // length is assigned inside the condition; an empty array leaves selectedUris null.
        if(parcelables != null && (length = parcelables.length) > 0) {
            selectedUris = new Uri[length];
            for(int i = 0; i < length; i++) {
                // Each element is cast to Uri; any other Parcelable type throws
                // ClassCastException.
                selectedUris[i] = (Uri)parcelables[i];
            }
        }
        // The progress bar's maximum is the limit, so progress shows the selected count against
        // it; updateTitle(0) shows the prompt.
        titleView.setProgressBarMax(Constants.limit);
        updateTitle(0);
        requestCode = intent.getIntExtra("request_code", 6);
        messageSender = getLifecycleHelper();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        albumFragment = new AlbumFragment();
        albumFragment.setListener(messageSender);
        fragmentTransaction.add(R.id.container, albumFragment);
        fragmentTransaction.commit();
        currentFragment = albumFragment;
    }

    @Override
    protected void onInit() {
        super.onInit();
        container = findViewById(R.id.container);
        permissionLayer = findViewById(R.id.permission_layer);
        errorView = findViewById(R.id.text_view_error);
        titleView = (TitleView)findViewById(R.id.title_view);
    }

    @Override
    public void onBackPressed() {
        // If an image fragment is showing, back returns to the album list; only from the album
        // list does the activity close and post event 22.
        if(!runInitOnce()) {
            super.onBackPressed();
            sendEvent(22, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Same steps as event 24: load the preselected images once, show the content, then have
        // the current fragment load.
        if(v.getId() == R.id.button_grant_permission) {
            loadImages();
            showContent();
            if(currentFragment != null) {
                currentFragment.loadImages();
            }
        }
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            case 9:
                // Posts event 24 instead of loading directly, so loading always passes through the
                // case 24 branch.
                requestPermissionCheck();
                break;
            case 16:
                Album album = (Album)event.data;
                // An event without an album is ignored.
                if(album == null) return;
                openImageFragment(album.id);
                break;
            case 24:
                loadImages();
                showContent();
                if(currentFragment != null) {
                    currentFragment.loadImages();
                }
                break;
            case 21:
                updateTitle(event.arg1);
                break;
            case 19:
                runInitOnce();
                break;
            case 20:
                // An empty selection does nothing, so the activity stays open.
                if(selectedImages.size() > 0) {
                    sendEvent(23, selectedImages);
                    finish();
                }
                break;
            case 18:
                errorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void requestPermissionCheck() {
        messageSender.postEmpty(24);
    }

    /**
     * A count of 0 or less shows the prompt and hides the right button; 3, for example, formats
     * the selected-count string with 3 and shows the button. The progress bar is set in both
     * cases.
     */
    private void updateTitle(int selectedCount) {
        if(selectedCount <= 0) {
            titleView.setTitle(R.string.click_choose);
            titleView.setRightVisibility(View.GONE);
        } else {
            titleView.setTitle(getString(R.string.selected_numbers, selectedCount));
            titleView.setRightVisibility(View.VISIBLE);
        }
        titleView.setProgressBarProgress(selectedCount);
    }

    private void openImageFragment(long albumId) {
        // Closes any image fragment already showing, so at most one is in the container.
        runInitOnce();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        imageFragment = new ImageFragment();
        imageFragment.setListener(messageSender);
        imageFragment.setAlbum(albumId, selectedImages);
        transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        // The album fragment is detached rather than removed, so runInitOnce can attach it again
        // later.
        transaction.detach(albumFragment);
        transaction.add(R.id.container, imageFragment);
        transaction.commit();
        currentFragment = imageFragment;
    }

    /**
     * Returns true when it removed the image fragment and re-attached the album list, false when
     * the album list was already showing. The back handlers use this to decide whether the press
     * was used.
     */
    private boolean runInitOnce() {
        if(imageFragment != null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK);
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            fragmentTransaction.remove(imageFragment);
            fragmentTransaction.attach(albumFragment);
            fragmentTransaction.commit();
            imageFragment = null;
            currentFragment = albumFragment;
            return true;
        }
        return false;
    }

    private void sendEvent(int messageId, Object object) {
        Event message = Event.obtain(messageId);
        message.arg1 = requestCode;
        message.data = object;
        // Goes through the global EventBus, not the activity's dispatcher, so listeners outside
        // this activity receive it.
        EventBus.getInstance().post(message);
    }


    private void showContent() {
        container.setVisibility(View.VISIBLE);
        titleView.setProgressBarVisibility(View.VISIBLE);
    }

    private void hidePermissionLayer() {
        permissionLayer.setVisibility(View.GONE);
    }


    private void loadImages() {
        if (imagesLoaded) return;
        imagesLoaded = true;

        // The flag is set before this return, so with no preselected URIs loading is still marked
        // done.
        if(selectedUris == null || selectedUris.length < 0) return;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, buildSelectionClause(), buildSelectionArgs(), null);
            if (cursor == null) return;
            List<Image> albumImages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(PROJECTION[0]));
                String displayName = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
                String path = cursor.getString(cursor.getColumnIndex(PROJECTION[2]));

                // Rows with no path, or whose file no longer exists, are skipped.
                if (path == null) continue;
                File file = new File(path);
                if (!FileExUtils.exists(file)) {
                    continue;
                }
                albumImages.add(new Image(id, displayName, Uri.fromFile(file), true));
            }
            // Found images are added to the shared selection and the title shows the new total.
            selectedImages.addAll(albumImages);
            updateTitle(selectedImages.size());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }


    /**
     * Builds one DATA=? test per URI joined by OR. Each pass adds a leading " OR ", and the
     * substring drops the first one, so two URIs give "DATA=? OR DATA=?". With no URIs the builder
     * is empty and substring throws; loadImages only gets here with a non-empty array.
     */
    private String buildSelectionClause() {
        int length = selectedUris.length;
        StringBuilder keyBuilder = new StringBuilder();
        for(int i = 0; i < length; i++) {
            keyBuilder.append(" OR ");
            keyBuilder.append(MediaStore.Images.Media.DATA);
            keyBuilder.append("=?");
        }
        return keyBuilder.substring(" OR ".length());
    }

    private String[] buildSelectionArgs() {
        int length = selectedUris.length;
        String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            // Paths are in the same order as the placeholders. Each is compared with the DATA
            // column, which holds file paths, so only file URIs can match.
            values[i] = selectedUris[i].getPath();
        }
        return values;
    }

    @Override
    protected boolean isBackHandled() {
        boolean exit = runInitOnce();
        Logger.logDebug("test_take_photo", "exit :" + exit + " Constants.limit = " + Constants.limit);
        if(exit) {
            // In single-pick mode, leaving an album clears the selection, so the next album starts
            // with nothing picked.
            if(Constants.limit == 1) {
                selectedImages.clear();
            }
            return true;
        }
        return super.isBackHandled();
    }

    @Override
    protected boolean isRightActionBlocked() {
        // Posts event 20, which onEvent turns into the result and finish when at least one image
        // is selected; the base class still decides the return value.
        messageSender.postEmpty(20);
        return super.isRightActionBlocked();
    }
}
