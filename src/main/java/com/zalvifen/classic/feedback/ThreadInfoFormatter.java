package com.zalvifen.classic.feedback;

import androidx.annotation.Nullable;

/**
 * One-line description of a thread for crash logs.
 */
final class ThreadInfoFormatter {

    private ThreadInfoFormatter() {
    }

    /**
     * For example "Thread[main, id=1, priority=5, group=main]"; "Thread[unknown]" for null.
     */
    static String format(@Nullable Thread thread) {
        if (thread == null) {
            return "Thread[unknown]";
        }
        ThreadGroup group = thread.getThreadGroup();
        return "Thread[" + thread.getName() + ", id=" + thread.getId() + ", priority=" + thread.getPriority()
                + ", group=" + (group == null ? null : group.getName()) + "]";
    }
}
