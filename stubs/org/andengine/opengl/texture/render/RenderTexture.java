/*
 * Stand-in for AndEngine's RenderTexture: no GL here, so it keeps its size and draws nothing.
 */
package org.andengine.opengl.texture.render;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;

public class RenderTexture {

	private final int mWidth;
	private final int mHeight;

	public RenderTexture(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void init(final GLState pGLState) {
	}

	public void begin(final GLState pGLState) {
	}

	public void end(final GLState pGLState) {
	}

	public void unload() {
	}
}
