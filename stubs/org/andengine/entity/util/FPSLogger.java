/*
 * Stand-in for AndEngine's FPSLogger: an update handler that logs nothing; subclasses give its
 * methods.
 */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Abstract here, unlike AndEngine's FPSLogger, which can be made directly.
 */
public abstract class FPSLogger implements IUpdateHandler {
}
