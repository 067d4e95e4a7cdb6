/*
 * A Throwable whose message is the CrashLogs extra-info tag and whose cause is the original
 * throwable.
 */
package com.dorsalia.module.main.crash;

import androidx.annotation.Nullable;

class ExtraInfoException extends Throwable {

	ExtraInfoException(@Nullable Thread thread, Throwable throwable) {
		super(CrashLogs.buildExtraInfo(thread), throwable);
	}
}
