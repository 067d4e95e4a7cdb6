/*
 * Static helpers with no fields of their own, grouped around a few shared paths. Package, intent
 * and service checks query PackageManager or ActivityManager and scan the returned lists, while
 * the screen helpers read DisplayMetrics and Display sizes. String maps persist as one JSON string
 * per key in ConfigCenter's main config, and every map edit or lookup goes through loadStringMap
 * and saveStringMap, rewriting the whole map each time. Download URLs are built by running the
 * input through decodeString and then signing it with an MD5 of the path plus the current time in
 * hex seconds. The remaining helpers launch intents, read resources by reflection, or format and
 * parse strings and files.
 */
package com.dorsalia.module.main.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.codec.EncoderFacade;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.basic.TitleWebViewActivity;
import com.dorsalia.module.main.api.ApiClient;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 判断是否安装应用
     * */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // The full installed-package list is fetched and scanned linearly with equals, so a null
        // packageName never matches and the result is false.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                if (packageInfo.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断隐式Intent能否响应
     * */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // GET_ACTIVITIES only changes what each ResolveInfo carries. The answer is just whether at
        // least one activity can handle the intent; for example, a view intent that no app matches
        // gives an empty list and false.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return resolveInfos.size() > 0;
    }

    /**
     * True when the file at path is no larger than sizeKb kilobytes (a missing file counts as 0).
     */
    public static boolean checkFileSize(int sizeKb, String path) {
        // Multiplying by 1024L promotes the limit to long, so large kilobyte values cannot
        // overflow int. For example, sizeKb 500 allows up to 512000 bytes, inclusive.
        return FileExUtils.getFileSize(path) <= sizeKb * 1024L;
    }

    /**
     * 判断是否是长屏幕
     */
    public static boolean isLongScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // The float division gives height over width in the current orientation. For example,
        // 1080x2340 gives about 2.17 and counts as long, while 1080x1920 gives about 1.78 and does
        // not. In landscape the ratio falls below 1, so the result is false.
        float ratio = ((h_screen*1.0f)/w_screen);
        Logger.logInfo("test_ratio:", ratio);
        // Both bounds are exclusive, so a ratio of exactly 1.95 or 2.5 is not long.
        return 1.95<ratio && ratio<2.5;
    }

    /**
     * 是否安装QQ
     */
    public static boolean isQQInstalled(Context context) {
        // This is the same scan as isPackageInstalled, only against a fixed package name.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                if (packageInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断某服务是否正在服务
     *
     * @param serviceClassPath 服务类名
     */
    public static boolean isServiceRunning(Context ctx, String serviceClassPath) {
        // An empty name returns false before any system service is touched.
        if (StringUtils2.isEmpty(serviceClassPath)) return false;
        boolean isServiceRunning = false;
        // At most 200 running services are requested, so a service beyond that count is not seen.
        List<ActivityManager.RunningServiceInfo> servicesList = ((ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(200);
        if (servicesList != null && servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                // The local flag is never set. A match returns true straight from the loop;
                // otherwise the initial false falls through.
                if (servicesList.get(i).service.getClassName().toString().equals(serviceClassPath)) {
                    return true;
                }
            }
        }
        return isServiceRunning;
    }

    /**
     * 是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // This is the same scan again, with a different fixed package name.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                if (packageInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 文件是否大于特定大小(KB)
     * @return true if limit is not positive, or the file exists and is larger than the limit
     * */
    public static boolean isFileLargerThan(int limit, String fileUrl) {
        boolean isLargerThan = true;
        if (limit > 0) {
            File file = new File(fileUrl);
            // limit << 10 converts kilobytes to bytes: limit 2 gives 2048, so a 2048-byte file is
            // not larger but a 2049-byte one is. A missing file also gives false.
            if (!file.exists() || file.length() <= (limit << 10)) {
                isLargerThan = false;
            }
        }
        return isLargerThan;
    }

    /**
     * 打开网址
     */
    public static void openUrl(Context context, String url) {
        // No resolvability check is made here before the intent is handed to
        // IntentUtils.startActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 打开包含标题的网页
     */
    public static void openWebPage(Context context, String url) {
        // A null url starts nothing. Any other string, even an empty one, is passed to
        // TitleWebViewActivity under the "webview_url" extra.
        if (url == null) return;
        Intent intent = new Intent(context, TitleWebViewActivity.class);
        intent.putExtra("webview_url", url);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 存储string-map
     */
    public static boolean saveStringMap(Map<String, String> map, String key) {
        boolean saveFlag = false;
        try {
            // Gson serialises the whole map into one JSON object string, which replaces any
            // earlier value stored under the key. Any exception while serialising or storing is
            // printed and reported as false instead of being thrown.
            Gson gson = new Gson();
            String mapStr = gson.toJson(map);
            ConfigCenter.getMainConfig().putString(key, mapStr);
            saveFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveFlag;
    }

    /**
     * 插入对应<key, value>
     * */
    public static void putMapEntry(String k, String v, String saveMapName) {
        // A fresh Throwable is logged so that the call stack of each insertion shows up in the
        // log.
        Logger.logInfo("test_add_plug", "", new Throwable());
        // This is a read-modify-write: the whole stored map is loaded, changed in memory and
        // written back, and an existing key has its value replaced. The save result is not
        // checked.
        Map<String, String> map = loadStringMap(saveMapName);
        map.put(k, v);
        saveStringMap(map, saveMapName);
    }

    /**
     * 显示联系QQ
     */
    public static void showContactDialog(final Activity activity, final String qqNumber) {
        // The dialog shows a fixed remote image, and its click callback captures activity and
        // qqNumber.
        ImageDialog imageDialog = ImageDialog.create(activity);
        String imgUrl = "http://static.example/contact_us/dialog_gm.png";
        imageDialog.setImgUrl(imgUrl);
        imageDialog.setListener(new ImageDialog.OnClickCallback() {
            @Override
            public void onClick() {
                // An empty number and a failed openQQChat call both end in the same toast.
                if (!StringUtils2.isEmpty(qqNumber)) {
                    if (!AppConfig.openQQChat(activity, 2, qqNumber)) {
                        ToastUtils.show("");
                    }
                } else {
                    ToastUtils.show("");
                }
            }
        });
        imageDialog.show();
    }

    /**
     * 启动崩溃处理页面
     */
    public static boolean sendCrashBroadcast(Context context) {
        boolean success = false;
        // This starts an activity for the action rather than sending a broadcast. The first
        // attempt keeps the default category; if IntentUtils reports failure, a second attempt
        // drops it so that filters without that category can still match. The result is true if
        // either attempt succeeded.
        Intent intent = new Intent("com.zalvifen.classic.action.CRASH");
        intent.setPackage("");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        success = IntentUtils.startActivity(context, intent);
        if (!success) {
            intent.removeCategory(Intent.CATEGORY_DEFAULT);
            success = IntentUtils.startActivity(context, intent);
        }
        return success;
    }

    /**
     * 清除k-v
     * */
    public static void removeMapEntry(String k, String saveMapName) {
        // This is the same load-change-save cycle as putMapEntry; removing an absent key still
        // rewrites the unchanged map.
        Map<String, String> map = loadStringMap(saveMapName);
        map.remove(k);
        saveStringMap(map, saveMapName);
    }

    /**
     * 颜色值转为字符串值
     */
    public static String colorToHex(int color) {
        StringBuffer sb = new StringBuffer();
        // Each channel becomes lowercase hex, and single digits get a leading zero so the result
        // is always #AARRGGBB. For example, 0xFF0A0B0C becomes "#ff0a0b0c".
        String A = Integer.toHexString(Color.alpha(color));
        String R = Integer.toHexString(Color.red(color));
        String G = Integer.toHexString(Color.green(color));
        String B = Integer.toHexString(Color.blue(color));
        if (A.length() == 1) {
            A = "0" + A;
        }
        if (R.length() == 1) {
            R = "0" + R;
        }
        if (G.length() == 1) {
            G = "0" + G;
        }
        if (B.length() == 1) {
            B = "0" + B;
        }
        String colorHex = sb.append("#").append(A).append(R).append(G).append(B)
                .toString();
        return colorHex;
    }

    /**
     * 获取美化后的下载路径
     */
    public static String buildElfUrl(String url) {
        // The input is decoded first, so callers pass the encoded form.
        url = decodeString(url);
        // This is the current time in seconds as lowercase hex; for example, 255 seconds gives
        // "ff". The same string is both hashed and placed in the path, so the two agree.
        String sTimestampSeconds = Long.toHexString(TimeUtils.currentSeconds());
        // The result is base + "/" + MD5(decodedUrl + hexTime) + "/" + hexTime + decodedUrl. The
        // decoded path is appended with no separator of its own, so any slash must come from the
        // path itself.
        return ("http://cdn.example" + "/") + Md5Util.md5HexOfString(("" + url + sTimestampSeconds)) + ("/" + sTimestampSeconds) + url;
    }

    /**
     * 获取动态壁纸美化后URL
     * */
    public static String buildLiveWallpaperUrl(String url) {
        // This repeats decodeString step by step, then signs the result the same way as
        // buildElfUrl but against a different base host.
        String decodeUrl = ApiClient.getInstance().decode(url, Defaults.charset);
        String realUrl = "";
        byte[] key = ".".getBytes();
        for (int i = 0; i < decodeUrl.length(); i++) {
            for (int j = 0; j < key.length; j++) {
                realUrl = realUrl + (char) (decodeUrl.charAt(i) ^ key[j]);
            }
        }
        String sTimestampSeconds = Long.toHexString(TimeUtils.currentSeconds());
        String elfUrl = ("http://video.example" + "/") + Md5Util.md5HexOfString(("" + realUrl + sTimestampSeconds)) + ("/" + sTimestampSeconds) + realUrl;
        return elfUrl;
    }

    /**
     * 转换为elfUrl
     */
    public static String buildElfUrlPlain(String url) {
        // The URL is decoded but not signed: just the base host, then "/", then the decoded path.
        url = decodeString(url);
        String elfUrl = ("http://cdn.example" + "/") + url;
        return elfUrl;
    }
    
    /**
     * 将存储的String Map恢复
     */
    public static HashMap<String, String> loadStringMap(String saveMapName) {
        // An empty or missing stored string yields a new empty HashMap, so callers can always put
        // into the result.
        String loadMapStr = "";
        loadMapStr = ConfigCenter.getMainConfig().getString(saveMapName, "");
        HashMap<String, String> localMap = new HashMap<String, String>();
        Gson gson = new Gson();
        if (!StringUtils2.isEmpty(loadMapStr)) {
            // With the raw HashMap class, Gson chooses value types from the JSON, so only values
            // saved as JSON strings come back as String.
            localMap = gson.fromJson(loadMapStr, HashMap.class);
        }
        return localMap;
    }
    
    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup throws NameNotFoundException.
        PackageInfo pInfo = null;
        int nVersion = 0;
        try {
            pInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            nVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nVersion;
    }

    /**
     * 获取VersionName
     */
    public static String getVersionName(Context context) {
        // Returns "" when the lookup fails; versionName itself can be null if the package declares
        // none.
        PackageInfo pInfo = null;
        String strVersion = "";
        try {
            pInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            strVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    /**
     * 获取WindowManager
     */
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 跳转应用市场详情页
     */
    public static void openAppMarket(Context context, String packageName) {
        // The market scheme opens whichever app handles it. When none does, the
        // ActivityNotFoundException is printed and nothing else happens.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context, boolean includeNavigationBar) {
        // getNavigationBarHeight returns 0 when no bar is detected, so both branches give the same
        // height on such devices.
        if (includeNavigationBar) {
            return context.getResources().getDisplayMetrics().heightPixels + getNavigationBarHeight(context);
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取导航栏高度
     * */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            // The height comes from the framework dimen named navigation_bar_height in the android
            // package, and it is read only when a bar is detected.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断是否存在导航栏
     * */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17, getRealSize gives the full display and getSize gives the area left for
            // apps. Any difference on either axis is taken as a navigation bar.
            Display display = getWindowManager(context).getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = !(realSize.x == size.x && realSize.y == size.y);
        } else {
            // Before API 17, a device with neither a permanent menu key nor a hardware back key is
            // assumed to draw its keys on screen.
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!menu && !back) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = false;
            }
        }
        return hasNavigationBar;
    }
    
    /**
     * 字符串解码
     * */
    public static String decodeString(String before) {
        // Decoding takes two steps. First, ApiClient decodes the input with Defaults.charset. Then
        // every character is XORed with each byte of the key string "." and appended as a char, so
        // a one-byte key keeps the length unchanged.
        String decodeUrl = ApiClient.getInstance().decode(before, Defaults.charset);
        String realUrl = "";
        byte[] key = ".".getBytes();
        for (int i = 0; i < decodeUrl.length(); i++) {
            for (int j = 0; j < key.length; j++) {
                realUrl = realUrl + (char) (decodeUrl.charAt(i) ^ key[j]);
            }
        }
        return realUrl;
    }

    /**
     * 根据资源名获取对应drawable资源的ID
     */
    public static int getDrawableResId(String suppressedFileName) {
        // This looks up a public static field with the given name in the generated R.drawable
        // class and reads its int value. The argument to getInt is ignored for a static field.
        Class c = R.drawable.class;
        Field field;
        int r = 0;
        try {
            field = c.getField(suppressedFileName);
            r = field.getInt(field.getName());
        } catch (Exception e) {
        }

        // Any failure, such as no drawable with that name, is swallowed and gives 0, which is
        // never a valid resource id.
        return r;
    }

    /**
     * 将原始文件名前缀抹除
     * */
    public static String extractContentPath(String sourcePath) {
        String contentPathSuppressed;
        // "/com/content/" is 13 characters, so the cut starts just after it:
        // "/data/com/content/img/a.png" gives "img/a.png".
        if (sourcePath.contains("/com/content/")) {
            contentPathSuppressed = sourcePath.substring(sourcePath.indexOf("/com/content/") + 13);
        } else {
            // Otherwise the result starts at "content/" and keeps it; for example,
            // "x/content/b.png" gives "content/b.png". When neither marker occurs, indexOf returns
            // -1, Math.max turns it into 0, and the whole path is returned.
            contentPathSuppressed = sourcePath.substring(Math.max(sourcePath.indexOf("content/"), 0));
        }
        return contentPathSuppressed;
    }

    /**
     * 构建内容文件资源路径
     * */
    public static String buildContentUrl(String fileNameOrUri, String prefix) {
        // The trimmed path is encoded by EncoderFacade before the prefix is added; the prefix
        // itself is not encoded.
        String path = extractContentPath(fileNameOrUri);
        path = EncoderFacade.encodeString(path);
        return prefix + path;
    }

    /**
     * Items are joined in iteration order with single commas and no trailing comma: ["a","b"]
     * gives "a,b", an empty list gives "", and a null element is appended as "null".
     */
    public static String joinWithComma(List<String> pathList) {
        StringBuffer sb = new StringBuffer("");
        Iterator<String> iterator = pathList.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            sb.append(path);
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 是否匹配
     * */
    public static boolean isMatchEmpty(String input) {
        // String.matches must match the whole input, so with an empty pattern only the empty
        // string gives true.
        if (input.matches("")) {
            return true;
        }
        return false;
    }

    /**
     * 返回正则首次匹配的第一个分组，无匹配时返回空串
     */
    public static String regexFind(String input, String splitter) {
        // The pattern is compiled on every call, and find stops at the first match anywhere in the
        // input. The pattern needs at least one capturing group, or group(1) throws
        // IndexOutOfBoundsException. group(1) may also be null if that group took no part in the
        // match.
        Pattern pattern = Pattern.compile(splitter);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 获取Map的值
     */
    public static String getMapValue(String mapKey, String localMapName) {
        // The whole map is loaded and its entries are scanned linearly. A missing key, or an empty
        // stored map, returns null.
        Map<String, String> loadStringMap = loadStringMap(localMapName);
        for (Map.Entry<String, String> entry : loadStringMap.entrySet()) {
            if (entry.getKey().equals(mapKey)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 选取值
     */
    public static int chooseValue(int filter, int current, int upLimit) {
        // A filter of 0 overrides the other arguments. Otherwise current is capped at upLimit:
        // current 30 with upLimit 20 gives 20, while current 10 gives 10.
        if (filter == 0) {
            return 19;
        }
        return Math.min(current, upLimit);
    }

    /**
     * 获取当前应用Icon
     */
    public static int getAppIconResId(Context context) {
        int code = 0;
        try {
            // The icon resource id is read from this app's own ApplicationInfo; any exception is
            // printed and 0 is returned.
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getPackageInfo(context.getPackageName(),
                    0).applicationInfo;
            code = info.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 存储Drawable为本地图片
     */
    public static void saveDrawableAsImage(Drawable drawable, String savePath, CompressFormat compressFormat) {
        // A null drawable writes nothing.
        if (drawable == null) {
            return;
        }
        try {
            File outFilePath = new File(savePath);
            // An existing file is deleted and recreated so that the output fully replaces it.
            if (outFilePath.exists()) {
                outFilePath.delete();
            }
            if (!outFilePath.exists()) {
                outFilePath.createNewFile();
            }

            FileOutputStream outs = new FileOutputStream(outFilePath);
            // The bitmap takes the drawable's intrinsic size, and setBounds then stretches the
            // drawable to fill that canvas.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
            // IOExceptions are printed, not thrown.
            bitmap.compress(compressFormat, 100, outs);
            outs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever follows the last "/"; for example, "a/b/c.png" gives "c.png". With no
     * slash, lastIndexOf gives -1 and the whole string comes back, and a trailing slash gives "".
     */
    public static String getFileName(String filePath) {
        filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
        return filePath;
    }

    /**
     * 按GMT+0时区格式化时间
     */
    public static String formatGmtTime(long formatTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        // The zone is fixed at GMT+0, so the output does not depend on the device's zone.
        // formatTime is read as milliseconds since the epoch.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(formatTime);
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File apk, String fileProvider) {
        // NEW_TASK lets this start from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, fileProvider, apk);
        } else {
            data = Uri.fromFile(apk);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // startActivity is called directly, so a missing installer surfaces to the caller as
        // ActivityNotFoundException.
        context.startActivity(intent);
    }
}
