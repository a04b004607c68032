/*
 * Holds a two-dimensional vector with 12-bit fixed-point components (4096 is 1.0), with in-place
 * normalization and an angle measured from the positive Y axis.
 */
package Raldeno;

public final class FixedVector2 {
    public long componentX;
    public long componentY;

    public FixedVector2() {
        componentY = 0L;
        componentX = 0L;
    }

    public final long normalize() {
        long magnitude;

        // Squares are divided by 4096 to stay in fixed point; if FixedMath.sqrt returns 20480
        // (5.0) for (12288, 16384), the components become 2457 and 3276. A squared length of 1 raw
        // unit or less leaves the vector unchanged and returns 0.
        long xx = componentX * componentX / 4096L;
        long yy = componentY * componentY / 4096L;
        if (xx + yy > 1L) {
            magnitude = FixedMath.sqrt(xx + yy);
            componentX <<= 12;
            componentX /= magnitude;
            componentY <<= 12;
            componentY /= magnitude;
            return magnitude;
        } else {
            return 0L;
        }
    }

    // Angle in fixed-point degrees (360 * 4096 is a full turn); -12288000 marks a too short vector.
    public static long angleOf(FixedVector2 v) {
        if (v.componentX == 0L && v.componentY == 0L) {
            return -12288000L;
        }

        final long dist2;
        if ((dist2 = (v.componentX * v.componentX + v.componentY * v.componentY) / 4096L) <= 1L) {
            return -12288000L;
        }

        final long dist = FixedMath.sqrt(dist2);
        final long nx, ny;
        long off;
        // Only the Y component reaches acos, so this is the angle from +Y; a negative x mirrors it
        // to a full turn minus that angle.
        if ((off = FixedMath.acos((4096L * ((nx = 4096L * v.componentX / dist) * 0L) + 4096L * (ny = 4096L * v.componentY / dist)) / 4096L)) < 0L) {
            off += 1474560L;
        }
        if (v.componentX < 0L) {
            off = 1474560L - off;
        }
        return off;
    }
}
