/*
 * Keeps process-wide state for a battery widget. A battery receiver stores the charge percentage
 * in batteryLife, a screen receiver tracks screen state and restarts ClockService on wake, and
 * configureRemoteView composites the layered battery image into a RemoteViews. Bitmaps, bubble
 * positions, canvas and matrix are static and shared, so loadBitmaps must run before drawing;
 * configureRemoteView calls it when the battery bitmap is missing or recycled. Static helpers read
 * and write default SharedPreferences for opt-in flags, throttled common options and a run
 * counter.
 */
package welladex.lwp.batterywallpaper;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ParseException;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.List;
import java.util.Random;

public class App extends Application {

	static final float yCenter = 205;
	static final float xCenter = 132;
	public static float batteryLife;
	/**
	 * Layers decoded by loadBitmaps; resultBitmap holds the latest composite and is recycled
	 * before each redraw.
	 */
	static Bitmap  bmpBattery = null, bmpRoof=null, bmpFluid=null, bmpShadows=null,bmpCover=null,resultBitmap;
	static final int BUBBLECOUNT = 10;
	/**
	 * One bitmap per bubble; x_bubble, y_bubble and speed_bubble share this index and length.
	 */
	static Bitmap [] bmpBubbles =new Bitmap[BUBBLECOUNT];
	private boolean mScreenOn = true;
	// Координаты
	static float[] x_bubble = new float[BUBBLECOUNT],y_bubble = new float[BUBBLECOUNT], speed_bubble = new float[BUBBLECOUNT];
	static Canvas canvas = null;
	static Matrix matrix = null;
	static Random random = new Random();
	
	/**
	 * Minimum gap in milliseconds between preference reloads in getCommonOptions.
	 */
	static final long MIN_BEFORE_LOAD_INTERWAL = 5 * 1000;
	
	public static boolean onStartRuunedinThisApp = false;
	public static boolean wasWriteCount = false;
	public static SharedPreferences sharedPref = null;
	public static long lastPrefsLoad = 0;
	public static boolean isRippleTouch = true, useWatchColor = true;
	public static int prfColor = 0, prfWatchColor = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();

		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		Log.e("Battery","receiver registered");
		registerScreenStateReceiver();
		ClockService.start(getApplicationContext(), null);
	}
	
	@Override
	public void onTerminate() {
	  unregisterReceiver(mBatInfoReceiver);
	  Log.e("Battery","receiver unregistered");
	  removeScreenStateReceiver();
	  super.onTerminate();
	}

	//слушаем, когда телефон засыпает или просыпается
	private BroadcastReceiver mStickyReceiver;
	/**
	 * One receiver serves both filters; any action other than screen-off counts as screen-on.
	 */
	private void registerScreenStateReceiver() {
		IntentFilter ioff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		IntentFilter ion = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mStickyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					setIsScreenOn(false);
			    }
				else {
					setIsScreenOn(true);
					//включаем сервис обновления, когда включился экран
					ClockService.start(App.this.getApplicationContext(), null);
				}
			}
		};
		registerReceiver(mStickyReceiver, ioff);
		registerReceiver(mStickyReceiver, ion);
		
	}
	
	private void removeScreenStateReceiver() {
		if(mStickyReceiver != null)
			unregisterReceiver(mStickyReceiver);
		
	}

	public void setIsScreenOn(boolean isScreenOn) {
		mScreenOn = isScreenOn;
	}

	public boolean isScreenOn() {
		return mScreenOn;
	}

	/**
	 * Renders a separate RemoteViews per widget id. Each render advances the bubbles again, so
	 * with three widgets they move three steps per call.
	 */
	public void updateRemoteView(AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		
		if(appWidgetIds==null || appWidgetManager==null)
			return;
		for (int widgetId : appWidgetIds) {

			RemoteViews  rviews = configureRemoteView(widgetId,true);
			appWidgetManager.updateAppWidget(new int[] {widgetId}, rviews);
		}
	}
	
	/**
	 * If any drawing step throws, the error is logged and the views are returned without an image
	 * set.
	 */
	public RemoteViews configureRemoteView(int widgetId,boolean enableTouch)
	{
		if (bmpBattery == null)
			loadBitmaps(this);
		if(bmpBattery.isRecycled())
			loadBitmaps(this);

		RemoteViews  rviews = new RemoteViews (getPackageName(), R.layout.widget);
		
		try
		{
			//очищаем bitmap и создаем новый
			if(resultBitmap!=null)
				resultBitmap.recycle();
		}
		catch(Exception e){Log.e("Error","resultBitmap.recycle()");}
		// начинаем рисовать поверх исходногого изображения
		try
		{
			// Canvas needs a mutable bitmap, hence the mutable copy instead of drawing on
			// bmpBattery.
			resultBitmap = bmpBattery.copy(Bitmap.Config.ARGB_8888,true);
			canvas = new Canvas(resultBitmap);
			float curbatteryLife = App.batteryLife;
			// Clamps the level to 10..100, so 5% draws as 10% and 130 as 100.
			if(curbatteryLife>100)
				curbatteryLife=100;
			if(curbatteryLife<10)
				curbatteryLife=10;
			
			canvas.drawBitmap(bmpBattery, 0,0, null);
			//рисуем флюид
			matrix.reset();
			// Scales the fluid vertically by the fraction and sets y_fluid so its bottom edge
			// stays at 243. A 200-pixel fluid at 50% is 100 tall and starts at 143.
			matrix.preScale(1,curbatteryLife/100);
			float y_fluid = 243 - bmpFluid.getHeight()*(curbatteryLife/100);
			matrix.postTranslate(35,y_fluid);
			canvas.drawBitmap(bmpFluid,matrix,null);
			//рисуем плавающие пузырьки	
			for(int i=0;i<bmpBubbles.length;i++)
			{
				// Moves each bubble up by its speed. Once it rises above the fluid top, it
				// restarts at 243 with a new x in 35..114.
				y_bubble[i] -= speed_bubble[i];  
				if(y_bubble[i]<y_fluid){ 

	            	y_bubble[i] = 243;
	            	x_bubble[i] = random.nextInt(80)+35;
	            } 
	            // Bubbles are drawn before the roof, cover and shadows, so those layers overlap
	            // them.
	            canvas.drawBitmap(bmpBubbles[i], x_bubble[i],y_bubble[i], null);	
			}
			
			//рисуем пол шкалы, чтобы пузырьки плыли под ним
			canvas.drawBitmap(bmpRoof,35,y_fluid-25, null);
			//рисуем борта
			canvas.drawBitmap(bmpCover,26,0, null);
			//рисуем тени флюида
			canvas.drawBitmap(bmpShadows,45,40, null);
			rviews.setImageViewBitmap(R.id.imgWidget, resultBitmap);
            return rviews;
			
		 }catch(Exception e){Log.e("Error","draw");}
		
		return rviews;
		
	}
	
	/**
	 * Decodes every layer plus one bubble bitmap per slot and scatters the bubbles at x 35..114
	 * and y 60..159 with speeds in [0, 5). It also creates the matrix that configureRemoteView
	 * resets before use.
	 */
	public void loadBitmaps(Context context)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		bmpBattery = BitmapFactory.decodeResource(context.getResources(),
	            R.drawable.battery,opts);
		bmpRoof = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.roof,opts);
		bmpFluid = BitmapFactory.decodeResource(context.getResources(),
	            R.drawable.fluid,opts);
		bmpShadows = BitmapFactory.decodeResource(context.getResources(),
	           R.drawable.shadows,opts);	
		bmpCover = BitmapFactory.decodeResource(context.getResources(),
		           R.drawable.cover,opts);	
		
		random = new Random();	
		for(int i=0;i<bmpBubbles.length;i++)
		{
			bmpBubbles[i] = BitmapFactory.decodeResource(context.getResources(),
		            R.drawable.bubble, opts);
			x_bubble[i] = random.nextInt(80)+35;
		     y_bubble[i] =  random.nextInt(100)+60;
		     speed_bubble[i] = random.nextFloat() * 5;	
			
		}
		matrix = new Matrix();
	}

	//функция для определения, запущен ли лаунчер андроида
	public boolean currentTaskIsHome()
	{
	    ActivityManager am =  (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    // Looks at up to two running tasks. The first one with running activities and a base
	    // activity decides the answer: true only if its package starts with com.android.launcher.
	    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(2);
	    for(ActivityManager.RunningTaskInfo t : taskInfo)
	    {
	    	if(t!=null && t.numRunning > 0)
	    	{
	    		ComponentName cn = t.baseActivity;
	    		if(cn != null)
	    		{
	    			String pkg_name = cn.getPackageName();
	    			if(pkg_name != null && pkg_name.startsWith("com.android.launcher"))
	    				return true;
	    			break;
	    		}
	    	}
	    	
	    }
	    return false;
	}
	
	/**
	 * Stores the charge as a percentage: level 45 with scale 50 gives 90. If reading the extras
	 * throws, it falls back to the raw level extra, then to 100.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
	            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
	            float batteryPct = level / (float)scale;
	            batteryPct = batteryPct*100;
	            batteryLife = batteryPct;
	            
			} catch (Exception e) {
				try
				{
					int level = intent.getIntExtra("level", 0);
					batteryLife = level;
				}
				catch(Exception e1)
				{
					batteryLife = 100;
				}
			}
		}
	};
	
		public static boolean checkIsOptIn(Context context, String adv_name)
		{
	      	// The cached preferences object is created by whichever helper runs first and is then
	      	// shared by all of them.
	      	if(sharedPref == null)
	      		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	      	return sharedPref.getBoolean(adv_name, false);
		}
		
		public static void writeOptIn(Context context, String adv_name)
		{
			if(sharedPref == null)
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean(adv_name, true);
			editor.commit();
		}

		public static void getCommonOptions(Context context)
		{
			// Reloads only when at least 5000 ms have passed since the last load; lastPrefsLoad
			// starts at 0, so the first call loads.
			if((System.currentTimeMillis() - lastPrefsLoad) >= MIN_BEFORE_LOAD_INTERWAL)
			{
				if(sharedPref == null)
					sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		
				lastPrefsLoad = System.currentTimeMillis();
				isRippleTouch = sharedPref.getBoolean("isRippleTouch", false);
				useWatchColor = sharedPref.getBoolean("useWatchColor", false);
				prfColor = sharedPref.getInt("prfColor", 0);
				prfWatchColor = sharedPref.getInt("prfWatchColor", 0);
			}
		}
		
		/**
		 * Requires sharedPref to have been set by another helper, since it is not initialized
		 * here.
		 */
		private static int getListPrefToInt(String key, int defValue)
		{
			String _tmp = sharedPref.getString(key, Integer.toString(defValue));
			try
			{
				defValue = Integer.parseInt(_tmp);
			}
			catch (ParseException e)
			{
			}
			return defValue;
		}

		public static void OnStart(Context ctx)
		{
			// The static flag lets the body run only once per process.
			if(!onStartRuunedinThisApp)
			{
				try
				{
					@SuppressWarnings("unused")
					Context appContext = ctx.getApplicationContext();
				}
				catch(Exception e)
				{
					
				}
				onStartRuunedinThisApp = true;
			}
		}	
		
		public static boolean isSecondRun(Context ctx)
		{
			SharedPreferences sharedPref;
			sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
			int i = sharedPref.getInt("prfRunCount", 0);
			// True once WriteRunCount has stored a count above zero.
			return i>0;
		}
		
		public static boolean WriteRunCount(Context ctx)
		{
			boolean ret = false;
			// Increments the stored count at most once per process. It returns true only when an
			// earlier run was already counted, and false on every later call in the same process.
			if(!wasWriteCount)
			{
				SharedPreferences sharedPref;
				sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
				int i = sharedPref.getInt("prfRunCount", 0);

				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt("prfRunCount", i+1);
				editor.commit();
				wasWriteCount = true;
				ret = (i>0);
			}

			return ret;
		}
}
