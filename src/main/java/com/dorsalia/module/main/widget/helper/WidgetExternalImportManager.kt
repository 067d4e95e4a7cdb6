/*
 * Reads widget data that other apps expose through content providers. It finds providers that
 * answer a fixed intent action. For each provider authority it can query the root cursor, read a
 * cover bitmap or an info stream by file name, or call getWorkTitle for a title. The single
 * instance is created lazily under a lock.
 */
package com.dorsalia.module.main.widget.helper

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import java.io.FileNotFoundException
import java.io.InputStream
import kotlin.LazyThreadSafetyMode

class WidgetExternalImportManager private constructor(){
    companion object {
        val instance by getInstanceLazy()

        private fun getInstanceLazy() = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WidgetExternalImportManager() }
    }

    fun loadCoverBitmap(context: Context, authority: String, filename: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val uri = Uri.withAppendedPath(Uri.parse("content://$authority/cover"), filename)

            val inputStream = context.contentResolver.openInputStream(uri)
            // use closes the stream after decoding. A null stream, or data that BitmapFactory
            // cannot decode, leaves bitmap null.
            bitmap = inputStream?.use { BitmapFactory.decodeStream(it) }

        } catch (e: FileNotFoundException) {
        }
        // Only FileNotFoundException is caught and returns null; other resolver exceptions reach
        // the caller.
        return bitmap
    }

    fun openInfoStream(context: Context, authority: String, filename: String): InputStream? {
        val uri = Uri.withAppendedPath(Uri.parse("content://$authority/info"), filename)

        // The caller receives the open stream and must close it.
        return context.contentResolver.openInputStream(uri)
    }

    fun getWorkTitle(context: Context, authority: String, fileName: String): String? {
        val uri = Uri.parse("content://$authority/")
        // The file name goes as the call argument, not in the URI path, which stays at the
        // provider root.
        val bundle: Bundle? = context.contentResolver.call(uri, "getWorkTitle", fileName, null)
        // Returns null when the provider gives back no bundle or the bundle has no workTitle key.
        return bundle?.getString("workTitle")
    }

    fun queryCursor(context: Context, authority: String): Cursor? {
        return context.contentResolver.query(Uri.parse("content://$authority"), null, null, null, null)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun queryWidgetProviders(context: Context): List<ResolveInfo> {
        return context.packageManager.queryIntentContentProviders(Intent("com.classic.zalvifen.provider.WIDGETS"), 0)
    }
}
