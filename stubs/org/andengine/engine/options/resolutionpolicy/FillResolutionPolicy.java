/*
 * Stand-in for AndEngine's FillResolutionPolicy: the surface is filled, which is all the stand-in
 * does anyway.
 */
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
