/*
 * Stand-in for AndEngine's VertexBufferObjectManager: no GL here, so no buffers to manage.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
