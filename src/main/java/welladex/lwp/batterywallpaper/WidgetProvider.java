/*
 * Hands each widget update from the system to ClockService with the ids being updated, so
 * ClockService redraws only those.
 */
package welladex.lwp.batterywallpaper;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen widget: ClockService draws it.
 */
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		ClockService.start(context, appWidgetIds);
	}
}
