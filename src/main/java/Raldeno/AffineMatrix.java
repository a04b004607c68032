package Raldeno;

// 2x2 matrix in fixed point with 4096 as one
final class AffineMatrix {
    private long m00;
    private long m10;
    private long m01;
    private long m11;
    private static Point2 tmp = new Point2();

    public final void transform(Point2 input, Point2 output) {
        output.x = (this.m00 * input.x + this.m01 * input.y) / 4096L;
        output.y = (this.m10 * input.x + this.m11 * input.y) / 4096L;
    }

    public static void computeInverse(Point2 input, AffineMatrix output) {
        tmp.x = input.x;
        tmp.y = input.y;
        tmp.normalize();

        if (tmp.x == 0L) {
            output.m00 = 16777216L / tmp.y;
            output.m01 = 0L;
            output.m10 = 0L;
            output.m11 = 16777216L / tmp.y;
        } else {
            long lenSq = ((tmp.x * tmp.x) + (tmp.y * tmp.y)) / 4096L;
            output.m00 = 4096L * tmp.y / lenSq;
            output.m01 = 4096L * -tmp.x / lenSq;
            output.m10 = 4096L * tmp.x / lenSq;
            output.m11 = 4096L * tmp.y / lenSq;
        }
    }
}
