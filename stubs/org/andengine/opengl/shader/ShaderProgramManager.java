/*
 * Stand-in for AndEngine's ShaderProgramManager: a program links on its first bind, so there is
 * nothing to load ahead.
 */
package org.andengine.opengl.shader;

public class ShaderProgramManager {

	public void loadShaderProgram(final ShaderProgram pShaderProgram) {
	}
}
