/*
 * One float helper for proportional scaling.
 */
package welladex.utils;

public class Utils {

	/**
	 * The B that keeps the ratio of A to B: srcB * dstA / srcA. For example, a 100x200 image
	 * drawn 400 high is proportionalF(200, 400, 100) = 200 wide.
	 */
	public static float proportionalF(float srcA, float dstA, float srcB)
	{
		// An srcA of 0 gives infinity or NaN here rather than an exception.
		return srcB * dstA / srcA;
	}
}
