package com.zalvifen.classic.feedback;

import androidx.annotation.Nullable;

/**
 * A wrapper exception that carries information about the causing thread.
 */
class ExtraInfoException extends Throwable {
    /**
     * The message is the formatted info of causingThread, which may be null.
     */
    ExtraInfoException(@Nullable Thread causingThread, Throwable cause) {
        super(ThreadInfoFormatter.format(causingThread), cause);
    }
}
