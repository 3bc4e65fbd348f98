package welladex.lwp.batterywallpaper;

/**
 * Implement to follow home-screen paging. The float and pixel arguments describe the same scroll
 * position in two units.
 */
public interface IOffsetsChanged {
    /**
     * A callback which listens for screen offset changes.
     * @param xOffset - the x offset of the page in homescreen.
     * @param yOffset - the y offset of the page in homescreen.
     * @param xOffsetStep - the x offset step from one home page to another.
     * @param yOffsetStep - the y offset step from one home page to another.
     * @param xPixelOffset - the x offset in pixels.
     * @param yPixelOffset - the y offset in pixels.
     */
    public void offsetsChanged(float xOffset, float yOffset,
            float xOffsetStep, float yOffsetStep,
            int xPixelOffset, int yPixelOffset);

}
