package com.zalvifen.classic.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.zalvifen.classic.service.CountdownService;

/**
 * Starts the same CountdownService as CountdownWidgetProvider on every update. It stops that
 * service when the last widget of this provider is removed and no CountdownWidgetProvider
 * widget remains.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class CountdownWidgetProvider_Black extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        context.startService(new Intent(context, CountdownService.class));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        int[] otherIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, CountdownWidgetProvider.class));
        if (otherIds == null || otherIds.length == 0) {
            context.stopService(new Intent(context, CountdownService.class));
        }
    }

}
