/*
 * Builds per-row lookup tables for a pseudo-3D ground view and uses them to turn a TrackObject's
 * view position into a screen rectangle. buildDepthTable must run first because buildRatioTable
 * reads depthTable, and projectSprite reads ratioTable. Rows count downward from the horizon.
 */
package Raldeno;

final class PerspectiveProjector {
   public int width = 240;
   public int height = 320;
   private int pad = 0;
   public int horizon = 105;
   public int focalLength = 150;
   public int tableSize = 100;
   public long scaleFactor = 4096L;
   protected long[] depthTable = null;
   public long[] ratioTable;
   public int[] indexBuffer;
   private TrackNode track = null;
   private long unitScaleX = 4096L;
   private long unitScaleY = 4096L;
   protected long maxDepth;

   public final void setTrack(TrackNode track) {
      this.track = track;
   }

   public final TrackNode getTrack() {
      return this.track;
   }

   public final void buildDepthTable() {
      int horizonRow = this.horizon - 0;
      int count = this.tableSize;
      this.depthTable = new long[count];

      // depth of each screen row below the horizon
      for (int row = 0; row < count; ++row) {
         int offsetRow = row + 0;
         // Depth grows as the row nears the horizon, so tableSize must stay below horizon or the
         // divisor reaches zero. Row 50 gives 50 × 150 × 4096 / 55 = 558545.
         int depth = (offsetRow * this.focalLength << 12) / (horizonRow - offsetRow);
         this.depthTable[row] = depth;
      }

      this.maxDepth = this.depthTable[this.tableSize - 1];
   }

   public final void buildRatioTable() {
      int count = this.tableSize;
      this.ratioTable = new long[count];
      long nearest;
      // Normalises to the width at row 0: projectDistance(409600, 0) is 409600, so unit is 100 and
      // row 0's ratio is 4096.
      long unit = (nearest = this.projectDistance(409600L, this.depthTable[0])) / 4096L;

      for (int row = 0; row < count; ++row) {
         long ratio = this.projectDistance(409600L, this.depthTable[row]) / unit;
         this.ratioTable[row] = ratio;
      }

   }

   public final long projectDistance(long distance, long depth) {
      // Equals focalLength × distance / (focalLength + depth/4096), so a larger depth gives a
      // smaller on-screen size.
      return this.focalLength * distance / ((((long)this.focalLength << 12) + depth) / 4096L);
   }

   public final int projectSprite(TrackObject item, int[] out) {
      // Inverts the depth table to find the row from viewZ; rows past the table return 0, meaning
      // not drawn.
      out[3] = (int)((0 + this.horizon) * 4096 * item.viewZ / (4096 * this.focalLength + item.viewZ) / 4096L);
      if (out[3] >= this.tableSize) {
         return 0;
      } else {
         long ratio = this.ratioTable[out[3]];
         long halfWidth = item.sizeX * (ratio / 2L) / 4096L;
         long spriteHeight = item.sizeY * ratio / 4096L;
         long lift = item.posY * ratio / 4096L;
         long scaledHalfWidth = halfWidth * this.scaleFactor / 4096L;
         long scaledHeight = spriteHeight * this.scaleFactor / 4096L;
         // Slot 1 receives the row plus the sprite height and slot 3 the row, both raised by posY.
         // Slots 0 and 2 receive the left and right edges around the projected centre.
         out[1] = out[3] + (int)(scaledHeight / 4096L);
         out[1] = (int)(out[1] + lift / 4096L);
         out[3] = (int)(out[3] + lift / 4096L);
         int centerX = (int)(this.projectDistance(item.viewX, item.viewZ) * this.scaleFactor / 4096L / 4096L);
         out[0] = centerX - (int)scaledHalfWidth / 4096;
         out[2] = centerX + (int)scaledHalfWidth / 4096;
         return 1;
      }
   }
}
