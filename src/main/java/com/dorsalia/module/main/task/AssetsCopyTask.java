package com.dorsalia.module.main.task;

import android.content.Context;

import com.dorsalia.module.main.utils.FileUtils2;

import java.io.File;

/**
 * Copies an asset (a file or a whole folder) into a target directory, keeping its name.
 */
public class AssetsCopyTask implements Runnable {

	private final Context context;
	private final String assetName;
	private final String targetDir;

	public AssetsCopyTask(Builder builder, Context context) {
		this.context = context.getApplicationContext();
		this.assetName = builder.assetName;
		this.targetDir = builder.targetDir;
	}

	@Override
	public void run() {
		File dir = new File(this.targetDir);
		dir.mkdirs();
		FileUtils2.copyAssets(this.context, this.assetName, new File(dir, this.assetName).getPath());
	}

	public static final class Builder {

		private String assetName;
		private String targetDir;

		public Builder() {
		}

		public Runnable build(Context context) {
			return new AssetsCopyTask(this, context);
		}

		public Builder setAssetName(String assetName) {
			this.assetName = assetName;
			return this;
		}

		public Builder setTargetDir(String targetDir) {
			this.targetDir = targetDir;
			return this;
		}
	}
}
