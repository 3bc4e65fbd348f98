/*
 * Stand-in for AndEngine's TextureManager: the textures keep their own sizes; nothing is loaded to
 * GL.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
