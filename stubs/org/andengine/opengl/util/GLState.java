/*
 * Stand-in for AndEngine's GLState: keeps the projection matrix and its stack; no GL here.
 */
package org.andengine.opengl.util;

import android.opengl.Matrix;

import java.util.ArrayDeque;

public class GLState {

	private float[] mProjectionGLMatrix = new float[16];
	private final ArrayDeque<float[]> mProjectionGLMatrixStack = new ArrayDeque<float[]>();

	public GLState() {
		Matrix.setIdentityM(mProjectionGLMatrix, 0);
	}

	public void pushProjectionGLMatrix() {
		mProjectionGLMatrixStack.push(mProjectionGLMatrix.clone());
	}

	public void popProjectionGLMatrix() {
		mProjectionGLMatrix = mProjectionGLMatrixStack.pop();
	}

	public void orthoProjectionGLMatrixf(final float pLeft, final float pRight, final float pBottom, final float pTop, final float pZNear, final float pZFar) {
		Matrix.orthoM(mProjectionGLMatrix, 0, pLeft, pRight, pBottom, pTop, pZNear, pZFar);
	}

	/**
	 * The model-view matrix is always the identity here, so this is the projection.
	 */
	public float[] getModelViewProjectionGLMatrix() {
		return mProjectionGLMatrix;
	}

	public void enableDither() {
	}
}
