/*
 * Stand-in for AndEngine's HUD: an entity that a camera shows over the scene.
 */
package org.andengine.engine.camera.hud;

import org.andengine.entity.Entity;

public class HUD extends Entity {
}
