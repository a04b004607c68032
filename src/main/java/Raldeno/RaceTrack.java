/*
 * Runs a single race: it loads a track and its textures, builds perspective tables, moves the
 * riders and renders one frame per updateAndRender call. The expected order is setupTrack, which
 * creates the projector, then loadTrack and initRoad, which both use it, then initRiders,
 * setLapCount and startRace before frames are drawn. Each frame moves every rider, places the
 * camera behind the lead rider and asks the course for the camera node. It then paints sky,
 * ground, horizon layers, road edge lines, scenery from back to front and finally the riders.
 * Separately, it fills and sorts a table of generated times.
 */
package Raldeno;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class RaceTrack {
    public static final int[] riderTimes = {53000, 93000, 45000, 55000, 85000, 49000,
                                             44000, 58000, 37000, 57000, 76000, 47000,
                                             47000, 62000, 41000, 46000, 58000, 40000,
                                             55000, 78000, 51000, 53000, 93000, 45000,
                                             55000, 85000, 49000, 44000, 58000, 37000};
    public static final int[] timeLimits = {72000, 71000, 70500, 70000, 69500, 69500,
                                            69500, 69000, 68000, 67000, 66000, 65000};
    public final int getRaceState() { return raceState; }
    public final KartMotion getLeadRider() { return riders[0]; }
    final Track getCourse() { return course; }
    public static TextureCache getImageLoader() { return imageLoader; }
    public final KartMotion getRider(int r) { return riders[0]; }
    public static final int[] crystalLimits = { 9, 10, 11, 13, 11, 14, 13, 12, 11, 11, 15, 13 };
    /**
     * Turns the horizon layers on or off.
     */
    private static boolean showBanners = true;
    public int trackIndex;
    public int screenOffset = 0;
    private int lastDrawY = 0;
    /**
     * Positions use 12 fractional bits, as the <<12 and /4096 conversions in this class show.
     */
    private long cameraPos = 12288;
    private long cameraLateral = 0;
    /**
     * Drawing distance in whole units. Items whose viewZ exceeds maxDistance << 12 are skipped,
     * and getFarScale projects this same depth.
     */
    private int maxDistance = 900;
    PerspectiveProjector projector = null;
    private Track course = null;
    private StringPairLoader dataReader = null;
    private LevelTextures roadSprite = null;
    private TextureCache renderCache = null;
    private static TextureCache imageLoader = new TextureCache();
    private SpriteSet backdropImage = null;
    private SpriteSet horizonTexture1 = null;
    private SpriteSet horizonTexture2 = null;
    private SpriteSet roadImage = null;
    private int riderCount;
    private KartMotion[] riders;
    public long frameDelta;
    public long elapsedTime;
    private ObjectList pendingState = null;
    private ObjectList unusedState = null;
    /**
     * Turn the scenery pass and the rider pass of updateAndRender on or off.
     */
    private static boolean drawFarLayer = true;
    private static boolean drawNearLayer = true;
    private static boolean drawOverlay = true;
    private long cameraHeading;
    /**
     * 0 until startRace, 1 while racing, and 2 once the lead rider reports state 2 in
     * updateAndRender. resetCamera, setLapCount and initRiders set it back to 0.
     */
    private int raceState;
    /**
     * Copied from Championship.totalPoints when a saved career is continued; RankingScreen uses it
     * to build rider-name keys.
     */
    public static int globalCounter = 0;
    public int playerCount = 0;
    public int currentPlayer = 0;
    public int extraCounter2 = 0;
    /**
     * Two rows of 20 times. buildRaceTimes fills slots 1 to 19 of each row and leaves slot 0
     * untouched.
     */
    public int[][] raceTimes = new int[2][20];
    public int[] sortOrder = null;
    private FixedVector2 probe = new FixedVector2();
    /**
     * Scratch arrays reused on every frame; their size of four limits riderCount to at most 4.
     */
    private TrackObject[] renderItems = new TrackObject[4];
    private int[] renderIndices = new int[4];
    private KartMotion[] pendingRiders = new KartMotion[4];
    private FixedVector2 inputBuffer = new FixedVector2();
    private FixedVector2 outputBuffer = new FixedVector2();
    private int[] projectedBounds = new int[4];

    /**
     * Blends each slot linearly from worstTime toward bestTime using the weight t = i*4096/20. For
     * example, i = 10 gives t = 2048, so bestTime 40000 and worstTime 60000 give about 50000. Each
     * row gets its own random term, added before the division by 4096, so the two rows can differ.
     */
    public final void buildRaceTimes(int bestTime, int worstTime) {
        int i = 1;
        while (i < 20) {
            long t = i * 4096 / 20;
            long r1 = LookupRandom.nextBounded(250) - 500;
            long r2 = LookupRandom.nextBounded(250) - 500;

            raceTimes[0][i] = (int) (bestTime * t + worstTime * (4096 - t) + r1);
            raceTimes[0][i] /= 4096;

            raceTimes[1][i] = (int) (bestTime * t + worstTime * (4096 - t) + r2);
            raceTimes[1][i] /= 4096;

            i++;
        }
    }

    /**
     * Selection sort of indices by ascending time. Each pass takes the smallest remaining value,
     * the lowest index on ties, and overwrites it with the 1000000 sentinel so it is not picked
     * again. Times 5, 3, 9 give sortOrder 1, 0, 2. A one-player race ranks all 20 slots; otherwise
     * only the first playerCount slots are ranked.
     */
    public final void sortRaceTimes(int axis) {
        int n = (playerCount == 1) ? 20 : playerCount;

        int[] tmp = new int[20];
        for (int i = 0; i < n; i++) {
            tmp[i] = raceTimes[axis][i];
        }

        sortOrder = new int[n];
        for (int slot = 0; slot < n; slot++) {
            int bestVal = tmp[0];
            int bestIdx = 0;

            for (int j = 1; j < n; j++) {
                if (tmp[j] < bestVal) {
                    bestVal = tmp[j];
                    bestIdx = j;
                }
            }
            sortOrder[slot] = bestIdx;
            tmp[bestIdx] = 1000000;
        }

        System.out.println("End sort...");
    }

    /**
     * Runs once, because later calls return early while roadSprite exists. The projector must
     * already exist: the width levels are built from its ratio table, with maxZ set to twice the
     * lateral scale times scaleFactor, shifted down 12 bits.
     */
    public final void initRoad() {
        if (roadSprite != null) {
            return;
        }

        roadImage = imageLoader.loadTexture("/Road1.png", 0, 0, null, null);

        roadSprite = new LevelTextures();
        roadSprite.quality = 1;
        roadSprite.fadeStart = 50;
        roadSprite.fadeEnd = 60;
        roadSprite.highLevel = 0;
        roadSprite.midLevel = 0;
        roadSprite.lowLevel = 0;

        roadSprite.loadPixels(roadImage.image);

        long maxZ = 2 * Track.lateralScale * projector.scaleFactor;
        roadSprite.buildLevels((int) (maxZ >> 12), projector.ratioTable, projector.tableSize);
    }

    public final void clearPendingState() {
        pendingState = null;
    }

    public final void onIdle() {
    }

    /**
     * Drops any existing rider and the old course, then reads track geometry and then string pairs
     * from a single resource stream, in that order. If the resource is missing or unreadable, the
     * method returns right away, leaving an unloaded Track and no horizon textures. Dropped riders
     * stay null until initRiders runs again.
     */
    public final void loadTrack(String resourcePath, int trackNo) {
        trackIndex = trackNo;
        backdropImage = null;
        horizonTexture1 = null;
        horizonTexture2 = null;
        roadImage = null;
        if (riders != null && riders[0] != null) {
            riders[0].clearTrack();
            riders[0] = null;
            riders = null;
        }
        if (course != null) {
            course.reset();
            course = null;
        }

        course = new Track();

        if (dataReader == null) {
            dataReader = new StringPairLoader();
        }

        try {
            DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            course.load(inputStream);
            dataReader.loadPairs(inputStream);
            inputStream.close();
        } catch (Exception e) {
            return;
        }

        // The finish line and gates are placed only after a successful load; after that the camera
        // goes back to the start and the race clock restarts.
        course.placeFinishLine();
        course.spawnGates(Championship.trackIndex);

        horizonTexture1 = imageLoader.loadTexture(new StringBuffer().append("/Horiz1Texture").append(1).append(".png").toString(), 0, 0, null, null);
        horizonTexture2 = imageLoader.loadTexture(new StringBuffer().append("/Horiz2Texture").append(1).append(".png").toString(), 0, 0, null, null);

        resetCamera();

        elapsedTime = 0L;
    }

    /**
     * Moves the camera back to the start, so the projector and course must both exist. The
     * projector is detached, lastDirection is overwritten and the projector is then attached to
     * the first node. Clearing lastDrawY lets the next frame take the rider's screen row again.
     */
    public final void resetCamera() {
        cameraPos = 4096;
        cameraLateral = 0;

        projector.setTrack(null);
        course.lastDirection.componentX = -409600;
        course.lastDirection.componentY = -409600;
        projector.setTrack(course.firstNode);

        raceState = 0;
        lastDrawY = 0;
    }

    public final void startRace() {
        int i = 0;
        while (i < riderCount) {
            riders[i].beginRace();
            i++;
        }
        raceState = 1;
        elapsedTime = 0L;
    }

    /**
     * Returns the projector scale at maximum drawing distance, or -4096 when that depth falls past
     * the last table row. The row is horizon * depth / (focalLength*4096 + depth). For example,
     * maxDistance 900 (depth 3686400), focalLength 100 and horizon 80 give 80 * 3686400 / 4096000
     * = 72.
     */
    public final long getFarScale() {
        PerspectiveProjector proj = this.projector;
        long depth = this.maxDistance << 12;
        // table row at which the maximum drawing distance lies
        int row = (int) (proj.horizon * 4096 * depth / (4096 * proj.focalLength + depth) / 4096L);
        if (row >= proj.tableSize) {
            return -4096L;
        }
        return proj.scaleFactor * proj.ratioTable[row] / 4096L;
    }

    /**
     * Creates the projector from the view size, horizon row, focal length and scale, builds its
     * depth and ratio tables, and fills indexBuffer with band numbers. This must run before
     * loadTrack, initRoad and any frame, since all of them use the projector.
     */
    public final void setupTrack(int viewWidth, int viewHeight, int viewHalfH, int horiz, int focal, long scale, int flags) {
        this.projector = new PerspectiveProjector();
        this.projector.width = viewWidth;
        this.projector.height = viewHeight;
        this.projector.horizon = horiz;
        this.projector.focalLength = focal;
        this.projector.tableSize = viewHalfH;
        this.projector.scaleFactor = scale;
        this.projector.buildDepthTable();
        this.projector.buildRatioTable();

        PerspectiveProjector proj = this.projector;
        int rows = proj.tableSize;
        proj.indexBuffer = new int[rows];

        // the rows are split into eight bands, band 0 at the end of the table and band 7 at its start
        int end0 = rows - (int) (rows * 409L / 4096L);
        // For 100 rows the cuts fall at 91, 85, 75, 61, 45, 31 and 15, so rows 91 to 99 get band 0
        // and rows 0 to 14 get band 7. updateAndRender draws row i at y = height - 1 - i, which
        // puts band 7 at the bottom of the view.
        for (int row = rows - 1; row >= end0; row--) {
            proj.indexBuffer[row] = 0;
        }
        int end1 = rows - (int) (rows * 655L / 4096L);
        for (int row = end0 - 1; row >= end1; row--) {
            proj.indexBuffer[row] = 1;
        }
        int end2 = rows - (int) (((long) rows << 10) / 4096L);
        for (int row = end1 - 1; row >= end2; row--) {
            proj.indexBuffer[row] = 2;
        }
        int end3 = rows - (int) (rows * 1638L / 4096L);
        for (int row = end2 - 1; row >= end3; row--) {
            proj.indexBuffer[row] = 3;
        }
        int end4 = rows - (int) (rows * 2253L / 4096L);
        for (int row = end3 - 1; row >= end4; row--) {
            proj.indexBuffer[row] = 4;
        }
        int end5 = rows - (int) (rows * 2867L / 4096L);
        for (int row = end4 - 1; row >= end5; row--) {
            proj.indexBuffer[row] = 5;
        }
        int end6 = rows - (int) (rows * 3482L / 4096L);
        for (int row = end5 - 1; row >= end6; row--) {
            proj.indexBuffer[row] = 6;
        }
        for (int row = end6 - 1; row >= 0; row--) {
            proj.indexBuffer[row] = 7;
        }

        this.cameraPos = 4096;
        this.cameraLateral = 0;
        this.projector.setTrack(null);
        // Everything updateAndRender draws is shifted up by this many pixels.
        this.screenOffset = 21;
    }

    /**
     * Riders must exist, so initRiders has to run first; afterwards the race returns to the
     * pre-start state.
     */
    public final void setLapCount(int laps) {
        int i = 0;
        while (i < riderCount) {
            riders[i].initLaps(laps);
            i++;
        }
        raceState = 0;
    }

    final void updateAndRender() {
        int i;
        // frameDelta is used as set on the field; it is not computed in this class.
        this.elapsedTime += this.frameDelta;
        i = 0;

        while (i < this.riderCount) {
            this.riders[i].update();
            ++i;
        }

        // Only the change from racing to finished is made here; state 0 stays until startRace
        // runs.
        if (this.raceState == 1 && this.riders[0].getState() == 2) {
            this.raceState = 2;
        }

        // The camera trails the lead rider by 140*1024 position units and copies its lateral
        // offset.
        this.cameraPos = this.riders[0].getPosition() - 140L * 1024L;
        this.cameraLateral = this.riders[0].getOffset();

        // Wrapping keeps the camera within the track length. Passing the end also reattaches the
        // projector to the first node; wrapping below zero does not.
        if (this.cameraPos > this.course.trackLength) {
            this.cameraPos -= this.course.trackLength;
            this.projector.setTrack(this.course.firstNode);
        } else if (this.cameraPos < 0) {
            this.cameraPos += this.course.trackLength;
        }

        i = 0;

        while (i < this.riderCount) {
            this.pendingRiders[i] = this.riders[i];
            ++i;
        }

        // order the riders by distance, the farthest first
        i = 0;

        while (i < this.riderCount) {
            long bestDistance = -4096L;
            int bestIdx = -1;
            int j = 0;

            while (j < this.riderCount) {
                if (this.pendingRiders[j] != null && this.pendingRiders[j].getDistance() > bestDistance) {
                    bestIdx = j;
                    bestDistance = this.pendingRiders[j].getDistance();
                }
                ++j;
            }

            if (bestIdx < 0) {
                break;
            }

            // The farthest rider found in pass i goes to slot riderCount-1-i, so slot 0 holds the
            // nearest rider. The rider pass walks down from the last slot and so draws the
            // farthest first. A rider whose distance is not above -4096 is never picked, and the
            // loop then stops.
            this.renderItems[this.riderCount - 1 - i] = this.pendingRiders[bestIdx].getDisplay();
            this.renderIndices[this.riderCount - 1 - i] = bestIdx;
            this.pendingRiders[bestIdx] = null;
            ++i;
        }

        // The node returned for the camera becomes the projector's start node, and outputBuffer,
        // passed to the call, supplies the camera heading.
        TrackNode cameraNode = this.course.advanceVehicle(this.cameraPos, this.cameraLateral, null, this.projector.maxDepth, this.inputBuffer, this.outputBuffer, this.renderItems, this.riderCount);
        this.projector.setTrack(cameraNode);

        this.cameraHeading = FixedVector2.angleOf(this.outputBuffer);

        Graphics graphics = Application.canvas.prepareGraphics();

        graphics.setColor(-1);
        // The lower tableSize rows are ground and the area above the horizon row is sky; both
        // fills are shifted up by screenOffset.
        graphics.fillRect(0,
            this.projector.height - this.projector.tableSize - this.screenOffset,
            this.projector.width,
            this.projector.tableSize
        );

        graphics.setColor(-7360513);

        graphics.fillRect(
            0,
            0 - this.screenOffset,
            this.projector.width,
            this.projector.height - this.projector.tableSize
        );

        // Angles use 4096 per degree, since the wrap below uses 1440*1024 for a full turn. The
        // near layer therefore scrolls one image width per half turn, and the far layer half as
        // much. Each layer's bottom edge sits 3 pixels below the horizon row.
        if (showBanners && this.horizonTexture1 != null && this.horizonTexture1.image != null) {
            i = (int) (this.horizonTexture1.image.getWidth() * (this.cameraHeading / 180L) / 4096L);

            int horizonY;
            if (this.horizonTexture2 != null && this.horizonTexture2.image != null) {
                horizonY = this.projector.height - this.projector.tableSize - this.horizonTexture2.image.getHeight() + 3;

                Application.canvas.drawTiledImage(
                    this.horizonTexture2.image,
                    this.projector.width,
                    i / 2,
                    horizonY - this.screenOffset
                );
            }

            horizonY = this.projector.height - this.projector.tableSize - this.horizonTexture1.image.getHeight() + 3;

            Application.canvas.drawTiledImage(
                this.horizonTexture1.image,
                this.projector.width,
                i,
                horizonY - this.screenOffset
            );
        }

        int rows = this.projector.tableSize;
        TrackNode node = this.projector.getTrack();

        // Index 0 holds the current row's points and index 1 the previous row's. The -1000
        // starting values stop a segment from being drawn until two rows are known.
        int[] leftX = new int[]{-1000, -1000};
        int[] rightX = new int[]{-1000, -1000};
        int[] lineY = new int[]{-1000, -1000};
        Graphics lineGraphics = Application.canvas.prepareGraphics();

        lineGraphics.setColor(193, 210, 255);
        i = 0;

        // road edge lines, every fourth row
        while (i < rows) {
            int drawY = this.projector.height - 1 - i;
            long depth = this.projector.depthTable[i];

            // Each search starts from the node found on the previous row. A null result stops the
            // loop, so the remaining rows get no edge lines.
            TrackNode it = Track.interpolateNode(depth, node, this.probe);
            if (it == null) {
                break;
            }

            long roadX = this.probe.componentX;
            node = it;
            long proj = this.projector.projectDistance(roadX, depth);
            // The product is divided by 2^24 and centred at width/2, and each edge is half of that
            // row's road-level frameCount away from the centre.
            int screenX = (int) (proj * this.projector.scaleFactor / 16777216L);

            leftX[1] = leftX[0];
            rightX[1] = rightX[0];
            lineY[1] = lineY[0];

            leftX[0] = screenX + this.projector.width / 2 - this.roadSprite.levels[i].frameCount / 2;
            rightX[0] = screenX + this.projector.width / 2 + this.roadSprite.levels[i].frameCount / 2;
            lineY[0] = drawY - this.screenOffset;

            if (lineY[0] >= 0 && lineY[1] >= 0) {
                lineGraphics.drawLine(leftX[0], lineY[0], leftX[1], lineY[1]);
                lineGraphics.drawLine(rightX[0], lineY[0], rightX[1], lineY[1]);
            }

            i += 4;
        }

        // Scenery is drawn from the end of trackItems down to index riderCount, back to front; the
        // first riderCount items are left to the rider pass. SpriteSet.maxFrames is set to the
        // quality value for this pass and reset to defaultFrames afterwards.
        int itemCount = this.course.trackItems.size();
        SpriteSet.maxFrames = SpriteSet.quality;
        if (drawFarLayer) {
            i = itemCount - 1;

            while (i >= this.riderCount) {
                TrackObject item = (TrackObject) this.course.trackItems.elementAt(i);

                if (item.viewZ >= 0L && item.viewZ <= this.maxDistance << 12 && this.projector.projectSprite(item, this.projectedBounds) > 0) {
                    // Projected y values count up from the bottom, so they are flipped into screen
                    // rows, and x is shifted from centre-relative to screen coordinates.
                    this.projectedBounds[1] = this.projector.height - this.projectedBounds[1];
                    this.projectedBounds[3] = this.projector.height - this.projectedBounds[3];
                    this.projectedBounds[0] += this.projector.width / 2;
                    this.projectedBounds[2] += this.projector.width / 2;

                    int centerX;
                    // An item is drawn only if its box overlaps the view horizontally and its
                    // centre lies between 0 and width.
                    if (this.projectedBounds[0] <= this.projector.width && this.projectedBounds[2] >= 0 && (centerX = (this.projectedBounds[0] + this.projectedBounds[2]) / 2) <= this.projector.width && centerX >= 0) {
                        int bottomY = this.projectedBounds[3];

                        // Solid items are drawn as boundary bars the size of their box.
                        if (item.solid > 0) {
                            int boxWidth = this.projectedBounds[2] - this.projectedBounds[0] + 1;
                            int boxHeight = this.projectedBounds[3] - this.projectedBounds[1] + 1;
                            Application.canvas.drawBoundaryBars(centerX - boxWidth / 2, bottomY - boxHeight - this.screenOffset, centerX + boxWidth / 2, bottomY - this.screenOffset);
                        } else {
                            // The frame comes from the ratio at the item's base row:
                            // ratio*maxFrames/4096 + 1, kept within 0 to maxFrames-1. With
                            // maxFrames 4, ratio 2048 gives 3, and ratio 4096 gives 5, which is
                            // cut to 3.
                            long ratio = this.projector.ratioTable[this.projector.height - bottomY];
                            int frame = (int) (ratio * SpriteSet.maxFrames / 4096L) + 1;

                            if (frame >= SpriteSet.maxFrames) {
                                frame = SpriteSet.maxFrames - 1;
                            }

                            if (frame < 0) {
                                frame = 0;
                            }

                            Application.canvas.drawCenteredBottom(item.sprite.frames[frame], centerX, bottomY - this.screenOffset, item.state);
                        }
                    }
                }
                --i;
            }
        }

        SpriteSet.maxFrames = SpriteSet.defaultFrames;

        if (drawNearLayer) {
            i = this.riderCount - 1;

            while (i >= 0) {
                TrackObject item = (TrackObject) this.course.trackItems.elementAt(i);
                if (item.viewZ >= 0L && item.viewZ <= this.maxDistance << 12 && this.projector.projectSprite(item, this.projectedBounds) > 0) {
                    int riderIdx = this.renderIndices[i];

                    // A rider whose getActive() is 2 stays hidden until raceState leaves 0.
                    if (this.riders[riderIdx].getActive() != 2 || this.raceState > 0) {
                        this.projectedBounds[1] = this.projector.height - this.projectedBounds[1];
                        this.projectedBounds[3] = this.projector.height - this.projectedBounds[3];
                        this.projectedBounds[0] += this.projector.width / 2;
                        this.projectedBounds[2] += this.projector.width / 2;

                        int centerX = (this.projectedBounds[0] + this.projectedBounds[2]) / 2;
                        int bottomY = this.projectedBounds[3];

                        int pose = 3;
                        int mirror = 0;

                        // difference to the camera, wrapped into -737280..737280
                        long delta = FixedVector2.angleOf(this.riders[riderIdx].direction) - this.cameraHeading;

                        if (delta > 720L * 1024L) {
                            delta -= 1440L * 1024L;
                        } else if (delta < -(720L) * 1024L) {
                            delta += 1440L * 1024L;
                        }

                        // Other riders are posed by their heading relative to the camera. A
                        // difference beyond 35 degrees (140*1024) gives pose 0, beyond 20 degrees
                        // pose 1, and beyond 10 units pose 2; a nearly aligned rider keeps pose 3.
                        // Positive differences set mirror 2.
                        if (riderIdx > 0) {
                            if (delta > 140L * 1024L) {
                                pose = 0;
                                mirror = 2;
                            } else if (delta > 80L * 1024L) {
                                pose = 1;
                                mirror = 2;
                            } else if (delta > 10L) {
                                pose = 2;
                                mirror = 2;
                            } else if (delta < -(140L) * 1024L) {
                                pose = 0;
                            } else if (delta < -(80L) * 1024L) {
                                pose = 1;
                            } else if (delta < -10L) {
                                pose = 2;
                            }
                        } else if (this.riders[riderIdx].isSteerLeft() > 0) {
                            pose = 1;
                        } else if (this.riders[riderIdx].isSteerRight() > 0) {
                            pose = 1;
                            mirror = 2;
                        } else {
                            long steer = this.riders[riderIdx].getSteer();

                            if (steer > 410L) {
                                pose = 2;
                                mirror = 2;
                            } else if (steer < -410L) {
                                pose = 2;
                            }
                        }

                        // The screen row is taken from the first drawn frame and reused until
                        // resetCamera clears it, so the rider is always drawn at that row, using
                        // frame 1 of the chosen pose.
                        if (this.lastDrawY == 0) {
                            this.lastDrawY = bottomY;
                        }

                        Application.canvas.drawCenteredBottom(this.riders[riderIdx].sprites[pose].frames[1], centerX, this.lastDrawY - this.screenOffset, mirror);
                    }
                }
                --i;
            }
        }
    }

    /**
     * Sets up one rider, the player, starting at position 2200 with top speed 470 and limit 180,
     * each multiplied by 4096. The arrays have four entries, but only index 0 is used and
     * riderCount stays 1. The op argument is not read.
     */
    public final void initRiders(int op) {
        this.riderCount = 0;
        long[] startPositions = new long[4];
        long[] startOffsets = new long[4];
        long[] riderTopSpeeds = new long[4];
        long[] riderLimits = new long[4];
        String[] riderNames = new String[4];
        riderNames[0] = PlayerNameDialog.playerName;
        riderNames[1] = Application.texts.lookup("RIDER_NAME_0");
        riderNames[2] = Application.texts.lookup("RIDER_NAME_1");
        riderNames[3] = Application.texts.lookup("RIDER_NAME_2");
        this.pendingState = null;

        this.riderCount = 1;
        startPositions[0] = 2200 * 4096L;
        startOffsets[0] = 0L;
        riderTopSpeeds[0] = 470L * 4096L;
        riderLimits[0] = 180L * 4096L;


        this.riders = new KartMotion[this.riderCount];

        int i = 0;
        while (i < this.riderCount) {
            this.riders[i] = new KartMotion();
            i++;
        }
        this.riders[0].activate(1);

        i = 0;
        while (i < this.riderCount) {
            this.riders[i].start(startPositions[i], startOffsets[i], riderTopSpeeds[i], riderLimits[i]);
            this.riders[i].ignoreLabel(riderNames[i]);
            i++;
        }

        this.raceState = 0;
    }
}
