/*
 * Writes crash log files and attaches a JSON extra-info tag to throwables before they are
 * reported. writeCrashLog creates a timestamped file in the crashes directory and fills it with
 * device and build properties from CrashAppInfo, followed by the stack trace. wrapThrowable, used
 * by CrashReporter, tries in turn to put the tag into the exception message, then into the first
 * stack frame, and finally wraps the throwable in ExtraInfoException. The stored Application is
 * set by CrashHandlerInstaller and read by CrashReporter to decide whether reporting can happen at
 * all.
 */
package com.dorsalia.module.main.crash;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.ThrowablePrinter;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.json.JsonWriter;
import com.dorsalia.lib.log.PropertyWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CrashLogs {

    /**
     * Holds the process's Application; the lint suppression covers keeping a Context in a static
     * field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Returns the same throwable whenever it could be edited in place, and a new one otherwise; a
     * null throwable yields a plain Throwable whose message holds only the tag.
     */
    static Throwable wrapThrowable(@Nullable Thread thread, Throwable throwable) {
        if (throwable == null) {
            return new Throwable("Unknown Exception: " + buildExtraInfo(thread));
        }
        Field field;
        StackTraceElement[] stackTrace = null;
        try {
            // Reflective access to Throwable's private message field; if it fails, the catch falls
            // back to editing the stack trace. For example IllegalStateException("boom") ends up
            // with the message "boom\nEXTRA::{...}\njava.lang.IllegalStateException: boom", and a
            // null message appears as "null".
            field = Throwable.class.getDeclaredField("detailMessage");
            field.setAccessible(true);
            String detailMessage = (String) field.get(throwable);
            StringBuilder buffer = new StringBuilder();
            buffer.append(detailMessage);
            buffer.append("\n");
            buffer.append(buildExtraInfo(thread));
            buffer.append("\n");
            buffer.append(throwable.getClass().getName());
            buffer.append(": ");
            buffer.append(detailMessage);
            field.set(throwable, buffer.toString());
            return throwable;
        } catch (Throwable t) {
            //尝试反射获取异常堆栈
            try {
                Method getStackTraceImpl = Throwable.class.getDeclaredMethod("getOurStackTrace");
                getStackTraceImpl.setAccessible(true);
                stackTrace = (StackTraceElement[]) getStackTraceImpl.invoke(throwable);
            } catch (Throwable ig) {
            }
            //如果获取不到,我们尝试直接获取
            StackTraceElement[] stackTrace2 = throwable.getStackTrace();
            if (stackTrace == null) {
                //反射获取一次
                try {
                    field = Throwable.class.getDeclaredField("stackTrace");
                    field.setAccessible(true);
                    stackTrace = (StackTraceElement[]) field.get(throwable);
                } catch (Throwable ig) {
                }
            }
            // 只有反射拿到的内部堆栈数组被修改时, 才会作用到原异常上
            boolean internalStackTrace = stackTrace != null;
            if (!internalStackTrace) {
                stackTrace = stackTrace2;
            }
            //开始拼接新的异常堆栈
            if (stackTrace != null && stackTrace.length > 0) {
                StackTraceElement stackTraceElement = stackTrace[0];
                if (stackTraceElement != null) {
                    try {
                        //尝试使用第一行来构建
                        field = StackTraceElement.class.getDeclaredField("fileName");
                        field.setAccessible(true);
                        String fileName = stackTraceElement.getFileName();
                        boolean bNull = StringUtils2.isEmpty(fileName);
                        if (bNull) fileName = "Unknown Source";
                        field.set(stackTraceElement, fileName + " " + buildExtraInfo(thread));
                        return throwable;
                    } catch (Throwable ignore) {
                    }
                }
                // Reached when the fileName field could not be set or the first frame is null;
                // swapping the slot is done only when the array is the throwable's own.
                if (internalStackTrace) {
                    if (stackTraceElement == null) {
                        stackTrace[0] = new StackTraceElement("unknown", "unknown", "Unknown Source: " + buildExtraInfo(thread), 0);
                    } else {
                        String fileName = stackTraceElement.getFileName();
                        if (StringUtils2.isEmpty(fileName)) {
                            fileName = "Unknown Source";
                        }
                        stackTrace[0] = new StackTraceElement(stackTraceElement.getClassName(), stackTraceElement.getMethodName(), fileName + " " + buildExtraInfo(thread), stackTraceElement.getLineNumber());
                    }
                    return throwable;
                }
            }
            // Last resort: the original throwable becomes the cause and the tag becomes the new
            // throwable's message.
            return new ExtraInfoException(thread, throwable);
        }
    }

    /**
     * Returns null when the crash directory is unavailable, when creation throws, or when a file
     * with the same name already exists. So if two crashes get the same timestamp string, only the
     * first one is logged.
     */
    private static File createLogFile() {
        File logDir = getCrashDir();
        File crashFile = null;
        if (logDir != null) {
            String filename = TimeUtils.timestamp() + ".log";
            crashFile = new File(logDir, filename);
            try {
                if (!crashFile.createNewFile()) {
                    crashFile = null;
                }
            } catch (Throwable ignored) {
                crashFile = null;
            }
        }
        return crashFile;
    }

    static synchronized Application getApplication() {
        return application;
    }

    public static File getCrashDir() {
        return AppDirectories.getHomeChildDir("crashes");
    }

    /**
     * Builds "EXTRA::" followed by a compact JSON object, e.g.
     * EXTRA::{"pn":...,"vc":...,"vn":...,"pid":...,"stc":true,"tid":1,"tn":"main"}. tid and tn are
     * left out when thread is null, and if writing fails the result is "EXTRA::{}", so callers
     * always get a tag.
     */
    static String buildExtraInfo(@Nullable Thread thread) {
        StringWriter stringWriter = new StringWriter();
        JsonWriter writer = JsonUtils.writerFromWriter(stringWriter);
        String extraInfoContent = null;
        try {
            writer.beginObject();
            // "pn" holds getApplicationId(), which is the applicationId.
            writer.name("pn").value(CrashAppInfo.getApplicationId());    // package name
            writer.name("vc").value(CrashAppInfo.getVersionCode()); // version code
            writer.name("vn").value(CrashAppInfo.getVersionName());    // version name
            writer.name("pid").value(CrashAppInfo.getPackageName());    // package id
            writer.name("stc").value(TimeUtils.isSystemTimeCorrect()); // system time correct
            if (thread != null) {
                writer.name("tid").value(thread.getId());
                writer.name("tn").value(thread.getName());
            }
            writer.endObject();
            writer.flush();
            extraInfoContent = stringWriter.toString();
        } catch (Exception ignore) {
        }
        return "EXTRA::" + (extraInfoContent == null ? "{}" : extraInfoContent);
    }

    /**
     * Keeps the first non-null application and ignores later calls; a null argument leaves the
     * field open for a later call.
     */
    public static synchronized void setApplication(Application application) {
        if (CrashLogs.application == null) {
            CrashLogs.application = application;
        }
    }

    /**
     * Returns the log file, or null when no file could be created or writing threw IOException; in
     * that last case the empty or partial file stays on disk. thread must be non-null, because
     * writeDeviceInfo reads its id and name.
     */
    public static File writeCrashLog(Thread thread, Throwable throwable) {
        File crashLogFile = createLogFile();
        if (crashLogFile == null) return null;
        PrintWriter writer;
        writer = null;
        try {
            // With autoflush on, each println is flushed, so lines written before a failure are
            // already in the file.
            writer = new PrintWriter(new FileWriter(crashLogFile), true);
            writeDeviceInfo(thread, writer);
            writer.println();
            writer.println();
            ThrowablePrinter.printStackTrace(throwable, writer);
        } catch (IOException ignored) {
            return null;
        } finally {
            IoUtils.flushQuietly(writer);
            IoUtils.closeQuietly(writer);
        }
        return crashLogFile;
    }

    /**
     * Writes one property per line, in a fixed order; it covers the buildExtraInfo fields and adds
     * model, SDK level, channel, service type, user, both timestamps and build time.
     */
    private static void writeDeviceInfo(Thread thread, PrintWriter pw) throws IOException {
        PropertyWriter propertyWriter = new PropertyWriter(pw);
        propertyWriter.writeString("model", Build.BRAND + "-" + Build.MODEL);
        propertyWriter.writeInt("sdk_int", Build.VERSION.SDK_INT);
        propertyWriter.writeString("package_name", CrashAppInfo.getApplicationId());
        propertyWriter.writeLong("version_code", CrashAppInfo.getVersionCode());
        propertyWriter.writeString("build.version.name", CrashAppInfo.getVersionName());
        propertyWriter.writeString("package_id", CrashAppInfo.getPackageName());
        propertyWriter.writeString("channel",CrashAppInfo.getChannel());
        propertyWriter.writeString("service_type", CrashAppInfo.getServiceType());
        propertyWriter.writeLong("thread.id", thread.getId());
        propertyWriter.writeString("thread.name", thread.getName());
        propertyWriter.writeString("userName", CrashAppInfo.getNickName());
        propertyWriter.writeString("userId", CrashAppInfo.getUid());
        propertyWriter.writeString("timestamp",TimeUtils.currentTimestamp());
        propertyWriter.writeString("system_timestamp",TimeUtils.formatTimestamp(System.currentTimeMillis()));
        propertyWriter.writeBoolean("system_correct",TimeUtils.isSystemTimeCorrect());
        propertyWriter.writeString("build_time",CrashAppInfo.getBuildTime());

    }
}
