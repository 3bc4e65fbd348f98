/*
 * Places a widget as a launcher would and runs ClockService to check what it draws and when it
 * stops and restarts. The image must show the fluid at the battery level. A screen-off broadcast
 * must stop the service, and screen-on must start it again.
 */
package welladex.lwp.batterywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	App app;
	AppWidgetManager widgets;

	@Before
	public void setUp() {
		app = Fresh.app();
		widgets = AppWidgetManager.getInstance(app);
	}

	@Test
	public void placedWidgetShowsTheBatteryLevel() {
		Fresh.battery(45, 50);
		// Drains the start that App made itself, so Fresh.clockService picks up the one the new
		// widget causes.
		Fresh.lastStartedService(); // App's own start
		int widgetId = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget);
		Fresh.clockService();
		// One second is five passes at 200 ms.
		Fresh.idle(1000);

		Bitmap bitmap = ((BitmapDrawable) ((ImageView) shadowOf(widgets).getViewFor(widgetId)).getDrawable()).getBitmap();
		assertEquals(App.bmpBattery.getWidth(), bitmap.getWidth());
		assertEquals(App.bmpBattery.getHeight(), bitmap.getHeight());
		// Right of the bubbles and the shadows, the fluid's colour runs up from its bottom (243)
		// for 90 % of the fluid's 200 rows.
		int fluid = bitmap.getPixel(130, 242);
		int rows = 0;
		// Counts rows upwards while each pixel keeps the fluid colour; 90 % of 200 rows is 180.
		while (bitmap.getPixel(130, 242 - rows) == fluid)
			rows++;
		assertEquals(180, rows);
	}

	@Test
	public void screenOffStopsTheServiceAndScreenOnStartsIt() {
		shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget);
		ServiceController<ClockService> clock = Fresh.clockService();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Gives the running loop its next pass, which sees the screen off and stops.
		Fresh.idle(1000);
		assertTrue(shadowOf(clock.get()).isStoppedBySelf());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Fresh.idle(0);
		assertEquals(ClockService.class.getName(), Fresh.lastStartedService().getComponent().getClassName());
	}
}
