/*
 * Stand-in for AndEngine's Sprite: an entity of a given size whose preDraw binds its shader
 * program, if it has one. No texture is drawn.
 */
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

	private final float mWidth;
	private final float mHeight;
	private ShaderProgram mShaderProgram;

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setShaderProgram(final ShaderProgram pShaderProgram) {
		mShaderProgram = pShaderProgram;
	}

	@Override
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
		// With no program set nothing is bound, unlike AndEngine's Sprite, which starts with a
		// default shader program.
		if (mShaderProgram != null)
			mShaderProgram.bind(pGLState);
	}
}
