/*
 * Stand-in for AndEngine's Entity: keeps position (the centre, y grows upwards), scale, colour,
 * z-index and children. Its draw pass only calls preDraw; nothing is drawn.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class Entity {

	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private Color mColor = new Color(1, 1, 1);
	private int mZIndex;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public Color getColor() {
		return mColor;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mColor = new Color(pRed, pGreen, pBlue);
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public void detachSelf() {
		if (mParent != null)
			mParent.mChildren.remove(this);
		mParent = null;
	}

	/**
	 * Orders the children by z-index; children with the same z-index keep their order.
	 */
	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<Entity>() {
			@Override
			public int compare(final Entity pA, final Entity pB) {
				return Integer.compare(pA.mZIndex, pB.mZIndex);
			}
		});
	}

	/**
	 * Unlike AndEngine's Entity, no update handlers or entity modifiers run here; only the
	 * children update, in list order.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (Entity child : mChildren)
			child.onUpdate(pSecondsElapsed);
	}

	/**
	 * Visibility and transforms are not applied, unlike AndEngine's Entity, which skips invisible
	 * entities and transforms before drawing.
	 */
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		preDraw(pGLState, pCamera);
		for (Entity child : mChildren)
			child.onDraw(pGLState, pCamera);
	}

	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}
}
