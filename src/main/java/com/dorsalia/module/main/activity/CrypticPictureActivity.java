/*
 * Walks the user through picking images, turns them into a layered picture on a background
 * executor, then lets the user preview and save the result. Types 1 and 3 use two select steps, a
 * foreground then a background, and type 2 uses a single step. stepFragments holds the steps that
 * supply images, and fragmentStack holds every fragment shown; both must stay in step with the
 * FragmentManager back stack. Image picks arrive through onSuccess. Background work reports back
 * as events to handleEvent, which moves the flow on: 407 adds the next step, 408 collects the
 * layers, 405 delivers the result, 409 opens the preview and 512 saves.
 */
package com.dorsalia.module.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.ids.IdGenerator;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.CrypticPreviewFragment;
import com.dorsalia.module.main.fragment.CrypticRightLeftPictureFragment;
import com.dorsalia.module.main.fragment.CrypticSelectPictureFragment;
import com.dorsalia.module.main.image.format.FormatChecker;
import com.dorsalia.module.main.task.DualLayerTask;
import com.dorsalia.module.main.task.SingleLayerTask;
import com.dorsalia.module.main.task.WidgetCoverSaver;
import com.dorsalia.module.main.takephoto.app.TakePhoto;
import com.dorsalia.module.main.takephoto.app.TakePhotoImpl;
import com.dorsalia.module.main.takephoto.model.ContextWrap;
import com.dorsalia.module.main.takephoto.model.InvokeParam;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionInvokeListener;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;
import com.dorsalia.module.main.takephoto.permission.TakePhotoProxy;
import com.dorsalia.module.main.thridLib.tencent.activity.QQHintActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CrypticPictureActivity extends BaseActivity implements TakePhoto.ResultListener, PermissionInvokeListener {

  /**
   * Checked before saving a result; its request code 33554735 routes the answer back to the save
   * branch of onRequestPermissionsResult.
   */
  private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private EventDispatcher processConfig;
  /**
   * Path of the image picked in the first step; resetToForeground shows it again after the later
   * steps are dropped.
   */
  private String foregroundPath;
  private String backgroundPath;

  private ExecutorService executor;

  /**
   * Steps that supply a layer, in the order they are processed. processLayerChain walks them in
   * this order, and most events address the last one.
   */
  private final LinkedList<ImageStep> stepFragments = new LinkedList<>();
  /**
   * Every fragment put in the container, in order, including the preview. Index 0 is the first
   * step, and index 1 is the second select fragment when one exists.
   */
  private final LinkedList<Fragment> fragmentStack = new LinkedList<>();
  /**
   * Read from the intent in onCreate and defaults to 1. Any value other than 1, 2 or 3 finishes
   * the activity at once.
   */
  private int crypticType = 1;
  private String currentPath;
  private int screenWidth;
  private FragmentManager fragmentManager;
  private TakePhoto takePhoto;
  /**
   * Receives the collected layers when the chain in processLayerChain ends, and starts the
   * layering task.
   */
  private final ResultCallback<List<BitmapResource>> finalCallback = new ListResultCallback();
  /**
   * Kept when a permission check returns WAIT, so the permission result can resume that call.
   */
  private InvokeParam pendingRequest;
  /**
   * Bitmap kept while the storage permission is being requested; it is saved and cleared once the
   * permission is granted.
   */
  private Bitmap pendingBitmap;

  /**
   * Puts a select-picture fragment in the container and appends it to both tracking lists. The
   * first step passes prevTextRes 0 and gets the tag "Foreground"; every later step gets
   * "Background". resetToForeground pops the back stack by that first tag. The fragment itself
   * reads its type, button texts and next action id from the arguments.
   */
  private void addSelectFragment(
      boolean addToStack,
      @StringRes int selectorStringRes,
      @StringRes int prevTextRes,
      @StringRes int nextTextRes,
      int nextActionId,
      int cryptType) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    Fragment frag = CrypticSelectPictureFragment.newInstance();
    Bundle args = new Bundle();
    args.putInt("cryptic_select_picture_type", cryptType);
    args.putInt("cryptic_select_button_text", selectorStringRes);
    args.putInt("cryptic_select_left_text", prevTextRes);
    args.putInt("cryptic_select_right_text", nextTextRes);
    args.putInt("cryptic_select_right_action_type", nextActionId);
    // The background path is passed only when one was already chosen, so a fresh step starts
    // empty.
    if (!TextUtils.isEmpty(backgroundPath)) {
      args.putString("background_picture_path", backgroundPath);
    }
    frag.setArguments(args);
    String tag = prevTextRes == 0 ? "Foreground" : "Background";
    fragmentTransaction.replace(R.id.container, frag, tag);
    if (addToStack) {
      fragmentTransaction.addToBackStack(tag);
    }
    fragmentTransaction.commit();

    ((LinkedList) stepFragments).add(frag);
    fragmentStack.add(frag);
  }


	@Override
	public void onFailure(TakePhotoResult result, String msg) {
		showToastMessage(getString(R.string.take_photo_fail_with_msg, msg));
	}

	@Override
	public void onTakeCancel() {

	}

	@Override
	protected void handleEvent(Event event) {
		int whatId = event.type;
		Bitmap bitmap;
		switch (whatId) {
			case 406:
				// Lets the user pick one photo; the result comes back through onSuccess or
				// onFailure.
				takePhoto.pickPhoto(1);
				event.recycle();
				break;

			case 407:
				if (crypticType == 1) {
					addSelectFragment(true, R.string.cryptic_select_background_image,
							R.string.cryptic_prev_step, R.string.common_preview, 408, crypticType);
				} else if (crypticType == 3) {
					addSelectFragment(true, R.string.cryptic_select_background_text,
							R.string.cryptic_prev_step, R.string.common_preview, 408, crypticType);
					// This runs after the add, so stepFragments already has two entries, and
					// setSelectedPath stores the path as backgroundPath.
					setSelectedPath((String) event.data);
				}
				event.recycle();
				break;

			case 512:
				bitmap = null;
				BitmapResource layer = (BitmapResource) event.data;
				if (layer != null) {
					bitmap = layer.getBitmap();
				}
				// If the permission is already held, the bitmap is saved now; otherwise it is
				// parked until onRequestPermissionsResult. A null layer leaves bitmap null, and
				// saveBitmap then does nothing.
				if (checkAndRequestPermissions(STORAGE_PERMISSIONS, 33554735)) {
					saveBitmap(bitmap);
				} else {
					pendingBitmap = bitmap;
				}
				event.recycle();
				break;

			case 405:
				// The result of the layering task. Loading is dismissed whether or not a bitmap
				// came back.
				dismissLoading();
				bitmap = (Bitmap) event.data;
				if (bitmap == null) {
					showToast(R.string.title_process_secret_picture_fail);
				} else if (stepFragments.size() > 0) {
					showToast(R.string.title_process_secret_picture_success_hint);
					ImageStep lastFragment = stepFragments.getLast();
					lastFragment.setBitmap(new BitmapResource(bitmap));
				}
				// The extra and sender hold intermediate files. They are deleted on both success
				// and failure.
				BitmapResource sourceFile = (BitmapResource) event.extra;
				BitmapResource tempFile = (BitmapResource) event.sender;
				if (sourceFile != null) {
					FileUtils.deleteQuietly(sourceFile.getFile());
				}
				if (tempFile != null) {
					FileUtils.deleteQuietly(tempFile.getFile());
				}
				break;

			case 409:
				BitmapResource file = (BitmapResource) event.data;
				if (file != null) {
					// Key 2 of the shared data is stored before the preview fragment is created,
					// so the preview can read the result. The preview goes only into
					// fragmentStack, not stepFragments.
					putSharedData(2, file);
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					Fragment frag = new CrypticPreviewFragment();
					fragmentTransaction.replace(R.id.container, frag, "Preview");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
					fragmentStack.add(frag);
				}
				event.recycle();
				break;

			case 408:
				if (stepFragments.size() > 0) {
					if (crypticType == 3) {
						// Type 3 takes the background path from the second select fragment, so at
						// least two fragments must be tracked by this point.
						setSelectedPath(((CrypticSelectPictureFragment) fragmentStack.get(1)).getImagePath());
					}
					processLayers();
				}
				event.recycle();
				break;

			case 400:
				// Posted with event id 400 by the transcode save in onSuccess. It carries the path
				// of the re-encoded file, which replaces the image on the current step; non-sticky
				// copies are ignored.
				if (event.sticky) {
					currentPath = (String) event.data;
					File compressedFile = new File(currentPath);
					stepFragments.getLast().setImage(new BitmapResource(compressedFile));
					stepFragments.getLast().setPath(true, currentPath);
				}
				break;

			case 32:
				resetToForeground();
				break;

			case 402:
				dismissLoading();
				// Sticky means the layering succeeded. The launch intent for the named package is
				// started in a new task, and 1000 ms later a hint activity is shown over it. The
				// hint is started from the application context with no animation.
				if (event.sticky) {
					PackageManager packageManager = this.getPackageManager();
					Intent intent = packageManager.getLaunchIntentForPackage
							("com.tencent.mobileqq");
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (IntentUtils.startActivity(this, intent)) {
							BaseApplication.postToMainThreadDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(CrypticPictureActivity.this, QQHintActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									IntentUtils.startActivity(getApplication(), intent);
								}
							}, 1000L);
						}
					}
				} else {
					showToast(R.string.title_process_secret_picture_fail);
				}
				event.recycle();
				break;

			default:
				break;
		}
	}

  /**
   * Returns to the first step. popBackStackImmediate with flags 0 keeps the "Foreground" entry
   * itself. The loop then trims fragmentStack to one entry: with foreground, background and
   * preview tracked, it runs for i = 2 and 1, making two removals.
   */
  private void resetToForeground() {
    fragmentManager.popBackStackImmediate("Foreground", 0);
    for (int i = fragmentStack.size() - 1; i > 0; i--) {
      removeLastFragment();
    }
    CrypticSelectPictureFragment frag = (CrypticSelectPictureFragment) fragmentStack.get(0);
    // The first step gets its earlier pick back when one was recorded.
    if (!TextUtils.isEmpty(foregroundPath)) {
      frag.showImage(new BitmapResource(new File(foregroundPath)));
    }
  }

  /**
   * Drops the newest tracked fragment, and drops it from stepFragments too when it supplies a
   * layer, so the two lists stay consistent.
   */
  private void removeLastFragment() {
    Fragment frag = fragmentStack.removeLast();
    if (frag instanceof ImageStep) {
      stepFragments.remove(frag);
    }
  }

  /**
   * The loading dialog stays up until ListResultCallback reports a failure or handleEvent gets
   * event 405.
   */
  private void processLayers() {
    showLoading();
    processLayerChain(new ArrayList<>(), stepFragments.iterator(),
        null, finalCallback);
  }

  // Asks each step for its image in turn, then hands the collected list to callback.
  private void processLayerChain(
      final List<BitmapResource> images,
      final Iterator<ImageStep> iterator,
      final ResultCallback<BitmapResource> single,
      final ResultCallback<List<BitmapResource>> callback) {
    // Asynchronous recursion. Each step calls back when its layer is ready, and the next step
    // starts only then. The first call builds one callback, and later calls pass that same
    // callback as single. Success code 33554720 appends the layer; any other code stops the chain
    // and reports null with 33554721. With two steps, two process calls give a list of two. An
    // empty stepFragments reports an empty list at once.
    if (iterator.hasNext()) {
      iterator.next().process(single == null ? new ResultCallback<BitmapResource>() {
        @Override
        public void onResult(@Nullable BitmapResource layer, int resultCode) {
          if (resultCode == 33554720) {
            images.add(layer);
            processLayerChain(images, iterator, this, callback);
          } else {
            callback.onResult(null, 33554721);
          }
        }
      } : single);
    } else {
      callback.onResult(images, 33554720);
    }
  }

  /**
   * Saves the bitmap as PNG on the executor. The saver reports through the event target, so the
   * result returns to handleEvent.
   */
  private void saveBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    showLoading();
    WidgetCoverSaver.Builder builder = new
        WidgetCoverSaver.Builder();
    builder.setBitmap(bitmap);
    builder.setFormat(Bitmap.CompressFormat.PNG);
    builder.setEventTarget(getEventTarget());
    Runnable saveBitmapTask = builder.build(CrypticPictureActivity.this);
    executor.execute(saveBitmapTask);
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.cryptic_picture_activity);
    // Takes the flow type from the intent, keeping 1 when the extra is absent.
    crypticType = getIntent().getIntExtra("cryptic_type", crypticType);

    fragmentManager = getSupportFragmentManager();
    processConfig = getEventTarget();
    // Key 1 of the shared data holds this activity's event target, so fragments can post events
    // back here.
    putSharedData(1, processConfig);
    screenWidth = AndroidUtils.getScreenSize(this).width;

    executor = (ExecutorService) getSystemService("app_executor_service");
    // Binding through the proxy sends photo picks through the permission check in invoke first.
    takePhoto = (TakePhoto) TakePhotoProxy.of(this).bind(new TakePhotoImpl(this, this));
    takePhoto.onCreate(bundle);

    switch (crypticType) {
      case 1:
        // prevTextRes 0 marks the first step, so it gets the "Foreground" tag; "next" posts 407 to
        // add the background step.
        addSelectFragment(true, R.string.cryptic_select_foreground_image, 0,
            R.string.cryptic_next_step, 407, crypticType);
        break;

      case 2:
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment frag = new CrypticRightLeftPictureFragment();
        fragmentTransaction.replace(R.id.container, frag);
        fragmentTransaction.commit();
        // The single type 2 fragment replaces the container without a back-stack entry and is used
        // directly as the only step.
        stepFragments.add((ImageStep) frag);
        fragmentStack.add(frag);
        break;

      case 3:
        addSelectFragment(true, R.string.cryptic_select_foreground_text, 0,
            R.string.cryptic_next_step, 407, crypticType);
        break;

      default:
        finish();
        break;
    }
  }

  /**
   * Before a second step exists, the path counts as the foreground; once two or more steps exist,
   * it counts as the background.
   */
  private void setSelectedPath(String path) {
    if (stepFragments.size() > 1) {
      backgroundPath = path;
    } else {
      foregroundPath = path;
    }
  }

  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission
        (ContextWrap.of(this), invokeParam.getMethod());
    if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
      this.pendingRequest = invokeParam;
    }
    return permissionType;
  }

  @Override
  public void onBackPressed() {
    // Three tracked fragments means foreground, background and preview, so back returns straight
    // to the first step.
    if (fragmentStack.size() == 3) {
      resetToForeground();
      return;
    }

    // After a pop, the fragment now last in fragmentStack is put back in the container. When
    // nothing is left, or nothing could be popped, the activity finishes.
    if (fragmentManager.popBackStackImmediate()) {
      removeLastFragment();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      if (fragmentStack != null && fragmentStack.size() > 0) {
        fragmentTransaction.replace(R.id.container, fragmentStack.getLast());
        fragmentTransaction.commit();
      } else {
        this.finish();
      }
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    takePhoto.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Own storage request from handleEvent event 512. Every other code belongs to the photo picker
    // and goes to PermissionManager along with the parked request.
    if (requestCode == 33554735) {
      if (AndroidUtils.isAllGranted(grantResults)) {
        saveBitmap(pendingBitmap);
        pendingBitmap = null;
      } else {
        showToastMessage("权限不足");
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      PermissionManager.TPermissionType permissionType = PermissionManager.onRequestPermissionsResult(requestCode,
          permissions, grantResults);
      PermissionManager.handlePermissionsResult(getResources(), permissionType, pendingRequest, this);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Lets the picker save its state before the framework saves the rest of the bundle.
    takePhoto.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    if (stepFragments.size() > 0) {
      TImage image = result == null ? null : result.getImage();
      if (image != null) {
        final String path = image.getPath();
        if (path != null) {
          final File sourceFile = new File(path);
          if (FileExUtils.isValidFile(sourceFile)) {
            try {
              FileInputStream input = new FileInputStream(new File(path));
              boolean needsTranscode;
              try {
                // Only the start of the stream is needed here; it is closed in finally even if the
                // check throws.
                needsTranscode = FormatChecker.needsTranscode(input);
              } finally {
                IOUtils.closeQuietly(input);
              }
              if (needsTranscode) {
                // Images that need transcoding are re-encoded to a new .jpg under the webp_tmp
                // home directory, off the gallery. The save posts event 400 with the new path, and
                // handleEvent puts it on the step.
                final String targetFileName = IdGenerator.nextId() + ".jpg";
                final File targetFile = AppDirectories.getHomeChildDir("webp_tmp");
                GlideImageLoader.loadBitmapIntoTarget(this, sourceFile.getPath(), DecodeFormat.PREFER_RGB_565, new SimpleTarget<Bitmap>() {
                  @Override
                  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    WidgetCoverSaver.Builder builder = new WidgetCoverSaver.Builder();
                    builder.setBitmap(BitmapUtils.decodeFile(sourceFile.getPath()));
                    builder.setInsertToGallery(false);
                    builder.setDirectory(targetFile.getPath());
                    builder.setFileName(targetFileName);
                    builder.setEventTarget(getEventTarget());
                    builder.setEventId(400);
                    Runnable taskRunnable = builder.build(CrypticPictureActivity.this);
                    executor.execute(taskRunnable);
                  }
                });
              } else {
                stepFragments.getLast().setImage(new BitmapResource(sourceFile));
              }
              // The picked path is recorded in both branches, before any transcode finishes.
              setSelectedPath(image.getPath());
              return;
            } catch (FileNotFoundException e) {
              e.printStackTrace();
              showToast(R.string.take_photo_fail);
              return;
            }
          }
        }
      }
      showToast(R.string.take_photo_fail);
    }
  }

  /**
   * One step that supplies a layer. process must call back once: with 33554720 and its layer to
   * continue the chain, or with any other code to stop it.
   */
  public interface ImageStep {
    void setPath(boolean showPrev, String path);

    void setBitmap(BitmapResource layer);

    void setImage(BitmapResource layer);

    void process(@NonNull ResultCallback<BitmapResource> callback);
  }

  public interface ResultCallback<T> {
    void onResult(@Nullable T result, int resultCode);
  }

  /**
   * Starts the layering once every step has answered. A failure code, a null list or an empty list
   * shows the failure toast and dismisses loading.
   */
  private class ListResultCallback implements ResultCallback<List<BitmapResource>> {
    @Override
    public void onResult(@Nullable List<BitmapResource> result, int resultCode) {
      if (resultCode != 33554720 || result == null
          || result.size() <= 0) {
        showToast(R.string.title_process_secret_picture_fail);
        dismissLoading();
        return;
      }

      if (crypticType != 2) {
        // Types 1 and 3 need a foreground and a background layer; the first two go to
        // DualLayerTask, and fewer than two is a failure.
        if (result.size() >= 2) {
          result.get(0).getBitmap();
          DualLayerTask task = new
              DualLayerTask(executor,
              result.get(0), result.get(1), -1, getEventTarget());
          BitmapFactory.Options op = new BitmapFactory.Options();
          op.inJustDecodeBounds = true;
          executor.execute(task);
        } else {
          dismissLoading();
          showToast(R.string.title_process_secret_picture_fail);
        }
      } else {
        // Type 2 works from the first image alone, sized to the screen width
        SingleLayerTask task = new
            SingleLayerTask(executor, result
            .get(0), -1, screenWidth, getEventTarget());
        executor.execute(task);
      }
    }
  }
}
