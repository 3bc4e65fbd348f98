/*
 * Stand-in for AndEngine's ITextureRegion: only its size.
 */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

	float getWidth();

	float getHeight();
}
