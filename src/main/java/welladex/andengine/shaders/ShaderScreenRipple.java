/*
 * Redraws a full-screen texture with a ring ripple. The vertex shader passes texture coordinates
 * through, and the fragment shader shifts each lookup along the line from the drop point. link
 * binds the two attribute names to fixed slots before linking and then stores the uniform
 * locations in static fields. bind loads the matrix and the sampler each time the program is used.
 */
package welladex.andengine.shaders;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;

/**
 * Draws the render texture full screen and displaces the texture lookup by a ring wave that
 * spreads from the drop point. u_resolution is the screen width and height and the drop in touch
 * coordinates (origin at the top left, -1,-1 before any drop). u_time is the phase, from -2 to 0
 * as the wave runs, and the amplitude, from 1 to 0; at 0 nothing is displaced.
 */
public class ShaderScreenRipple extends ShaderProgram {

	/**
	 * getInstance creates it on the first call and reuses it after that.
	 */
	private static ShaderScreenRipple INSTANCE;

	public static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	v_textureCoordinates = a_textureCoordinates;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	/**
	 * A worked case on a 320x470 screen with a drop at touch (120, 300): drop = (0.375, 170/470 ≈
	 * 0.36). Distances are scaled by the aspect 320/470 in x, so they are measured in screen
	 * heights. The ring radius (phase + 2) * 0.5 is 0 at phase -2 and 1 at phase 0. The largest
	 * shift is 0.02 * amplitude texture units, and max(dist, 0.0001) keeps the direction finite at
	 * the drop itself.
	 */
	public static final String FRAGMENTSHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"uniform vec4 u_resolution;\n" +
			"uniform vec2 u_time;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			// the drop in texture coordinates: touch y grows downwards, texture y upwards
			"	vec2 drop = vec2(u_resolution.z, u_resolution.y - u_resolution.w) / u_resolution.xy;\n" +
			"	float aspect = u_resolution.x / u_resolution.y;\n" +
			"	vec2 dir = (v_textureCoordinates - drop) * vec2(aspect, 1.0);\n" +
			"	float dist = length(dir);\n" +
			// the ring spreads from the drop to one screen height as the phase runs from -2 to 0
			"	float ring = dist - (u_time.x + 2.0) * 0.5;\n" +
			"	float wave = sin(ring * 60.0) * exp(-abs(ring) * 20.0) * 0.02 * u_time.y;\n" +
			"	vec2 offset = dir / max(dist, 0.0001) * wave / vec2(aspect, 1.0);\n" +
			"	gl_FragColor = texture2D(u_texture_0, v_textureCoordinates + offset);\n" +
			"}";

	/**
	 * link binds these slots to the two attribute names before linking, so the vertex data must
	 * use slots 0 and 3.
	 */
	public static final int ATTRIBUTE_POSITION_LOCATION = 0;
	public static final int ATTRIBUTE_TEXTURECOORDINATES_LOCATION = 3;

	/**
	 * These stay -1 until link runs, and GL ignores a uniform call at location -1, so values set
	 * before link have no effect.
	 */
	public static int sUniformModelViewPositionMatrix = -1;
	public static int sUniformTexture0 = -1;
	public static int sUniformResolution = -1;
	public static int sUniformTime = -1;

	private ShaderScreenRipple() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	public static ShaderScreenRipple getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ShaderScreenRipple();
		return INSTANCE;
	}

	@Override
	protected void link(final GLState pGLState) {
		GLES20.glBindAttribLocation(this.mProgramID, ATTRIBUTE_POSITION_LOCATION, "a_position");
		GLES20.glBindAttribLocation(this.mProgramID, ATTRIBUTE_TEXTURECOORDINATES_LOCATION, "a_textureCoordinates");

		super.link(pGLState);

		sUniformModelViewPositionMatrix = this.getUniformLocation("u_modelViewProjectionMatrix");
		sUniformTexture0 = this.getUniformLocation("u_texture_0");
		sUniformResolution = this.getUniformLocation("u_resolution");
		sUniformTime = this.getUniformLocation("u_time");
	}

	/**
	 * Loads only the matrix and texture unit 0; u_resolution and u_time keep their last values in
	 * the program until they are set again.
	 */
	@Override
	public void bind(final GLState pGLState) {
		super.bind(pGLState);

		GLES20.glUniformMatrix4fv(sUniformModelViewPositionMatrix, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);
		GLES20.glUniform1i(sUniformTexture0, 0);
	}
}
