/*
 * Turns a Uri into a filesystem path, choosing a strategy by SDK level in getPath. From API 19,
 * document Uris are routed by authority to media, downloads or external-storage handling, while
 * plain content and file Uris are handled directly. queryDataColumn is the shared query that reads
 * the _data column from the first row, and it falls back to the Uri's own path when the query
 * throws. Cases that resolve to nothing give null.
 */
package com.dorsalia.module.main.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dorsalia.lib.instrument.utils.RomUtils;

/**
 * 根据Uri获取文件的完整路径
 */
public class UriPathResolver {



    /**
     * Queries the uri for the single _data column (the MediaStore DATA constants share that name)
     * and returns the first row's value. A null uri, a null cursor or an empty result gives null.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String filePath;
        //文件绝对路径
        String column = MediaStore.Audio.Media.DATA;

        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    projection,
                    selection,
                    selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                filePath = cursor.getString(column_index);
                return filePath;
            }
        } catch (Exception ignored) {
            // On any query error, the Uri's own path is returned instead, with "/root" removed
            // when RomUtils.isHuawei reports true. The finally block still closes the cursor
            // before that value is returned.
            ignored.printStackTrace();
            if (RomUtils.isHuawei()) {
                return uri.getPath().replace("/root", "");
            }
            return uri.getPath();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /***
     *
     * 获取文件路径
     */
    public static String getPath(final Context context, final Uri uri) {

        int sdkVersion = Build.VERSION.SDK_INT;
        String selectedImagePath = null;
        // Below 11 this uses a direct ContentResolver query, from 11 to 18 a CursorLoader, and
        // from 19 up the document-aware resolver.
        if (sdkVersion < 11) {
            /** SDK小于11的时候，使用getPathFromResolver */
            selectedImagePath = getPathFromResolver(context, uri);
        } else if (sdkVersion < 19) {
            /** SDK不小于11，小于19的时候，调用loadInBackground()方法2 */
            selectedImagePath = getPathFromLoader(context, uri);
        } else{
            /** SDK不小于19的时候 */
            selectedImagePath = getPathApi19(context, uri);
        }

        return selectedImagePath;
    }

    /**
     * 依据提供的Uri, 获取跟此Uri关联的数据的完整的绝对路径名 API19
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getPathApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //如果是document类型的Uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            // Media document ids look like "image:42": the prefix picks the MediaStore table and
            // the number fills the _id=? selection, so this example queries the external images
            // table for row 42. Unknown prefixes fall back to the external Files table.
            if (isMediaDocument(uri)) { //MediaProvider
                //使用分隔符, 分离documentId
                String[] ids = documentId.split(":");
                String type = ids[0];
                String[] selectionArgs = {ids[1]};
                Uri mediaUri = null;
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    mediaUri = MediaStore.Files.getContentUri("external");
                }
                filePath = queryDataColumn(context, mediaUri, "_id=?", selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                //DownloadsProvider
                Uri contentUri;
                try {
                    // Download document ids are parsed as a numeric row id under the public
                    // downloads Uri. A non-numeric id throws, leaves contentUri null, and
                    // queryDataColumn then returns null.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads")
                            , Long.parseLong(documentId));
                } catch (Exception e) {
                    e.printStackTrace();
                    contentUri = null;
                }
                filePath = queryDataColumn(context, contentUri, null, null);
            } else if (isExternalStorageDocument(uri)) {
                //ExternalStorageDocument
                String[] ids = documentId.split(":");
                String type = ids[0];
                // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg", and other volumes leave the path null.
                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + ids[1];
                }
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //a content uri
            filePath = queryDataColumn(context, uri, null, null);
        } else if("file".equalsIgnoreCase(uri.getScheme())) {
            //a file
            filePath = uri.getPath();
        }

        // Document Uris with any other authority, and schemes other than content and file, return
        // null.
        return filePath;
    }


    /**
     * 方法2：
     * SDK不小于11小于19, 调用CursorLoader获取Cursor以获取路径表
     */
    private static String getPathFromLoader (Context context, Uri uri) {
        String[] mediaProjection = { MediaStore.Images.Media.DATA };
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor
                = new CursorLoader(context
                                ,uri
                                ,mediaProjection
                                ,null
                                ,null
                                ,null).loadInBackground();
        String result = null;
        // A null cursor gives null; otherwise the DATA column of the first row is read and the
        // cursor is closed.
        if(cursor != null){
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(mediaProjection[0]);
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }


    /**
     * 方法1：
     * SDK小于11的时候，通过ContentResolver查询
     */
    private static String getPathFromResolver(Context context, Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        String result = null;
        Cursor cursor =
                context.getContentResolver().query(uri
                        , projection
                        , null
                        , null
                        , null);
        // Returns the first row's DATA value, or null when there is no cursor or no rows.
        if(cursor!=null && cursor.moveToFirst()){
            int column_index = cursor.getColumnIndex(projection[0]);
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    /**
     * True only for the downloads document provider authority; a null authority never matches.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
