/*
 * Static Android helpers for unit and color conversion, the clipboard, process names, random
 * strings, screen size, package signature and version queries, and thread, network and permission
 * checks. getProcessName resolves the process name through getProcessNameFromActivityManager,
 * which tries getCurrentProcessName first. All three treat the string "unknown", which
 * safeToString produces, as the not-found marker, and the result is cached in a volatile field
 * shared by all threads. Screen size is cached per thread in a ThreadLocal that getScreenSize
 * fills and that getScreenWidth and getScreenHeight read. Every method is static and no instance
 * is needed.
 */
package com.dorsalia.lib.instrument.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.exception.UnexpectedThreadException;
import com.dorsalia.lib.instrument.graphics.Size;

import java.util.List;
import java.util.Random;

public class AndroidUtils {

    /**
     * Per-thread cache of the first screen size measured on that thread. Nothing ever clears it,
     * so later calls on the same thread get this value even for another activity or a changed
     * display.
     */
    private static final ThreadLocal<Size> sizeCache = new ThreadLocal<>();

    /**
     * Process name resolved by getProcessName, with null meaning not yet resolved. It is volatile
     * so a name written by one thread is visible to the others.
     */
    private static volatile String processName = null;

    /**
     * 通常用于 dp 转换到 px
     *
     * @param context dpi
     * @param dp      dp 值
     * @return px
     */
    public static int dpToPx(Context context, float dp) {
        return dimensionToPx(context.getResources().getDisplayMetrics(), dp);
    }

    /**
     * 通常用于 dp 转换到 px
     *
     * @param dm dpi
     * @param dp dp 值
     * @return px
     */
    public static int dimensionToPx(DisplayMetrics dm, float dp) {
        // applyDimension multiplies dp by the display density, and rounding gives the nearest
        // whole pixel: 10 dp at density 2.75 is 27.5, which is returned as 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    /**
     * 断言必须在主线程中执行
     */
    public static void assertMainThread() {
        // Off the main thread this fails at once with the current thread named in the message,
        // instead of letting the caller go on.
        if (!isMainThread()) {
            throw new UnexpectedThreadException("expect main thread but in thread: " + Thread.currentThread());
        }
    }

    /**
     * Produces trimmed text. Null, and text that StringUtils2 reports as empty before or after
     * trimming, become the "unknown" marker that the process-name lookups test for.
     */
    private static String safeToString(Object value) {
        if (value == null) {
            return "unknown";
        }

        String src = value.toString();
        if (StringUtils2.isEmpty(src)) {
            return "unknown";
        }
        src = src.trim();
        if (StringUtils2.isEmpty(src)) {
            return "unknown";
        }
        return src;
    }

    public static String toArgbHex(int color) {
        StringBuilder sb = new StringBuilder("#");
        // Each pass masks the top four bits and shifts them down to 0-15 for toHexDigit, then
        // shifts color left four bits so the next nibble reaches the top. The unsigned shift keeps
        // the value in range even when the sign bit is set. All eight nibbles are written, leading
        // zeros included, so 0xFF00FF00 gives "#ff00ff00" and 0x0000000A gives "#0000000a".
        for (int i = 8; i > 0; i--) {
            // 按照 ARGB 的顺序，取出最高的四位，然后转化为 HEX
            sb.append(toHexDigit((color & 0xf0000000) >>> 28));
            // 左移四位，取下一个四位
            color <<= 4;
        }
        return sb.toString();
    }

    /**
     * 拷贝文本到剪贴板
     *
     * @param context
     * @param text
     */
    public static void copyToClipboard(Context context, CharSequence label, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // At API level HONEYCOMB or lower the older setText call is used and label is ignored.
        // Newer levels put a plain-text ClipData carrying that label on the clipboard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            cm.setText(text);
        } else {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * 获取四位 HEX 值的十六进制字符：
     * 0-9 -> '0'-'9'
     * 10-15 -> 'a' - 'f'
     *
     * @param b 0 - 15 之间的数值
     * @return 对应的十六进制字符
     */
    public static char toHexDigit(final int b) {
        if (b >= 0 && b <= 9) {
            // 将数字转化为对应字符
            return (char) ('0' + b);
        } else if (b >= 10 && b <= 15) {
            // 将数字转化为对应小写字符
            return (char) ('a' + (b - 10));
        } else {
            throw new IllegalArgumentException(b +
                    " is a wrong value. value must in 0 - 15");
        }
    }

    /**
     * @param context 当前 context
     * @return 返回当前进程名字
     */
    public static String getProcessName(Context context) {
        // The volatile field is read once into a local so the null check and the return use the
        // same value.
        String name = processName;
        if (name == null) {
            name = getProcessNameFromActivityManager(context);
            // Up to two more attempts follow the first, three in all, and they stop as soon as a
            // name other than "unknown" comes back.
            for (int tryOne = 1; tryOne < 3 && "unknown".equals(name); tryOne ++) {
                name = getProcessNameFromActivityManager(context);
            }

            // If every attempt failed, a fixed default name is cached, so later calls return it
            // without retrying.
            if ("unknown".equals(name)) {
                name = "com.dorsalia.lib.instrument";
            }
            // Concurrent first calls may each resolve and write a name. The last write stays in
            // the field, and each caller returns the name it resolved itself.
            processName = name;
        }

        return name;
    }

    /**
     * Uses ReflectUtils on android.app.ActivityThread. It first tries the value for
     * "currentProcessName", and if that gives no usable text it tries "getProcessName" on the
     * value for "currentActivityThread". It returns "unknown" when the class cannot be loaded or
     * neither read yields text.
     */
    private static String getCurrentProcessName() {
        Class<?> clazz = ReflectUtils.loadClass("android.app.ActivityThread");
        if (clazz == null) {
            return "unknown";
        }

        Object currentProcessNameField = ReflectUtils.getValue(clazz, "currentProcessName");
        String result = safeToString(currentProcessNameField);
        if (!"unknown".equals(result)) {
            return result;
        }

        Object activityThreadField = ReflectUtils.getValue(clazz, "currentActivityThread");
        if (activityThreadField == null) {
            return result;
        }

        Object value = ReflectUtils.getValue(activityThreadField, "getProcessName");
        return safeToString(value);
    }

    /**
     * 方法1：通过ActivityManager获取
     *
     * @param context 上下文
     * @return 进程名称。获取不到则返回 "unknown"
     */
    private static String getProcessNameFromActivityManager(Context context) {
        // 先利用原理，获取当前进程名字
        String currentProcessName = getCurrentProcessName();
        if (!"unknown".equals(currentProcessName)) {
            return currentProcessName;
        }

        // The reflection step above needs no context, so a null context only skips the
        // ActivityManager fallback.
        if (context == null) {
            return "unknown";
        }

        try {
            ActivityManager activityManager
                    = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            // Scans the running processes for the entry whose pid equals this process's pid. Any
            // exception, including one from a null list, ends in the catch and yields "unknown".
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info != null && info.pid == android.os.Process.myPid()) {
                    return safeToString(info.processName);
                }
            }
        } catch (Throwable e) {
            // ignore
        }

        return "unknown";
    }

    /**
     * 生成指定长度的随机字符串
     *
     * @param length 长度
     * @return 输出的字符串
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String source = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0-61, exactly the valid indexes of source, so this bound must
            // change if the source length changes. A length of zero or less gives an empty string.
            int number = random.nextInt(62);
            sb.append(source.charAt(number));
        }
        return sb.toString();
    }

    /**
     * @param activity 上下文环境
     * @return 返回屏幕长度
     */
    public static int getScreenHeight(Activity activity) {
        // Uses this thread's cached size if present; otherwise getScreenSize measures it and
        // caches it.
        Size size = sizeCache.get();
        if (size == null) {
            size = getScreenSize(activity);
        }
        return size.height;
    }

    /**
     * 获取屏幕的具体数值，注意：不稳定
     *
     * @param activity 上下文环境
     * @return 返回屏幕尺寸
     */
    public static Size getScreenSize(Activity activity) {

        Size screenPixels = sizeCache.get();
        if (screenPixels == null) {
            // The activity is used only when this thread has no cached size; otherwise the
            // argument is ignored.
            Display display = activity.getWindowManager().getDefaultDisplay();
            final Point screenSize = new Point();
            display.getSize(screenSize);
            screenPixels = new Size(screenSize.x, screenSize.y);
            // 刷新缓存
            sizeCache.set(screenPixels);
        }

        return screenPixels;
    }

    /**
     * @param activity 上下文环境
     * @return 返回屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        Size size = sizeCache.get();
        if (size == null) {
            size = getScreenSize(activity);
        }
        return size.width;
    }

    /**
     * Returns null when the package cannot be read, when the package name differs, or when it has
     * no signatures. Otherwise it returns the first non-null signature.
     */
    @Nullable
    @SuppressLint("PackageManagerGetSignatures")
    public static Signature getSignature(@NonNull Context context, @NonNull String packageName) {
        Signature sig = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Throwable ignore) {

        }

        if (pi == null
                || !packageName.equals(pi.packageName)
                || pi.signatures == null
                || pi.signatures.length <= 0) {
            return sig;
        }

        Signature[] signatures = pi.signatures;
        int size = signatures.length;
        int offset = 0;
        // Moves the non-null entries to the front of pi.signatures in place, keeping their order,
        // while offset counts how many were kept. For [null, A, B], i=1 moves A to slot 0 and i=2
        // moves B to slot 1, leaving [A, B, null] with offset 2.
        for (int i = 0; i < size; i++) {
            if (null == signatures[i]) {
                continue;
            } else if (i > offset) {
                signatures[offset] = signatures[i];
                signatures[i] = null;
                offset++;
            } else if (i == offset) {
                offset++;
            }
        }

        // offset stays 0 only when every entry was null.
        if (offset <= 0) {
            return sig;
        }

        // The first non-null signature, so repeated calls return the same one.
        sig = signatures[0];
        return sig;
    }

    @Nullable
    public static byte[] getSignatureBytes(@NonNull Context context, @NonNull String packageName) {
        Signature signature = AndroidUtils.getSignature(context, packageName);
        // Gives the encoded signature bytes, or null whenever getSignature finds no signature.
        return signature == null ? null : signature.toByteArray();
    }

    /**
     * Null gives false, but an empty array gives true because no element fails the check, unlike
     * isAllGranted.
     */
    public static boolean allZero(@Nullable int[] arr) {
        if (arr == null) {
            return false;
        }

        for (int i : arr) {
            if (i != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否在主线程
     *
     * @return 在主线程返回 true，反之为 false
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main looper,
        // so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            // A null context or service gives false. A null active network info throws inside the
            // try and is caught, which also gives false. True needs the network to be both
            // available and connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                try {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                        isAvailable = true;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return isAvailable;
    }

    /**
     * True when every permission of a request result was granted; false for an empty result.
     */
    public static boolean isAllGranted(@Nullable int[] grantResults) {
        // An empty array is rejected here, whereas allZero answers true for one.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * versionName of the app, null when the package manager does not know it.
     */
    @Nullable
    public static String getAppVersionName(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
