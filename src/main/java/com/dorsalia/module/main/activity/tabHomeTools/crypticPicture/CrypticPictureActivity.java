/*
 * Drives a multi-step flow that builds one combined picture from one or two user-chosen pictures
 * or texts, with the variant picked by the cryptic_type intent extra. Each selection fragment is
 * recorded both in fragmentStack, which mirrors what is on screen, and in pictureSteps, the list
 * of steps that supply pictures. Photos picked through TakePhotoImpl arrive in onSuccess and go to
 * the last step; WebP files are first re-encoded on the executor and come back as event 400. Event
 * 408 starts processPictures, which asks every step for its picture in order and then runs a blend
 * task on the shared executor. Results and fragment actions come back as events handled in
 * onEventReceived.
 */
package com.dorsalia.module.main.activity.tabHomeTools.crypticPicture;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.CrypticPreviewFragment;
import com.dorsalia.module.main.fragment.CrypticRightLeftPictureFragment;
import com.dorsalia.module.main.fragment.CrypticSelectPictureFragment;
import com.dorsalia.module.main.task.BitmapBlendTask;
import com.dorsalia.module.main.task.HalfBlendTask;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.takephoto.app.TakePhotoCallback;
import com.dorsalia.module.main.takephoto.app.TakePhotoImpl;
import com.dorsalia.module.main.takephoto.model.PendingRequest;
import com.dorsalia.module.main.takephoto.model.PermissionUtils;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionBuilder;
import com.dorsalia.module.main.takephoto.permission.PermissionCallback;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;
import com.dorsalia.module.main.util.WebpUtils;
import com.dorsalia.module.main.utils.tencent.activity.QQHintActivity;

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

/**
 * Serves as the photo-result and permission callback for the TakePhotoImpl bound in onCreate, and
 * receives task and fragment results as events.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CrypticPictureActivity extends BaseActivity implements TakePhotoCallback.ResultCallback, PermissionCallback
{
	private TakePhotoCallback takePhotoInvoker;
	private PendingRequest pendingPermissionRequest;
	/**
	 * Variant read from the cryptic_type extra: 1 and 3 use two selection screens (foreground,
	 * then background), 2 uses one left/right screen, and any other value finishes the activity in
	 * onCreate.
	 */
	private int cropType = 1;

	private FragmentManager fragmentManager;
	private EventDispatcher pendingImageData;
	/**
	 * Shared executor that runs every compress and blend task started here.
	 */
	private ExecutorService executor;

	private int screenWidth;
	/**
	 * Picked paths; setPicturePath chooses which one to set by how many steps exist, and a set
	 * background path is passed to the next selection fragment in its arguments.
	 */
	private String backgroundPicturePath, foregroundPicturePath;

	/**
	 * Steps whose pictures processPictures collects in list order; the last one receives newly
	 * picked photos and the processed result.
	 */
	private final LinkedList<PictureStep> pictureSteps = new LinkedList<>();
	/**
	 * Fragments in the order they were shown, including the preview fragment; popFragment keeps it
	 * in line with the FragmentManager back stack.
	 */
	private final LinkedList<Fragment> fragmentStack = new LinkedList<>();

	private String tempPicturePath;

	/**
	 * Receives the collected step pictures and starts the matching blend task; the task reports
	 * back through the event helper, so loading stays visible until then.
	 */
	private class PictureListCallback implements ResultCallback<List<BitmapResource>>
	{
		@Override
		public void onResult(@Nullable List<BitmapResource> data, int code)
		{
			// Any other code, null data or an empty list fails at once and hides the loading
			// indicator that processPictures showed.
			if (code == 33554720 && data != null && data.size() > 0)
			{
				if (cropType != 2)
				{
					// The blend takes the first two pictures and ignores any further ones; with a
					// single picture the run fails.
					if (data.size() >= 2)
					{

						Bitmap test = data.get(0).getBitmap();

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;


						BitmapBlendTask task = new BitmapBlendTask(executor, data.get(0), data.get(1), -1, getEventHelper());

						executor.execute(task);
					}
					else
					{
						dismissLoading();
						showLongToast(R.string.title_process_secret_picture_fail);
					}
				}
				else
				{
					// Type 2 has one left/right step, so only the first picture is used, together
					// with the screen width.
					HalfBlendTask task = new HalfBlendTask(executor, data.get(0), -1, screenWidth, getEventHelper());

					executor.execute(task);
				}
			}
			else
			{
				showLongToast(R.string.title_process_secret_picture_fail);
				dismissLoading();
			}
		}
	}

	/**
	 * One shared instance, passed as the final callback of every collect run.
	 */
	private final ResultCallback<List<BitmapResource>> resultCallback = new PictureListCallback();

	/**
	 * Requested with code 33554735 in event 512 before processBitmap saves the result.
	 */
	private static final String[] storagePermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	/**
	 * Replaces the container with a new selection fragment and records it in both lists. A
	 * leftText of 0 marks the first screen and gives the tag Foreground; any other value gives
	 * Background. backToForeground relies on the Foreground tag when it pops the back stack.
	 */
	private void showSelectPictureFragment(boolean addToBackStack, int btnText, int leftText, int rightText, int rightAction, int pictureType)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		final Fragment newFragment = CrypticSelectPictureFragment.newInstance();

		Bundle arguments = new Bundle();

		arguments.putInt("cryptic_select_picture_type", pictureType);

		arguments.putInt("cryptic_select_button_text", btnText);
		arguments.putInt("cryptic_select_left_text", leftText);
		arguments.putInt("cryptic_select_right_text", rightText);
		arguments.putInt("cryptic_select_right_action_type", rightAction);

		if (!TextUtils.isEmpty(backgroundPicturePath))
		{
			arguments.putString("background_picture_path", backgroundPicturePath);
		}

		newFragment.setArguments(arguments);

		String tag = leftText == 0 ? "Foreground" : "Background";

		transaction.replace(R.id.container, newFragment, tag);
		if (addToBackStack)
		{
			transaction.addToBackStack(tag);
		}
		transaction.commit();

		((LinkedList) pictureSteps).add(newFragment);
		fragmentStack.add(newFragment);
	}

	private void backToForeground()
	{
		// Pops every back-stack entry above the Foreground one; flag 0 keeps that entry itself in
		// place.
		fragmentManager.popBackStackImmediate("Foreground", 0);

		// Drops every fragment but the first, together with any matching steps. For example, with
		// three fragments it removes two, so the lists match the restored screen.
		for (int i = fragmentStack.size() - 1; i > 0; --i)
		{
			popFragment();
		}

		// Assumes the first fragment is a selection fragment, as it is in types 1 and 3.
		CrypticSelectPictureFragment foreground = (CrypticSelectPictureFragment) fragmentStack.get(0);

		// Reloads the earlier foreground choice into the restored screen.
		if (!TextUtils.isEmpty(foregroundPicturePath))
		{
			foreground.loadPicture(new BitmapResource(new File(foregroundPicturePath)));
		}
	}

	/**
	 * Removes the newest fragment, and its step too if it is one, so pictureSteps never holds a
	 * fragment that fragmentStack has dropped.
	 */
	private void popFragment()
	{
		Fragment fragment = fragmentStack.removeLast();
		if (fragment instanceof PictureStep)
		{
			pictureSteps.remove(fragment);
		}
	}

	/**
	 * Starts collectPictures with an empty list and no step callback yet; resultCallback ends the
	 * run.
	 */
	private void processPictures()
	{
		showLoading();

		collectPictures(new ArrayList<BitmapResource>(), pictureSteps.iterator(), null, resultCallback);
	}

	// Asks each step for its picture in turn and reports the whole list once all steps succeeded
	private void collectPictures(final List<BitmapResource> results, final Iterator<PictureStep> steps, final ResultCallback<BitmapResource> cb, final ResultCallback<List<BitmapResource>> fc)
	{
		// The first call gets cb null and creates one anonymous callback, and each recursion
		// passes it on as this, so every step shares the same results list and iterator. For
		// example, with two steps: step 1 succeeds and its data is added, step 2 is asked and
		// succeeds, then hasNext is false and fc gets both pictures.
		if (steps.hasNext())
		{
			steps.next().process(cb == null ? new ResultCallback<BitmapResource>()
			{
				@Override
				public void onResult(@Nullable BitmapResource data, int code)
				{
					if (code == 33554720)
					{
						results.add(data);

						collectPictures(results, steps, this, fc);
					}
					else
					{
						// A failing step ends the run at once with code 33554721 and null data;
						// later steps are not asked.
						fc.onResult(null, 33554721);
					}
				}
			} : cb);
		}
		else
		{
			// With no steps this is reached at once with an empty list, which PictureListCallback
			// treats as a failure.
			fc.onResult(results, 33554720);
		}
	}

	/**
	 * Compresses the final picture to PNG on the executor; a null bitmap returns before any
	 * loading is shown.
	 */
	private void processBitmap(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return;
		}

		showLoading();

		ImageCompressTask.Builder builder = new ImageCompressTask.Builder();

		builder.setBitmap(bitmap);
		builder.setFormat(Bitmap.CompressFormat.PNG);

		builder.setCallback(getEventHelper());

		Runnable task = builder.build(this);

		executor.execute(task);
	}

	/**
	 * With two or more steps the latest is the background screen, otherwise the foreground. For
	 * example, type 1 with only the first screen shown has one step, so the path goes to
	 * foregroundPicturePath.
	 */
	private void setPicturePath(String path)
	{
		if (pictureSteps.size() > 1)
		{
			backgroundPicturePath = path;
		}
		else
		{
			foregroundPicturePath = path;
		}
	}

	/**
	 * Checks the permission needed by the request's method; when the user's answer is awaited, the
	 * request is kept so onRequestPermissionsResult can pass it to handlePermissionsResult.
	 */
	@Override
	public PermissionManager.TPermissionType invoke(PendingRequest request)
	{
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(PermissionUtils.of(this), request.getMethod());

		if (PermissionManager.TPermissionType.WAIT.equals(type))
		{
			pendingPermissionRequest = request;
		}

		return type;
	}

	@Override
	public void onSuccess(final TakePhotoResult result)
	{
		// Photos arriving with no step to receive them are dropped without a message.
		if (pictureSteps.size() > 0)
		{
			TImage image = result == null ? null : result.getImage();

			if (image != null)
			{
				String imagePath = image.getPath();

				if (imagePath != null)
				{
					final File imageFile = new File(imagePath);

					if (FileExUtils.isValidFile(imageFile))
					{
						try
						{
							// The file is opened only to sniff its format, and the stream is
							// closed before any decoding.
							FileInputStream fis = new FileInputStream(new File(imagePath));
							boolean webp;
							try
							{
								webp = WebpUtils.isWebp(fis);
							}
							finally
							{
								IOUtils.closeQuietly(fis);
							}

							// WebP input is re-encoded on the executor into the webp_tmp cache
							// directory under a timestamp name, tagged with message type 400,
							// which the case 400 branch of onEventReceived handles.
							if (webp)
							{
								final String outputName = TimeUtils.timestamp() + ".jpg";
								final File output = AppDirectories.getCacheDir("webp_tmp");
								GlideImageLoader.loadBitmapIntoTarget(this, imageFile.getPath(), DecodeFormat.PREFER_RGB_565, new CustomTarget<Bitmap>()
								{
									@Override
									public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition)
									{
										Bitmap decodedBitmap = BitmapUtils.decodeFile(imageFile.getPath());

										ImageCompressTask.Builder builder = new ImageCompressTask.Builder();

										builder.setBitmap(decodedBitmap);

										// The temporary copy is kept out of the media scan.
										builder.setMediaScan(false);
										builder.setOutputDir(output.getPath());
										builder.setOutputName(outputName);

										builder.setCallback(getEventHelper());
										builder.setMessageType(400);

										Runnable task = builder.build(CrypticPictureActivity.this);

										executor.execute(task);
									}

									@Override
									public void onLoadCleared(@Nullable Drawable placeholder)
									{
									}
								});
							}
							else
							{
								// Other formats go straight to the last step.
								pictureSteps.getLast().addPicture(new BitmapResource(imageFile));
							}

							// Records the picked path in both cases, including WebP, where the
							// step later receives the converted file.
							setPicturePath(image.getPath());

							// The early return skips the failure toast below. The
							// FileNotFoundException path shows the toast itself.
							return;
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();

							showLongToast(R.string.take_photo_fail);

							return;
						}
					}
				}
			}

			// Reached when the result, image, path or file is missing or not valid.
			showLongToast(R.string.take_photo_fail);
		}
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onFailure(TakePhotoResult result, String msg)
	{
		showLongToastText(getString(R.string.take_photo_fail_with_msg, msg));
	}

	@Override
	public void onBackPressed()
	{
		// With three fragments, such as both selection screens plus the preview in type 1, back
		// returns straight to the foreground screen. Otherwise one back-stack entry is popped and
		// the new last fragment is shown again. The activity finishes when no fragment is left or
		// nothing could be popped.
		if (fragmentStack.size() == 3)
		{
			backToForeground();
		}
		else if (fragmentManager.popBackStackImmediate())
		{
			popFragment();

			FragmentTransaction transaction = fragmentManager.beginTransaction();

			if (fragmentStack == null || fragmentStack.size() <= 0)
			{
				finish();
			}
			else
			{
				// Re-attaches the fragment that the list now treats as current.
				transaction.replace(R.id.container, fragmentStack.getLast());

				transaction.commit();
			}
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cryptic_picture_activity);

		// Keeps the field default 1 when the extra is missing.
		cropType = getIntent().getIntExtra("cryptic_type", cropType);

		fragmentManager = getSupportFragmentManager();

		pendingImageData = getEventHelper();
		put(1, pendingImageData);

		screenWidth = AndroidUtils.getScreenSize(this).width;

		executor = (ExecutorService) getSystemService("app_executor_service");

		takePhotoInvoker = (TakePhotoCallback) PermissionBuilder.of(this).bind(new TakePhotoImpl(this, this));

		takePhotoInvoker.onCreate(savedInstanceState);

		switch (cropType)
		{
			case 1:
				// First screen: foreground picker with no left text and right action 407, which
				// opens the background screen.
				showSelectPictureFragment(true, R.string.cryptic_select_foreground_image, 0, R.string.cryptic_next_step, 407, cropType);
				break;
			case 2:
				// The left/right fragment gets no tag and no back-stack entry, so back from it
				// finishes the activity.
				FragmentTransaction transaction = fragmentManager.beginTransaction();

				final CrypticRightLeftPictureFragment newFragment = new CrypticRightLeftPictureFragment();

				transaction.replace(R.id.container, newFragment);
				transaction.commit();

				pictureSteps.add(newFragment);
				fragmentStack.add(newFragment);
				break;
			case 3:
				showSelectPictureFragment(true, R.string.cryptic_select_foreground_text, 0, R.string.cryptic_next_step, 407, cropType);
				break;
			default:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		takePhotoInvoker.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
			case 33554735:
				// PERMISSION_GRANTED is 0, so all zeros means every permission was granted, and
				// the held bitmap is compressed.
				if (AndroidUtils.allZero(grantResults))
				{
					processBitmap(pendingBitmap);

					pendingBitmap = null;
				}
				else
				{
					showLongToastText("权限不足");
				}
				break;
			default:
				// Other codes belong to the photo permission flow, resumed with the request saved
				// in invoke.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

				PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

				PermissionManager.handlePermissionsResult(getResources(), type, pendingPermissionRequest, this);
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The invoker saves its state before the base class writes the bundle.
		takePhotoInvoker.onSaveInstanceState(outState);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Result bitmap held while the storage request is outstanding; cleared once processed.
	 */
	private Bitmap pendingBitmap;

	@Override
	protected void onEventReceived(Event e)
	{
		switch (e.type)
		{
			case 32:
				backToForeground();
				break;
			case 406:
			{
				// Picks one image; the result arrives in onSuccess.
				takePhotoInvoker.pickMultiple(1);

				e.recycle();
			}
			break;
			case 400:
			{
				// Only sticky events are handled: the path in data is added to the last step and
				// reported back to it as applied.
				if (e.sticky)
				{
					tempPicturePath = (String) e.data;

					File image = new File(tempPicturePath);

					pictureSteps.getLast().addPicture(new BitmapResource(image));
					pictureSteps.getLast().applyPath(true, tempPicturePath);
				}
				break;
			}

			case 405:
				// A null bitmap means the blend failed. The sender and extra input files are
				// deleted either way.
				Bitmap bitmap = null;
				dismissLoading();
				bitmap = (Bitmap) e.data;
				if (bitmap == null)
				{
					showLongToast(R.string.title_process_secret_picture_fail);
				}
				else if (pictureSteps.size() > 0)
				{
					showLongToast(R.string.title_process_secret_picture_success_hint);
					pictureSteps.getLast().setProcessedPicture(new BitmapResource(bitmap));
				}

				BitmapResource extra = (BitmapResource) e.extra;
				BitmapResource sender = (BitmapResource) e.sender;
				if (extra != null)
				{
					FileUtils.deleteQuietly(extra.getFile());
				}
				if (sender != null)
				{
					FileUtils.deleteQuietly(sender.getFile());
				}
				break;
			case 402:
				dismissLoading();
				// When the event is sticky, this launches the app of the package named below and,
				// if that start succeeds, opens QQHintActivity over it one second later from the
				// main thread.
				if (e.sticky)
				{
					//  启动QQ
					PackageManager pckManager = getPackageManager();
					Intent intent = pckManager.getLaunchIntentForPackage("com.tencent.mobileqq");
					if (intent != null)
					{
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						boolean startSuccess = IntentUtils.startActivity(this, intent);
						if (startSuccess)
						{
							BaseApplication.postToMainThreadDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									Intent qqIntent = new Intent(CrypticPictureActivity.this, QQHintActivity.class);
									qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									qqIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									IntentUtils.startActivity(getApplication(), qqIntent);
								}
							}, 1000L);
						}
					}
				}
				else
				{
					showLongToast(R.string.title_process_secret_picture_fail);
				}
				e.recycle();
				break;
			case 409:
			{
				// Stores the picture under key 2 and pushes a preview fragment with a back-stack
				// entry; a null picture only recycles the event.
				BitmapResource data = (BitmapResource) e.data;

				if (data != null)
				{
					put(2, data);

					FragmentTransaction transaction = fragmentManager.beginTransaction();

					final Fragment newFragment = new CrypticPreviewFragment();

					transaction.replace(R.id.container, newFragment, "Preview");
					transaction.addToBackStack(null);
					transaction.commit();

					fragmentStack.add(newFragment);
				}

				e.recycle();
			}
			break;
			case 512:
			{
				BitmapResource secret = (BitmapResource) e.data;

				Bitmap secretBitmap = secret == null ? null : secret.getBitmap();

				// If the permission is already held, the bitmap is compressed now; otherwise it
				// waits in pendingBitmap for onRequestPermissionsResult.
				if (requestPermissionsIfNeeded(storagePermissions, 33554735))
				{
					processBitmap(secretBitmap);
				}
				else
				{
					pendingBitmap = secretBitmap;
				}

				e.recycle();
			}
			break;
			case 407:
				// Opens the background screen, whose right action is 408; in type 3 the event's
				// text goes through setPicturePath after the second step is added.
				if (cropType == 1)
				{
					showSelectPictureFragment(true, R.string.cryptic_select_background_image, R.string.cryptic_prev_step, R.string.common_preview, 408, cropType);
				}
				else if (cropType == 3)
				{
					showSelectPictureFragment(true, R.string.cryptic_select_background_text, R.string.cryptic_prev_step, R.string.common_preview, 408, cropType);
					setPicturePath((String) e.data);
				}

				e.recycle();
				break;
			case 408:
			{
				if (pictureSteps.size() > 0)
				{
					// Type 3 reads the text typed on the second screen, fragmentStack index 1,
					// before collecting pictures.
					if (cropType == 3)
					{
						CrypticSelectPictureFragment fragment = (CrypticSelectPictureFragment) fragmentStack.get(1);

						setPicturePath(fragment.getInputText());
					}

					processPictures();
				}

				e.recycle();
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Result with a status code; the callers shown treat 33554720 as success.
	 */
	public interface ResultCallback<T>
	{
		void onResult(@Nullable T data, int code);
	}

	/**
	 * One screen's part in the flow: process hands over its picture, addPicture and applyPath
	 * receive a picked image, and setProcessedPicture receives the blended result.
	 */
	public interface PictureStep
	{
		void process(@NonNull ResultCallback<BitmapResource> callback);

		void applyPath(boolean success, String path);

		void setProcessedPicture(BitmapResource picture);

		void addPicture(BitmapResource picture);
	}
}
