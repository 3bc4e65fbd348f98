/*
 * Stand-in for AndEngine's live-wallpaper extension: a WallpaperService whose wallpaper engine plays
 * AndEngine's life-cycle (resources, scene, populate) on the first surface, hands on surface changes,
 * touches and offsets, and runs frames on the main looper at the engine's frame rate while visible.
 * There is no GL: one GLState is handed to every call.
 */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseLiveWallpaperService extends WallpaperService {

	public interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}

	protected LimitedFPSEngine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private final GLState mGLState = new GLState();
	private boolean mGameCreated;

	public abstract EngineOptions onCreateEngineOptions();

	public abstract LimitedFPSEngine onCreateEngine(EngineOptions pEngineOptions);

	public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback);

	public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback);

	public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = onCreateEngine(onCreateEngineOptions());
	}

	public LimitedFPSEngine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return mShaderProgramManager;
	}

	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
	}

	public void _onTouch(final MotionEvent pMotionEvent) {
	}

	public void _onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
	}

	@Override
	public Engine onCreateEngine() {
		return new BaseWallpaperGLEngine();
	}

	protected class BaseWallpaperGLEngine extends Engine {

		private final Handler mHandler = new Handler(Looper.getMainLooper());
		/**
		 * Frames run on the main looper, each posted a whole number of milliseconds after the last
		 * one ends, unlike AndEngine's wallpaper, which draws on its own GL thread.
		 */
		private final Runnable mFrame = new Runnable() {
			@Override
			public void run() {
				try {
					mEngine.onDrawFrame(mGLState);
				} catch (InterruptedException e) {
					return;
				}
				mHandler.postDelayed(this, 1000 / mEngine.getFramesPerSecond());
			}
		};

		@Override
		public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			if (mGameCreated)
				return;
			mGameCreated = true;
			onCreateResources(() -> onCreateScene(pScene -> {
				mEngine.setScene(pScene);
				try {
					onPopulateScene(pScene, () -> {});
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}));
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			mEngine.getCamera().setSurfaceSize(0, 0, pWidth, pHeight);
			BaseLiveWallpaperService.this.onSurfaceChanged(mGLState, pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			mHandler.removeCallbacks(mFrame);
			if (pVisible)
				mHandler.post(mFrame);
		}

		@Override
		public void onTouchEvent(final MotionEvent pMotionEvent) {
			super.onTouchEvent(pMotionEvent);
			_onTouch(pMotionEvent);
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
			super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
			_onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}

		@Override
		public void onDestroy() {
			mHandler.removeCallbacks(mFrame);
			super.onDestroy();
		}
	}
}
