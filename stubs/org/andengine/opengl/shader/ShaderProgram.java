/*
 * Stand-in for AndEngine's ShaderProgram: no GL here, so nothing is compiled. It links once, on its
 * first bind, and a uniform's location is where the sources declare it.
 */
package org.andengine.opengl.shader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.util.GLState;

public class ShaderProgram {

	/**
	 * No GL program is made, so it stays 0.
	 */
	protected int mProgramID;
	private final String mSources;
	private boolean mLinked;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		mSources = pVertexShaderSource + pFragmentShaderSource;
	}

	public void bind(final GLState pGLState) {
		if (!mLinked)
			link(pGLState);
	}

	protected void link(final GLState pGLState) {
		mLinked = true;
	}

	/**
	 * -1 when the sources declare no such uniform.
	 */
	public int getUniformLocation(final String pUniformName) {
		// This gives the declaration's character offset in the joined sources, while AndEngine
		// gives the linked GL program's uniform location.
		final Matcher matcher = Pattern.compile("uniform\\s+\\w+\\s+" + pUniformName + "\\s*;").matcher(mSources);
		return matcher.find() ? matcher.start() : -1;
	}
}
