/*
 * Widget provider that starts CountdownService whenever the host asks for an update and stops it
 * when this provider's last widget is removed; the service, not this class, builds and pushes the
 * views.
 */
package com.zalvifen.classic.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.zalvifen.classic.service.CountdownService;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class CountdownWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // On an already running service this only delivers another onStartCommand, which rereads
        // the settings; the refresh thread and loop are created once.
        context.startService(new Intent(context, CountdownService.class));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Stopping the service makes its onDestroy cancel the pending alarm and quit the refresh
        // thread.
        context.stopService(new Intent(context, CountdownService.class));
    }

}
