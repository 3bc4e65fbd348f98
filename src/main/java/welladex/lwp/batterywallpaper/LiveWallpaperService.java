/*
 * Runs an AndEngine live wallpaper that draws a battery whose fluid height and tint follow
 * App.batteryLife, with a touch ripple over the whole picture. onCreateEngineOptions measures the
 * screen and builds the camera and HUD. onCreateResources loads the texture atlases and the ripple
 * shader, and onCreateScene registers a per-frame handler. onPopulateScene then builds the sprites
 * through LoadResources. Each frame, the engine draws the scene into an offscreen render texture
 * and then draws that texture through the ripple shader. Touches start ripples and a quick double
 * tap opens Prefs, while onSurfaceChanged rebuilds the sprites and the render texture when the
 * surface size changes.
 */
package welladex.lwp.batterywallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import welladex.andengine.particles.ParticleBubbles;
import welladex.andengine.shaders.ShaderScreenRipple;
import welladex.utils.Utils;

import java.io.IOException;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.util.GLState;

/**
 * The screen size, ripple countdown and sprite fields are shared by the engine's draw loop, the
 * update handler and the touch and surface callbacks.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService  implements SharedPreferences.OnSharedPreferenceChangeListener, IOffsetsChanged {
	private static final String TAG = "!welladex.lwp.batterywallpaper";
	
	private SmoothCamera mCamera;
	private Scene mScene;
	
	/**
	 * Time in milliseconds of the last ACTION_DOWN that did not open settings; the double-tap
	 * check measures from it.
	 */
	long lastTouch=0;
	
	//Textures / regions for sprites
	 ITextureRegion regionCover;
	 ITextureRegion regionBottom;
	 ITextureRegion regionRoof;
	 ITextureRegion regionFluid;
	 ITextureRegion regionShadow;
	 ITextureRegion regionbattery;
	 
	 ITextureRegion regionBubble;
	 
	 //sprites
	 Sprite spriteBattery;
	 Sprite spriteCover;
	 Sprite spriteRoof;
	 Sprite spriteBottom;
	 Sprite spriteFluid;
	 Sprite spriteShadow;
	 
	 ParticleBubbles particleBubbles;
	 
	 BitmapTextureAtlas atlas1;
	 BitmapTextureAtlas atlas2;
	 BitmapTextureAtlas atlas3;
	 BitmapTextureAtlas atlas4;
	 BitmapTextureAtlas atlas5;
	 BitmapTextureAtlas atlas6;
	 BitmapTextureAtlas atlas7;
     BitmapTextureAtlas atlas8;
     
     /**
      * Background colour last applied to the scene; comparing it with App.prfColor lets the update
      * handler rebuild the background only when the preference changes.
      */
     int prfColor;  
     /**
      * Together with UPDATETIME, this limits the battery layout refresh to at most once every 3000
      * ms instead of every frame.
      */
     long lastBatteryUpdate=0;
     final long UPDATETIME=3000;
     
     /**
      * Last touch position in surface pixels; each move event measures its delta from here.
      */
     float mTouchX=0;
     float mTouchY=0;
     
	@Override
	public LimitedFPSEngine onCreateEngine(final EngineOptions pEngineOptions) {
		return getNewEngine(pEngineOptions);
	}

	/**
	 * Engine capped at 60 frames per second whose onDrawFrame renders in two passes: the scene
	 * into a texture, then that texture to the screen through the ripple sprite.
	 */
	LimitedFPSEngine getNewEngine(final EngineOptions pEngineOptions) {
		return new LimitedFPSEngine(pEngineOptions, 60) // FPS limit is set here!!
		{
			private boolean mRenderTextureInitialized;

			@SuppressLint("WrongCall")
			@Override
			public void onDrawFrame(final GLState pGLState) throws InterruptedException {
				// The render texture needs a live GLState, so it is built on the first drawn frame
				// rather than at engine creation; the flag belongs to this engine instance.
				if (!this.mRenderTextureInitialized) {
					initRenderTextures(pGLState);
					mRenderTextureInitialized = true;
				}
		
				// this.mCamera here is the engine's own camera field, not the service's field of
				// the same name.
				final int surfaceWidth = this.mCamera.getSurfaceWidth();
				final int surfaceHeight = this.mCamera.getSurfaceHeight();
		
				// draw the scene into a render texture
				if (mRenderTexture != null)
					mRenderTexture.begin(pGLState);
				// While the render texture is bound, this scene draw goes offscreen; if the
				// texture is still null the scene draws straight to the screen and the sprite pass
				// below is skipped.
				super.onDrawFrame(pGLState); // this only draws the scene
				if (mRenderTexture != null)
					mRenderTexture.end(pGLState);
		
				// draw the render texture
				pGLState.pushProjectionGLMatrix();
				// An orthographic projection in surface pixels lets the full-screen sprite map one
				// to one onto the surface; the push and pop restore the engine's projection for
				// the next frame.
				pGLState.orthoProjectionGLMatrixf(0, surfaceWidth, 0, surfaceHeight, -1, 1);
				if (mRenderTextureSprite != null)
					mRenderTextureSprite.onDraw(pGLState, this.mCamera); // draw the sprite
				pGLState.popProjectionGLMatrix();
			}
		};
	}
	
	/**
	 * Ripple centre in MotionEvent coordinates; it stays -1 until the first tap that starts a
	 * ripple.
	 */
	float mDropCenterX = -1; //ripple
	float mDropCenterY = -1;
	/**
	 * Starting value of the ripple countdown. Each sprite draw subtracts 25 from
	 * mCurrentWaveLength, so one ripple lasts 2000/25 = 80 frames, about 1.3 s at 60 fps. A value
	 * of 0 means no ripple is running.
	 */
	private int mWaveLength = 2000;
	int mCurrentWaveLength = 0;
	/**
	 * Both objects are created lazily by initRenderTextures and discarded by onSurfaceChanged when
	 * the size changes.
	 */
	public RenderTexture mRenderTexture = null;
	public UncoloredSprite mRenderTextureSprite = null;
	
	/**
	 * Builds the offscreen render target at the camera's surface size, then wraps it in a sprite
	 * centred on the screen whose draw applies the ripple shader.
	 */
	void initRenderTextures(final GLState pGLState) {
		
		final int surfaceWidth = this.mCamera.getSurfaceWidth();
		final int surfaceHeight = this.mCamera.getSurfaceHeight();
		// Existing objects are reused. onSurfaceChanged nulls them on a size change so they are
		// recreated and initialised at the new size.
		if (mRenderTexture == null) {
			mRenderTexture = new RenderTexture(this.getTextureManager(), surfaceWidth, surfaceHeight);
			mRenderTexture.init(pGLState);
		}
		if (mRenderTextureSprite == null) {
			// The region covers the whole render texture, so the sprite shows everything the scene
			// drew.
			final ITextureRegion textureRegion = TextureRegionFactory.extractFromTexture(mRenderTexture);
			
			// the width and height of the sprite are set to full screen, but you may want to adjust this to your needs
			mRenderTextureSprite = new UncoloredSprite(screenWidth/2, screenHeight/2, textureRegion, getVertexBufferObjectManager()) {
				
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera) {
					// The program is set before super.preDraw binds it, so the uniforms written
					// below reach the ripple shader and not the default one.
					setShaderProgram(ShaderScreenRipple.getInstance());
					super.preDraw(pGLState, pCamera);
					
					// Update current wave time in case we are waving already
					if (mCurrentWaveLength > 25)
						mCurrentWaveLength -= 25;
					else
						mCurrentWaveLength = 0;
					
					// Set the shader uniforms for time and current alive time of the wave
					final float waveTime = -0.001f * mCurrentWaveLength;
					// Worked example: a tap sets the countdown to 2000 and the first draw lowers
					// it to 1975, giving waveTime -1.975 and waveAliveTime 0.9875. Once the
					// countdown reaches 0, both values are 0.
					final float waveAliveTime = ((float) mCurrentWaveLength) / mWaveLength;
					// The resolution uniform also carries the drop centre in its third and fourth
					// components.
					GLES20.glUniform4f(ShaderScreenRipple.sUniformResolution, screenWidth, screenHeight, mDropCenterX, mDropCenterY);
					GLES20.glUniform2f(ShaderScreenRipple.sUniformTime, waveTime, waveAliveTime);		
				}
			};
		}
		
	}
	
	/**
	 * offs is the horizontal move as a fraction of screen width times 5. Below 0.1 the call
	 * returns, so on a 1080 px wide screen a 20 px move (20/1080*5 ≈ 0.093) is ignored.
	 */
	void smoothMoveSprites(boolean left, float offs){
		if(offs<0.1f) return; //min delta
		
		float px=mCamera.getCenterX();
		final float speed=75*1.0f;

		if(left)
			px=px+speed;
		else
			px=px-speed;

	}
	
	@Override
	public void _onTouch(final MotionEvent event) {
		// A null event is dropped before reaching the base class.
		if(event==null) return;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			mTouchX = event.getX();
			mTouchY = event.getY();
			
			// A new ripple starts only after the previous one has counted down to 0, and only when
			// App.isRippleTouch is set.
			if(mCurrentWaveLength==0 && App.isRippleTouch){
				mCurrentWaveLength = mWaveLength;
				mDropCenterX = mTouchX;
				mDropCenterY = mTouchY;
			}
			
			// a second tap within 300 ms opens the settings
			long curTime=System.currentTimeMillis();
			// Example: taps at 1000 and 1250 ms differ by 250, so Prefs opens and lastTouch stays
			// 1000. A third tap at 1400 is 400 ms after that, so it only records a new lastTouch.
			// A gap of 0 or 1 ms is not counted as a double tap.
			if(curTime-lastTouch>1 && curTime-lastTouch<300) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setClass(getApplicationContext(),Prefs.class);
				// A service context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(i);	            
			}
			else {
				lastTouch=curTime;
			}
			
		} else if(event.getAction()==MotionEvent.ACTION_MOVE){
			float ex=event.getX();
			float ey=event.getY();
			
			float touchOffsetX=ex-mTouchX;
	        // A leftward move (negative delta) is passed as left=true with a positive magnitude.
	        if(touchOffsetX<0) smoothMoveSprites(true,-1*(touchOffsetX/screenWidth)*5);
	        else smoothMoveSprites(false,(touchOffsetX/screenWidth)*5);
	        
			
			// Resetting the reference point makes each move delta incremental rather than measured
			// from the initial ACTION_DOWN.
			mTouchX = ex;
			mTouchY = ey;
			

        }

		// Every event, whether handled above or not, still reaches the base wallpaper service.
		super._onTouch(event);
	}
	
	@Override
	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// App options are read and the screen is measured before the atlases load. The ripple
		// shader is loaded here because the render sprite sets it on its first draw.
		App.OnStart(getApplicationContext());
		App.getCommonOptions(getApplicationContext());
		getScreenWidthHeight();
		AtlasesLoad(false);
		
		getShaderProgramManager().loadShaderProgram(ShaderScreenRipple.getInstance());// load shader
		
	
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) {
		
		// FPSLogger is used only as an update handler. Its reset and onUpdate are overridden
		// without calling super, so no frame rate is logged and the body runs once per engine
		// update.
		this.mEngine.registerUpdateHandler(new FPSLogger() {
			@Override
			public void reset() {
			}

		

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				
				// Options are re-read on every update, so battery and colour changes made in App
				// are seen at the next frame.
				App.getCommonOptions(LiveWallpaperService.this);
			        /**
			         * Update battery
			         */
			        
					if(System.currentTimeMillis()-lastBatteryUpdate>UPDATETIME){				
					    
						float curPercantage=App.batteryLife;
						// The level is clamped to 3..100, so at 1% the fluid still has 3% of its
						// height and never disappears.
						if(curPercantage<3) curPercantage=3;
					    if(curPercantage>100) curPercantage=100;
					    
						//update spries with battery values
						if(spriteFluid!=null && spriteRoof!=null && spriteBottom!=null){
						    // Scaling keeps the sprite centre fixed, so the position is recomputed
						    // to rest the fluid's bottom on top of the bottom sprite. Example:
						    // bottom at y=300 with height 100 and fluid height 800 at scale 0.5
						    // gives a fluid centre of 350 + 200 = 550.
						    spriteFluid.setScaleY(curPercantage/100.f); 
	
						    //Calculate fluid's Y position
						    float y=spriteBottom.getY()+spriteBottom.getHeight()/2 + (spriteFluid.getHeight()*spriteFluid.getScaleY())/2;
						    spriteFluid.setPosition(spriteFluid.getX(),y);
	
						    // The roof is stacked on the scaled fluid top; in the example, its
						    // centre is 550 + 200 plus half the roof height.
						    y=spriteFluid.getY()+ (spriteFluid.getHeight()*spriteFluid.getScaleY())/2 +spriteRoof.getHeight()/2;
						    spriteRoof.setPosition(spriteRoof.getX(),y);
	
						    
						    if(particleBubbles!=null){
						    	// Bubbles are capped a little below the roof's centre so they stay
						    	// within the fluid column.
						    	particleBubbles.SetMaxY(spriteRoof.getY()-spriteRoof.getHeight()*0.4f);
						    }
						    
						    float pRed=1,pGreen=1,pBlue=1;
						    // Tint thresholds: 49 and above keeps white (no tint), 20 to just
						    // under 49 is orange-yellow (1, 0.6, 0), and below 20 is red. Fluid,
						    // roof and bottom all share the tint.
						    if(curPercantage<49){ //Change color into yellow
							    pRed=1; pGreen=0.6f; pBlue=0;						    	
						    }
						    if(curPercantage<20){ //Change color into red
								pRed=1; pGreen=0; pBlue=0;						    	
						    }
						    
						    spriteFluid.setColor(pRed,pGreen,pBlue);
						    spriteRoof.setColor(pRed,pGreen,pBlue);
						    spriteBottom.setColor(pRed,pGreen,pBlue);
	
						}
			    		// The timestamp advances even when the sprites are not built yet, so the
			    		// next attempt waits another 3000 ms.
			    		lastBatteryUpdate=System.currentTimeMillis();
				    }
					
					/**
					 * Update background/prefs color if changed
					 */
					if(App.prfColor != prfColor){
						prfColor=App.prfColor;
						
						// Channels are divided by 256, so a channel of 255 becomes about 0.996,
						// not 1.0.
						float r=(0f+Color.red(prfColor))/256;
						float g=(0f+Color.green(prfColor))/256;
						float b=(0f+Color.blue(prfColor))/256;
						mScene.setBackground(new Background(new org.andengine.util.adt.color.Color(r,g,b)));
					}
					
			}
		});

		
			 
		// The scene is created here but populated later in onPopulateScene; the HUD the camera
		// already uses is attached as a child.
		mScene = new Scene();
		mScene.attachChild(mhud );
		 
		pOnCreateSceneCallback.onCreateSceneFinished(mScene); // MUST be called
	}

	

	@Override
	public EngineOptions onCreateEngineOptions() {
		Log.d(TAG, "onCreateEngineOptions");
		getScreenWidthHeight();
		
		// The camera covers the measured screen with maximum X and Y velocities of 35 and a
		// maximum zoom change of 5.
		mCamera = new SmoothCamera(0, 0, screenWidth, screenHeight,35,35,5);
		mCamera.setCenterDirect(screenWidth / 2, screenHeight / 2);
		// With resizing on, the camera follows the new surface size that onSurfaceChanged also
		// sets explicitly.
		mCamera.setResizeOnSurfaceSizeChanged(true);
		mCamera.setHUD(mhud);
		
		mhud.setPosition(0f, 0f );
		
		// Full-screen, fixed portrait, with the fill policy stretching the camera over the whole
		// surface.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);

		return engineOptions;
	}
	
	
	/**
	 * All layout is derived from these two values, set by getScreenWidthHeight and overwritten by
	 * onSurfaceChanged.
	 */
	int screenWidth=0;
	int screenHeight=0;
	float previousScreenOffset=-1;
	boolean firstOnSurfaceChanged=true;
	/**
	 * Created with the service, so onCreateEngineOptions can hand it to the camera before any
	 * scene exists.
	 */
	HUD mhud=new HUD();

	
	/**
	 * Reads the default display's pixel size into screenWidth and screenHeight.
	 */
	void getScreenWidthHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;      
	}
	
	/**
	 * Builds every scene sprite from the loaded regions; freeRes detaches the previous set first.
	 * mScene and all regions must already exist. Sizes and offsets are passed through
	 * Utils.proportionalF with the battery region and battery sprite sizes, so the offsets written
	 * in battery-image units (45, 120, 615) follow the battery's on-screen scale.
	 */
	void LoadResources(boolean freeRes) {
		 if(freeRes){
			 if(spriteBattery!=null){
				spriteBattery.detachSelf();
				spriteBattery=null; 
			 }
			 
			 if(spriteFluid!=null){
				spriteFluid.detachSelf();
				spriteFluid=null; 
			 }
		
			 if(spriteRoof!=null){
				 spriteRoof.detachSelf();
				 spriteRoof=null;
			 }
             
			 if(spriteShadow!=null){
				spriteShadow.detachSelf();
				spriteShadow=null;
			 }
             
			
			 if(particleBubbles!=null){
				particleBubbles.detachSelf();
				particleBubbles=null;
			 }
			
			 if(spriteBottom!=null){
				spriteBottom.detachSelf();
				spriteBottom=null;
			 }
			 
			 if(spriteCover!=null){
				 spriteCover.detachSelf();
				 spriteCover=null;
			 }
		 }
		 
        /**
         * Load background
         */
		prfColor = App.prfColor; //Load new color from prefs
		// The colour is cached in prfColor so the update handler does not rebuild the same
		// background again.
		float r=(0f+Color.red(prfColor))/256;
		float g=(0f+Color.green(prfColor))/256;
		float b=(0f+Color.blue(prfColor))/256;
		mScene.setBackground(new Background(new org.andengine.util.adt.color.Color(r,g,b)));

		/**
		 * Load battery.png
		 */
        //For aspect ratio holding in battery's height
		float h=screenHeight*.8f;
		// The battery takes 80% of the screen height, and its width follows from the region's
		// aspect ratio.
		float w=Utils.proportionalF(
				regionbattery.getHeight(), //src h
				h,  //dst h
				regionbattery.getWidth()); //src w
		spriteBattery= new Sprite(screenWidth/2,screenHeight/2,w,h	,regionbattery,getVertexBufferObjectManager());
		// Z order is battery 1, fluid 2, bottom 3, roof 4, bubbles 18, cover 19, shadow 20;
		// sortChildren at the end applies it, so the cover and shadow draw over the moving parts.
		spriteBattery.setZIndex(1);
		mScene.attachChild(spriteBattery);
        //-- end load battery.png

        
        /**
         * Load cover.png
         */
		h=Utils.proportionalF(regionbattery.getHeight(), spriteBattery.getHeight(), regionCover.getHeight());
		w=Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(), regionCover.getWidth());			
		float x=spriteBattery.getX();
		// With centre-based positions, this aligns the cover's top edge with the battery's top
		// edge.
		float y=spriteBattery.getY()+spriteBattery.getHeight()/2 -h/2;
		
		spriteCover=new Sprite(x,y,w,h,regionCover,getVertexBufferObjectManager());
		spriteCover.setZIndex(19);
		mScene.attachChild(spriteCover);
        //-- end load cover
        
        /**
         * Load shadows.png
         */
        float bottomH=Utils.proportionalF(regionbattery.getHeight(), spriteBattery.getHeight(), regionShadow.getHeight());
        float bottomW=Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(), regionShadow.getWidth());
        x=spriteBattery.getX()+Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(),-43);
        y=spriteBattery.getY() -spriteBattery.getHeight()/2 + Utils.proportionalF(regionbattery.getHeight(), spriteBattery.getHeight(),615);
        spriteShadow=new Sprite(x,y, bottomW,bottomH,regionShadow,getVertexBufferObjectManager()){
            /* (non-Javadoc)
			 * @see org.andengine.entity.shape.RectangularShape#preDraw(org.andengine.opengl.util.GLState, org.andengine.engine.camera.Camera)
			 */
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                // Dithering is switched on after the base preDraw for this sprite; the fluid
                // sprite does the same.
                pGLState.enableDither();
            }
        };
        spriteShadow.setZIndex(20);
        mScene.attachChild(spriteShadow);
                //-- end shadows.png
        
                
        /**
         * Load bottom.png
         */
        bottomW=Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(), regionBottom.getWidth());
        // The bottom height comes from the bottom image's own aspect ratio at its scaled width.
        bottomH=Utils.proportionalF(regionBottom.getWidth(), bottomW, regionBottom.getHeight());
        x=spriteBattery.getX()+Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(),45);
        y=spriteBattery.getY() -spriteBattery.getHeight()/2 + Utils.proportionalF(regionbattery.getHeight(), spriteBattery.getHeight(),120);
        spriteBottom=new Sprite(x,y, bottomW,bottomH,regionBottom,getVertexBufferObjectManager());
        spriteBottom.setZIndex(3);
        mScene.attachChild(spriteBottom);
                 //-- end bottom.png
        
        /**
         * Loading fluid.jpg
         */
		//For aspect ratio holding in battery's height
		w=Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(), regionFluid.getWidth());
		// The fluid is stretched 1.62 times in height and starts at full scale, resting on the
		// bottom sprite until the first battery update rescales it.
		h=Utils.proportionalF(regionbattery.getHeight(), spriteBattery.getHeight(), regionFluid.getHeight())*1.62f;
		x=spriteBattery.getX()+Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(),3);
		y=spriteBottom.getY()+spriteBottom.getHeight()/2 + h/2;
	    spriteFluid= new Sprite(x,y,w,h	,regionFluid,getVertexBufferObjectManager()){
	        /* (non-Javadoc)
		     * @see org.andengine.entity.shape.RectangularShape#preDraw(org.andengine.opengl.util.GLState, org.andengine.engine.camera.Camera)
		     */
		    @Override
		    protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
	        }
	    };
		spriteFluid.setZIndex(2);
		mScene.attachChild(spriteFluid);
		//-- end loading fluid.jpg
		
	    /**
		 * Loading roof.png
		 */
	    bottomW=Utils.proportionalF(regionbattery.getWidth(), spriteBattery.getWidth(), regionRoof.getWidth());
	    bottomH=Utils.proportionalF(regionRoof.getWidth(), bottomW, regionRoof.getHeight());
	    // The roof reuses the fluid's x and sits on the unscaled fluid top; the update handler
	    // later moves it to the scaled top.
	    y=spriteFluid.getY()+spriteFluid.getHeight()/2 + (bottomH/2);
		spriteRoof= new Sprite(x,y	,bottomW,bottomH,regionRoof,getVertexBufferObjectManager());
		spriteRoof.setZIndex(4);
		mScene.attachChild(spriteRoof);		
	    //-- end roof.png
	    
		//Particle bubbles	
		particleBubbles=new ParticleBubbles(
				spriteFluid.getX(), 
				spriteFluid.getY()-spriteFluid.getHeight()/2,
				spriteFluid.getWidth(),
				regionBubble,
				getVertexBufferObjectManager());
		// The bubble emitter spans the fluid's width at its bottom edge.
		particleBubbles.setZIndex(18);
		mScene.attachChild(particleBubbles);
		//end Particle bubbles
		
		mScene.sortChildren();

	}
	
	/**
	 * Sets the asset path and, when freeResources is true, detaches the sprites and unloads the
	 * atlases. It then creates one atlas per image, places each image at the origin and uploads
	 * it. Freeing also nulls the sprites, so LoadResources must run afterwards to rebuild them.
	 */
	void AtlasesLoad(boolean freeResources){
		// The base path must be set before any createFromAsset call, which resolves names such as
		// "battery.png" under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		 if(freeResources){
			 if(spriteBattery!=null){
				spriteBattery.detachSelf();
				spriteBattery=null; 
			 }
			 
			 if(spriteFluid!=null){
				spriteFluid.detachSelf();
				spriteFluid=null; 
			 }
		
			 if(spriteRoof!=null){
				 spriteRoof.detachSelf();
				 spriteRoof=null;
			 }
             
			 if(spriteShadow!=null){
				spriteShadow.detachSelf();
				spriteShadow=null;
			 }
             
			
			 if(particleBubbles!=null){
				particleBubbles.detachSelf();
				particleBubbles=null;
			 }
			
			 if(spriteBottom!=null){
				spriteBottom.detachSelf();
				spriteBottom=null;
			 }
			 
			 if(spriteCover!=null){
				 spriteCover.detachSelf();
				 spriteCover=null;
			 }

			 // unload releases the texture from the texture manager and clearTextureAtlasSources
			 // drops its bitmap sources before the atlas is replaced.
			 if(atlas1!=null){
				 atlas1.unload();
                 atlas1.clearTextureAtlasSources();
				 atlas1=null;
			 }
			 
			 if(atlas2!=null){
				 atlas2.unload();
                 atlas2.clearTextureAtlasSources();
				 atlas2=null;
			 }
			 
			 if(atlas3!=null){
				 atlas3.unload();
                 atlas3.clearTextureAtlasSources();
				 atlas3=null;
			 }
			 
			 if(atlas4!=null){
				 atlas4.unload();
                 atlas4.clearTextureAtlasSources();
				 atlas4=null;
			 }
			 
			 if(atlas5!=null){
				 atlas5.unload();
                 atlas5.clearTextureAtlasSources();
				 atlas5=null;
			 }
			 
			 if(atlas6!=null){
				 atlas6.unload();
                 atlas6.clearTextureAtlasSources();
				 atlas6=null;
			 }
			 
             if(atlas7!=null){
				 atlas7.unload();
                 atlas7.clearTextureAtlasSources();
				 atlas7=null;
			 }
             
             if(atlas8!=null){
				 atlas8.unload();
                 atlas8.clearTextureAtlasSources();
				 atlas8=null;
			 }
		 }
		 
         /**
         * Loading battery.png
         */
        atlas1 = new BitmapTextureAtlas(  getTextureManager() , 992, 1340, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		// Each atlas is sized to hold its image placed at 0,0 without packing.
		regionbattery = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "battery.png", 0, 0);
		atlas1.load();
		//-- end battery.png 
        
        /**
         * Loading fluid.jpg
         */
        atlas2 = new BitmapTextureAtlas(  getTextureManager() , 706, 471, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		regionFluid = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas2, this, "fluid.jpg", 0, 0);
		atlas2.load();
		//-- end loading fluid.jpg
		
		/**
		 * Loading roof.png
		 */
        atlas3 = new BitmapTextureAtlas(  getTextureManager() , 706, 170, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		regionRoof = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas3, this, "roof.png", 0, 0);
		atlas3.load();
		//-- end roof.png	
		
		/**
		 * Loading shadows.png
		 */
        atlas4 = new BitmapTextureAtlas(  getTextureManager() , 489, 1100, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		regionShadow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas4, this, "shadows.png", 0, 0);
		atlas4.load();
		//-- end shadows.png
        
        /**
		 * Loading bubble.png
		 */

        atlas5= new BitmapTextureAtlas(  getTextureManager() , 68, 68, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		regionBubble = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "bubble.png", 0, 0);
		atlas5.load();

		//-- end bubble.png

        
        /**
		 * Loading bottom.png
		 */

        atlas6= new BitmapTextureAtlas(  getTextureManager() , 1025, 260, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		regionBottom = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas6, this, "bottom.png", 0, 0);
		atlas6.load();

		//-- end bottom.png

        
        /**
		 * Loading cover.png
		 */

        atlas7= new BitmapTextureAtlas(  getTextureManager() , 770, 307, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		regionCover = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas7, this, "cover.png", 0, 0);
		atlas7.load();

		//-- end cover.png
	}
	
	@Override
	public void onSurfaceChanged(GLState pGLState, final int pWidth, final int pHeight) {
		// Rebuilds only on a real size change, such as a new surface of different dimensions; an
		// identical size keeps the sprites and the render texture.
		if(screenWidth!=pWidth||screenHeight!=pHeight){//If screen parameters changed
			screenWidth=pWidth; //Setup new width and height
			screenHeight=pHeight;
			LoadResources(true); //Reload the scene with new widths and heights

			
			if (mRenderTextureSprite != null) {
				mRenderTextureSprite.detachSelf();
				// Nulling both objects makes initRenderTextures below recreate them at the new
				// size.
				mRenderTextureSprite=null;
				
				
			}

			if (mRenderTexture != null) {
				mRenderTexture.unload();
				mRenderTexture=null;

			}
		}

		// Called on every surface change, but it reuses the existing texture and sprite unless
		// they were discarded just above.
		initRenderTextures(pGLState);
		
        // The camera surface and centre are updated before the base class handles the change.
        mCamera.setSurfaceSize(0,0,pWidth,pHeight);
		
		mCamera.setCenter(screenWidth / 2, screenHeight / 2);
		
		mhud.setPosition(0f, 0f);	
        super.onSurfaceChanged(pGLState, pWidth, pHeight);
    }

	@Override
	public void onPopulateScene(Scene pScene,OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
		// The scene exists now and no sprites have been built yet, so nothing needs freeing.
		LoadResources(false);
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
	}
	
	@Override
	public void offsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
	}
	
	/**
	 * Derived from launcher offsets: the page count and the zero-based current page.
	 */
	int homeScreensCount = 0;
	int currentScreen = 0;
	public void _onOffsetsChanged(float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
		if (pXOffsetStep != 0) {
			// Example: a step of 0.25 gives 1/0.25 + 1 = 5 screens, and an offset of 0.5 gives
			// page 0.5/0.25 = 2. The zero-step guard keeps these divisions from running when no
			// step is reported.
			homeScreensCount = (int) (1 / pXOffsetStep) + 1; //num of home screens
			currentScreen = (int) (pXOffset / pXOffsetStep);
		}
		// Records only the first offset seen; later calls leave it unchanged.
		if (previousScreenOffset == -1) previousScreenOffset = pXOffset ;
		
	}

}
