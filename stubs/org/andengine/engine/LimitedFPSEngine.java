/*
 * Stand-in for AndEngine's Engine and LimitedFPSEngine: there is no GL thread, BaseLiveWallpaperService
 * calls onDrawFrame on the main looper at the engine's frame rate.
 */
package org.andengine.engine;

import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.util.GLState;

public class LimitedFPSEngine {

	protected final Camera mCamera;
	private final int mFramesPerSecond;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private Scene mScene;
	private long mLastFrame = -1;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		mCamera = pEngineOptions.getCamera();
		mFramesPerSecond = pFramesPerSecond;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public int getFramesPerSecond() {
		return mFramesPerSecond;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/**
	 * One frame: the update handlers and the scene's update with the seconds since the last frame,
	 * then the scene's draw pass.
	 */
	public void onDrawFrame(final GLState pGLState) throws InterruptedException {
		// AndEngine runs updates on its own thread, and LimitedFPSEngine sleeps there to hold the
		// rate; this stub runs them in each draw call and never waits.
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (mLastFrame < 0) ? 0 : (now - mLastFrame) / 1000f;
		mLastFrame = now;
		for (IUpdateHandler updateHandler : mUpdateHandlers)
			updateHandler.onUpdate(secondsElapsed);
		if (mScene != null) {
			mScene.onUpdate(secondsElapsed);
			mScene.onDraw(pGLState, mCamera);
		}
	}
}
