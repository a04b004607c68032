/*
 * Holds a 2x2 fixed-point matrix and applies it to vectors with transform. computeInverse fills a
 * matrix from a direction so that transform carries that direction onto (0, 4096), the unit Y
 * axis.
 */
package Raldeno;

// 2x2 matrix in fixed point with 4096 as one
final class AffineMatrix {
    /**
     * Entries are named row then column: m10 and m11 produce componentY in transform.
     */
    private long m00;
    private long m10;
    private long m01;
    private long m11;
    private static FixedVector2 tmp = new FixedVector2();

    public final void transform(FixedVector2 input, FixedVector2 output) {
        output.componentX = (this.m00 * input.componentX + this.m01 * input.componentY) / 4096L;
        output.componentY = (this.m10 * input.componentX + this.m11 * input.componentY) / 4096L;
    }

    /**
     * Works on a normalized copy in the shared tmp, so input stays unchanged; for tmp (4096, 0),
     * lenSq is 4096, m01 is -4096 and m10 is 4096, so transform of (4096, 0) gives (0, 4096).
     */
    public static void computeInverse(FixedVector2 input, AffineMatrix output) {
        tmp.componentX = input.componentX;
        tmp.componentY = input.componentY;
        tmp.normalize();

        if (tmp.componentX == 0L) {
            // 16777216 is 4096 squared, so (0, y) transforms to (0, 4096).
            output.m00 = 16777216L / tmp.componentY;
            output.m01 = 0L;
            output.m10 = 0L;
            output.m11 = 16777216L / tmp.componentY;
        } else {
            long lenSq = ((tmp.componentX * tmp.componentX) + (tmp.componentY * tmp.componentY)) / 4096L;
            output.m00 = 4096L * tmp.componentY / lenSq;
            output.m01 = 4096L * -tmp.componentX / lenSq;
            output.m10 = 4096L * tmp.componentX / lenSq;
            output.m11 = 4096L * tmp.componentY / lenSq;
        }
    }
}
