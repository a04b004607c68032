/*
 * Simulates one kart moving along a looping course: its distance along the track, sideways offset,
 * speed, steering, timed boost, lap end times and crystal count, all in fixed point where 4096 is
 * one. start sets the start values, initLaps sizes the lap table and beginRace resets per-race
 * state and sets state to 1. After that, update runs once per frame using Application.renderer's
 * frameDelta and course data. It writes the kart's screen position into display and advances the
 * course's shared nextGate and nextCrystal cursors. turnLeft, turnRight, startBoost and cruise
 * only take effect after activate and while state is 1.
 */
package Raldeno;

final class KartMotion {
   private TrackNode track;
   private int crystalsCollected = 0;
   private int wrapped = 0;
   private ListHolder boost;
   /**
    * Static, so every kart shares the same side limit and clamp value.
    */
   private static long offsetLimit = 3482L;
   private static long offsetClamp = 3482L;
   private TrackObject display;
   public FixedVector2 direction;
   private long baseSpeed = 2048000L;
   private long speedScale;
   private long boostFactor;
   private long steerScale;
   /**
    * Above zero it is the boost time left, below zero a cooldown counting up to zero, and at
    * exactly zero a boost is ready.
    */
   private long boostTime;
   private long targetSpeed;
   private long offset;
   private long speed;
   private long accel = 819200L;
   private long brakeForce = 1228800L;
   private FixedVector2 lastPos = new FixedVector2();
   private FixedVector2 prevPos = new FixedVector2();
   private FixedVector2 displayPos = new FixedVector2();
   private FixedVector2 deltaPos = new FixedVector2();
   private long lastPosition;
   private long lastHeading;
   private long steer;
   private int steerDir;
   private long position;
   private long distance;
   private long startOffset;
   private int accelState;
   /**
    * 0 before the race, 1 while racing, 2 once the last lap time is recorded.
    */
   private int state;
   private int active;
   private int lapCount;
   /**
    * A zero entry marks a lap not yet finished; otherwise it holds renderer elapsedTime at that
    * lap's end.
    */
   private long[] lapEndTimes;
   protected SpriteSet[] sprites;

   public KartMotion() {
      this.direction = new FixedVector2();
      this.display = new TrackObject();
      this.display.sizeX = 184320L;
      this.display.sizeY = 196608L;
      SpriteSet.maxFrames = SpriteSet.defaultFrames;
      this.display.solid = 0;
      long farScale = Application.renderer.getFarScale();
      // Spreads sprite scales evenly from farScale up to 4096 over maxFrames frames, so maxFrames
      // must be at least 2. With farScale 1024 and 4 frames, step is 1024 and the scales are 1024,
      // 2048, 3072 and 4096.
      long step = (4096L - farScale) / (SpriteSet.maxFrames - 1);
      int[] widths = new int[SpriteSet.maxFrames];
      int[] heights = new int[SpriteSet.maxFrames];

      // one scaled frame size per distance step
      int frame;
      for (frame = 0; frame < SpriteSet.maxFrames; ++frame) {
         // The size fields carry 4096 per pixel, so with scaleFactor 4096 the nearest frame is
         // 184320/4096 = 45 pixels wide and 196608/4096 = 48 high.
         widths[frame] = (int)(Application.renderer.projector.scaleFactor * this.display.sizeX / 4096L * (farScale + frame * step) / 4096L / 4096L);
         heights[frame] = (int)(Application.renderer.projector.scaleFactor * this.display.sizeY / 4096L * (farScale + frame * step) / 4096L / 4096L);
      }

      this.sprites = new SpriteSet[4];
      this.sprites[0] = RaceTrack.getImageLoader().loadTexture("/kart_35.png", 0, 1, widths, heights);
      this.sprites[1] = RaceTrack.getImageLoader().loadTexture("/kart_20.png", 0, 1, widths, heights);
      this.sprites[2] = RaceTrack.getImageLoader().loadTexture("/kart_10.png", 0, 1, widths, heights);
      this.sprites[3] = RaceTrack.getImageLoader().loadTexture("/kart_0.png", 0, 1, widths, heights);
      this.state = 0;
      this.crystalsCollected = 0;
      this.active = 0;
      this.accelState = 0;
      this.speedScale = 4096L;
      this.steerScale = 4096L;
      this.boostFactor = 5325L;
      this.boost = null;
      return;
   }

   public final long getPosition() {
      return this.position;
   }

   public final long getDistance() {
      return this.distance;
   }

   public final long getOffset() {
      return this.offset;
   }

   public final long getSpeed() {
      return this.speed;
   }

   /**
    * Clearing steerDir makes update ease steer back to zero; the argument is not used.
    */
   public final void resetSteer(int value) {
      this.steerDir = 0;
   }

   public final int isSteerLeft() {
      return this.steerDir < 0 ? 1 : 0;
   }

   public final int isSteerRight() {
      return this.steerDir > 0 ? 1 : 0;
   }

   public final void start(long position, long startOffset, long baseSpeed, long accel) {
      this.startOffset = startOffset;
      // distance starts equal to position, so the lap check's distance threshold counts from the
      // grid spot.
      this.offset = this.startOffset;
      this.accel = accel;
      this.baseSpeed = baseSpeed;
      this.position = position;
      this.distance = position;
      this.state = 0;
      this.crystalsCollected = 0;
   }

   public final void initLaps(int count) {
      this.lapCount = count;
      // Must run before update records laps, since getLapsDone and the lap check index this array.
      this.lapEndTimes = new long[this.lapCount];

      for (int lap = 0; lap < this.lapCount; ++lap) {
         this.lapEndTimes[lap] = 0L;
      }

   }

   public final void beginRace() {
      this.track = Application.renderer.getCourse().firstNode;
      this.wrapped = 0;
      this.boost = new ListHolder();
      this.offset = this.startOffset;
      this.steer = 0L;
      this.track = Application.renderer.getCourse().firstNode;
      this.speed = 0L;
      this.lastPosition = this.position;
      // Sentinel for no heading yet, so update skips the curve push until two positions have been
      // seen.
      this.lastHeading = -40960000L;
      this.state = 1;
      this.crystalsCollected = 0;
      // Starts the race with a full cooldown, so no boost is possible until update has added 40960
      // of frameDelta.
      this.boostTime = -40960L;
      // Resets the course's gate and crystal cursors, which this kart's update then moves forward.
      Application.renderer.getCourse().nextGate = 0;
      Application.renderer.getCourse().nextCrystal = 0;
   }

   public final void update() {
      // When boost runs out it jumps straight into a full cooldown rather than stopping at zero.
      if (this.boostTime > 0L) {
         this.boostTime -= Application.renderer.frameDelta;
         if (this.boostTime < 0L) {
            this.boostTime = -40960L;
            if (this.boost != null) {
            }
         }
      } else if (this.boostTime < 0L) {
         this.boostTime += Application.renderer.frameDelta;
         if (this.boostTime > 0L) {
            this.boostTime = 0L;
         }
      }

      // Steer ramps 3 × delta × steerScale / 4096 per frame toward ±4096, or decays to zero
      // without crossing it when no direction is held. With delta 100 and steerScale 4096 that is
      // 300 per frame, so full lock takes 14 frames.
      if (this.active == 1 && this.state == 1) {
         long delta = Application.renderer.frameDelta;
         if (this.steerDir == 0) {
            if (this.steer > 0L) {
               this.steer -= delta * 3L * this.steerScale / 4096L;
               if (this.steer < 0L) {
                  this.steer = 0L;
               }
            } else if (this.steer < 0L) {
               this.steer += delta * 3L * this.steerScale / 4096L;
               if (this.steer > 0L) {
                  this.steer = 0L;
               }
            }
         } else if (this.steerDir == 1) {
            this.steer += delta * 3L * this.steerScale / 4096L;
            if (this.steer > 4096L) {
               this.steer = 4096L;
            }
         } else if (this.steerDir == -1) {
            this.steer -= delta * 3L * this.steerScale / 4096L;
            if (this.steer < -4096L) {
               this.steer = -4096L;
            }
         }

         // At full lock the offset moves 2 × delta per frame.
         this.offset += (delta << 1) * this.steer / 4096L;
         // Hitting the side wall clamps the offset and, above 122880, keeps 90% of the speed, e.g.
         // 200000 becomes 180000.
         if (this.offset < -offsetLimit) {
            Application.vibrate(300);
            this.offset = -offsetClamp;
            if (this.speed > 122880L) {
               this.speed = 9000L * this.speed / 10000L;
            }
         } else if (this.offset > offsetLimit) {
            Application.vibrate(300);
            this.offset = offsetClamp;
            if (this.speed > 122880L) {
               this.speed = 9000L * this.speed / 10000L;
            }
         }
      }

      // The heading comes from the course points at the last and current positions, so it is only
      // measured on frames where the kart moved.
      if (this.speed > 0L && this.lastPosition != this.position) {
         FixedVector2 prevScreen = new FixedVector2();
         Application.renderer.getCourse().estimateProgress(this.lastPosition, 0L, null, this.prevPos, prevScreen);
         Application.renderer.getCourse().estimateProgress(this.position, 0L, this.track, this.deltaPos, this.lastPos);
         this.deltaPos.componentX -= this.prevPos.componentX;
         this.deltaPos.componentY -= this.prevPos.componentY;
         this.deltaPos.normalize();
         long heading = FixedVector2.angleOf(this.deltaPos);
         if (this.lastHeading > -40960000L) {
            long turn;
            // unwrap a heading change that crosses the full-turn boundary
            if ((turn = this.lastHeading - heading) >= 1228800L) {
               turn -= 1474560L;
            } else if (turn <= -1228800L) {
               turn += 1474560L;
            }

            // curves push the kart sideways
            long offsetShift = turn / 44L;
            this.offset += offsetShift;
            if (this.offset < -offsetLimit) {
               this.offset = -offsetClamp;
               if (this.speed > 122880L) {
                  this.speed = 9000L * this.speed / 10000L;
               }
            } else if (this.offset > offsetLimit) {
               this.offset = offsetClamp;
               if (this.speed > 122880L) {
                  this.speed = 9000L * this.speed / 10000L;
               }
            }

            // On a curve sharper than 409, speed changes by offset × 15, lost when turn and offset
            // share a sign and gained otherwise. An offset of 1000 moves it by 15000.
            if (FixedMath.abs(turn) > 409L) {
               if (turn > 0L) {
                  this.speed -= this.offset * 15L;
               } else {
                  this.speed += this.offset * 15L;
               }
            }
         }

         this.lastPosition = this.position;
         this.lastHeading = heading;
      }

      // Once finished, the target is zero and accelState 1 selects full braking.
      if (this.state == 2) {
         this.targetSpeed = 0L;
         this.accelState = 1;
      } else if (this.state == 1 && this.accelState == 0) {
         if (this.boostTime > 0L) {
            this.targetSpeed = this.baseSpeed * this.speedScale / 4096L * this.boostFactor / 4096L;
         } else {
            this.targetSpeed = this.baseSpeed * this.speedScale / 4096L;
         }

         this.targetSpeed *= 800L;
         this.targetSpeed /= 1000L;
      }

      if (this.speed < this.targetSpeed) {
         // With delta 100, accel 819200 and scale 4096, speed gains 20000 a frame, never passing
         // the target.
         long gain = Application.renderer.frameDelta * this.accel / 4096L * this.speedScale / 4096L;
         this.speed += gain;
         if (this.speed > this.targetSpeed) {
            this.speed = this.targetSpeed;
         }
      } else if (this.speed > this.targetSpeed) {
         long decel = Application.renderer.frameDelta;
         // Braking uses the full brakeForce and coasting uses a quarter; loss is applied twice.
         // With delta 100 that is 60000 a frame braking and 15000 coasting.
         if (this.accelState > 0) {
            decel *= this.brakeForce;
         } else {
            decel *= 25L * this.brakeForce / 100L;
         }

         long loss = decel / 4096L;
         this.speed -= 2L * loss;
         if (this.speed < this.targetSpeed) {
            this.speed = this.targetSpeed;
         }
      }

      long moveSpeed;
      // Steering costs |steer| × 50, so full lock removes 204800; the result is floored at zero.
      if ((moveSpeed = this.speed - FixedMath.abs(this.steer) * 50L) < 0L) {
         moveSpeed = 0L;
      }

      long step = moveSpeed * Application.renderer.frameDelta / 4096L;
      // position wraps at trackLength while distance keeps growing, and the wrap raises the lap
      // flag.
      this.position += step;
      this.distance += step;
      if (this.position > Application.renderer.getCourse().trackLength) {
         this.position -= Application.renderer.getCourse().trackLength;
         this.wrapped = 1;
      } else if (this.position < 0L) {
         this.position = Application.renderer.getCourse().trackLength + this.position;
      }

      // A lap is recorded only after a wrap, once position is past 819200 and total distance past
      // 1228800. It fills the first empty slot, and the last slot ends the race.
      if (this.wrapped == 1 && this.position > 819200L && this.distance > 1228800L) {
         this.wrapped = 0;

         for (int lap = 0; lap < this.lapCount; ++lap) {
            if (this.lapEndTimes[lap] == 0L) {
               this.lapEndTimes[lap] = Application.renderer.elapsedTime;
               if (lap == this.lapCount - 1) {
                  this.state = 2;
               }
               break;
            }
         }
      }

      // Also writes the public direction vector from the same course lookup.
      Application.renderer.getCourse().estimateProgress(this.position, this.offset, this.track, this.displayPos, this.direction);
      this.display.posX = this.displayPos.componentX;
      this.display.posZ = this.displayPos.componentY;
      long spawnOffset;
      // Gates are tested in order, at most one per frame. When the kart reaches one, it stops dead
      // if its offset is within 409 of the gate's lateral, and the cursor advances either way.
      if (Application.renderer.getCourse().gates.size() > 0 && Application.renderer.getCourse().nextGate < Application.renderer.getCourse().gates.size() && ((SpawnPoint)Application.renderer.getCourse().gates.elementAt(Application.renderer.getCourse().nextGate)).distance <= this.position) {
         spawnOffset = ((SpawnPoint)Application.renderer.getCourse().gates.elementAt(Application.renderer.getCourse().nextGate)).lateral;
         if (Math.abs(this.offset - spawnOffset) < 409L) {
            this.speed = 0L;
         }

         ++Application.renderer.getCourse().nextGate;
      }

      if (Application.renderer.getCourse().crystals.size() > 0 && Application.renderer.getCourse().nextCrystal < Application.renderer.getCourse().crystals.size() && ((SpawnPoint)Application.renderer.getCourse().crystals.elementAt(Application.renderer.getCourse().nextCrystal)).distance <= this.position) {
         spawnOffset = ((SpawnPoint)Application.renderer.getCourse().crystals.elementAt(Application.renderer.getCourse().nextCrystal)).lateral;
         // A crystal counts when the offset is within 819 of its lateral; missed crystals are
         // skipped for good.
         if (Math.abs(this.offset - spawnOffset) < 819L) {
            ++this.crystalsCollected;
         }

         ++Application.renderer.getCourse().nextCrystal;
      }

   }

   public final void startBoost() {
      if (this.active == 1 && this.state == 1 && this.boostTime == 0L) {
         // Only fires when the gauge is full. The default boostFactor gives a duration of 8192 +
         // 10650 = 18842.
         this.boostTime = 8192L + (this.boostFactor << 1);
         this.accelState = 0;
         this.targetSpeed = this.baseSpeed * this.speedScale / 4096L * this.boostFactor / 4096L;
      }

   }

   public final void cruise() {
      if (this.active == 1 && this.state == 1) {
         this.accelState = 0;
         this.targetSpeed = this.baseSpeed * this.speedScale / 4096L;
      }

   }

   public final void turnRight() {
      if (this.active == 1 && this.state == 1) {
         this.steerDir = 1;
      }

   }

   public final void turnLeft() {
      if (this.active == 1 && this.state == 1) {
         this.steerDir = -1;
      }

   }

   public final int getState() {
      return this.state;
   }

   public final TrackObject getDisplay() {
      return this.display;
   }

   public final void activate(int value) {
      this.active = 1;
   }

   public final int getActive() {
      return this.active;
   }

   public final long getSteer() {
      return this.steer;
   }

   public final int getLapsDone() {
      // Returns the index of the first unfinished lap, or lapCount once all are done.
      for (int lap = 0; lap < this.lapCount; ++lap) {
         if (this.lapEndTimes[lap] == 0L) {
            return lap;
         }
      }

      return this.lapCount;
   }

   public final int currentLapTime() {
      int lapsDone = this.getLapsDone();
      long lastTime = 0L;
      if (lapsDone > 0) {
         lastTime = this.lapEndTimes[lapsDone - 1];
      }

      // Time since the previous lap end, scaled by 1000/4096, so 8192 becomes 2000.
      return (int)(1000L * (Application.renderer.elapsedTime - lastTime) / 4096L) + 0;
   }

   public final int getRaceTime() {
      // Reads the final lap slot, so it is 0 until the race is finished.
      return (int)(1000L * this.lapEndTimes[this.lapCount - 1] / 4096L);
   }

   public final int getCrystalsCollected() {
      return this.crystalsCollected;
   }

   public final int lapTime(int lap) {
      if (lap < this.getLapsDone()) {
         // Each lap is the difference between consecutive end times; unfinished laps give 0.
         return lap == 0 ? 0 + (int)(1000L * this.lapEndTimes[lap] / 4096L) : 0 + (int)((1000L * this.lapEndTimes[lap] - 1000L * this.lapEndTimes[lap - 1]) / 4096L);
      } else {
         return 0;
      }
   }

   public final long lastLapTime() {
      return this.lapTime(this.lapCount - 1);
   }

   public final void ignoreLabel(String label) {
      new String(label);
   }

   public final void setSpeedScale(long value) {
      this.speedScale = value;
   }

   public final void setBoostFactor(long value) {
      this.boostFactor = value;
   }

   public final void setSteerScale(long value) {
      this.steerScale = value;
   }

   public final long getBoostGauge() {
      if (this.boostTime == 0L) {
         return 4096L;
      } else {
         // During cooldown the gauge climbs from 0 at -40960 to 4096, e.g. 2048 at -20480. During
         // boost it falls from 4096 toward 0 as the time left shrinks.
         return this.boostTime < 0L ? (this.boostTime + 40960L) / 10L : this.boostTime * 4096L / (8192L + (this.boostFactor << 1));
      }
   }

   public final ListHolder getBoost() {
      // Non-null only while boosting.
      return this.boostTime > 0L ? this.boost : null;
   }

   public final void clearTrack() {
      this.track = null;
   }
}
