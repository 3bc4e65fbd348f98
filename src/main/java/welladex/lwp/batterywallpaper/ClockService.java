/*
 * Runs a redraw loop for the home-screen widgets on the main thread. onStartCommand records which
 * ids to draw and restarts the loop. Each pass then either stops the service or draws and
 * schedules the next pass.
 */
package welladex.lwp.batterywallpaper;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Redraws the widgets through App.updateRemoteView at a steady pace while the screen is on. It
 * stops itself when the screen goes off (App starts it again when it comes on) or no widget is
 * placed.
 */
public class ClockService extends Service {

	/**
	 * Milliseconds between passes, which gives five redraws a second.
	 */
	static final long UPDATE_INTERVAL = 200;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// null means every placed widget of the app
	private int[] mAppWidgetIds;

	private final Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			App app = (App) getApplication();
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ClockService.this);
			int[] ids = mAppWidgetIds;
			if (ids == null)
				ids = appWidgetManager.getAppWidgetIds(new ComponentName(ClockService.this, WidgetProvider.class));
			// This is checked on every pass, so the loop ends on the first pass after the screen
			// goes off or the last widget is removed.
			if (!app.isScreenOn() || ids.length == 0) {
				stopSelf();
				return;
			}
			app.updateRemoteView(appWidgetManager, ids);
			mHandler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	/**
	 * appWidgetIds null: every placed widget of the app.
	 */
	public static void start(Context context, int[] appWidgetIds) {
		Intent intent = new Intent(context, ClockService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mAppWidgetIds = (intent == null) ? null : intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		// The old callback is cleared before posting, so a repeated start replaces the loop
		// instead of running a second one beside it.
		mHandler.removeCallbacks(mUpdate);
		mHandler.post(mUpdate);
		// When the system restarts the service, the intent is null, so mAppWidgetIds becomes null
		// and every placed widget is drawn.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mUpdate);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
