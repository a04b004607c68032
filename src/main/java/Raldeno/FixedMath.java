package Raldeno;

// fixed point arithmetic with 4096 as one; angles in fixed-point degrees (360 * 4096 a full turn)
final class FixedMath {
    public static int[] cosTable = null;
    public static int[] sinTable = null;

    public static void init() {
        cosTable = new int[360];
        sinTable = new int[360];

        // one entry per whole degree
        for (int degree = 0; degree < 360; ++degree) {
            double radians = Math.toRadians(degree);
            cosTable[degree] = (int) Math.floor(Math.cos(radians) * 4096.0 + 0.5);
            sinTable[degree] = (int) Math.floor(Math.sin(radians) * 4096.0 + 0.5);
        }
    }

    public static long abs(long value) {
        return value < 0L ? -value : value;
    }

    public static long sqrt(long value) {
        if (value <= 0L) {
            return 0L;
        }

        // integer square root of value * 4096, so that the result keeps 4096 as one
        long rest = value << 12;
        long root = 0L;
        long bit = 1L << 62;
        while (bit > rest) {
            bit >>= 2;
        }

        while (bit != 0L) {
            if (rest >= root + bit) {
                rest -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }

        return root;
    }

    // angle 0..737280 of a cosine in -4096..4096, between the whole degrees of the table
    public static long acos(long cosine) {
        if (cosine >= 4096L) {
            return 0L;
        }
        if (cosine <= -4096L) {
            return 180L * 4096L;
        }

        int degree = 0;
        while (degree < 179 && cosTable[degree + 1] >= cosine) {
            ++degree;
        }

        long upper = cosTable[degree];
        long lower = cosTable[degree + 1];
        return (long) degree * 4096L + 4096L * (upper - cosine) / (upper - lower);
    }
}
