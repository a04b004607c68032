/*
 * Integration tests that start the game once and reach its internal classes through the Game
 * helpers (type, call, field). One test writes a byte stream of track segments, loads it into a
 * new Track, then walks the node chain. It checks that the chain closes into a loop, that the
 * total length is near the expected sum, and that the joint between straight and turn has no kink.
 * The other test checks FixedVector2.angleOf on the four axes, a diagonal and two degenerate
 * vectors.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the races rest on, through the game's own classes in the running game. */
public class TrackRulesIT {
    @BeforeClass
    public static void startGame() throws Exception {
        // Runs once before either test, so both tests share one started game.
        Game.startToMainMenu(0, false);
    }

    /**
     * Each segment is five bytes: type, length, angle, count and a trailing zero. writeByte keeps
     * only the low 8 bits of each int.
     */
    private static void segment(DataOutputStream out, int type, int length, int angle, int count) throws Exception {
        out.writeByte(type);
        out.writeByte(length);
        out.writeByte(angle);
        out.writeByte(count);
        out.writeByte(0);
    }

    private static Object load(byte[] stream) throws Exception {
        // getDeclaredConstructor plus setAccessible lets the test build a Track even if its no-arg
        // constructor is not public.
        Constructor<?> make = Game.type("Track").getDeclaredConstructor();
        make.setAccessible(true);
        Object track = make.newInstance();
        Game.call(track, "load", new DataInputStream(new ByteArrayInputStream(stream)));
        return track;
    }

    @Test
    public void aTrackStreamClosesIntoALoopOfItsLength() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The leading count matches the segments written below: 1 + 4 + 1 + 4 + 1 = 11.
        out.writeByte(11);
        segment(out, 0, 100, 0, 0);                  // 1000 units up
        for (int angle : new int[] {44, 44, 44, 48}) {
            segment(out, 1, 40, angle, 0);           // half a turn to the right, 4 x 400 units
        }
        segment(out, 0, 120, 0, 0);                  // 1200 units down
        for (int angle : new int[] {44, 44, 44, 48}) {
            segment(out, 1, 40, angle, 0);
        }
        segment(out, 2, 0, 0, 8);                    // the closing curve, about 200 units
        Object track = load(bytes.toByteArray());

        Object first = Game.field(track, "firstNode");
        Object node = first;
        int nodes = 0;
        do {
            node = Game.field(node, "next");
            nodes++;
        } while (node != first && nodes < 1000);
        assertSame("the nodes come back to the first", first, node);
        assertSame(first, Game.field(Game.field(first, "previous"), "next"));

        // Dividing by 4096 gives units: 1000 + 1600 + 1200 + 1600 + about 200 = 5600, with a 2%
        // margin of 112.
        long length = ((Long) Game.field(track, "trackLength")).longValue() / 4096L;
        assertEquals(5600.0, length, 5600 * 0.02);

        // the first node of the turn goes on in the straight's direction, a step of 4 degrees aside
        Object end = Game.field(Game.field(first, "next"), "next");
        Object turn = Game.field(end, "next");
        long dx = (Long) Game.field(turn, "x") - (Long) Game.field(end, "x");
        long dy = (Long) Game.field(turn, "y") - (Long) Game.field(end, "y");
        // dy > 0 keeps the step heading up like the straight. The integer bound dy / 5 means a dy
        // of 400 allows |dx| up to 79.
        assertTrue("no kink: " + dx + ", " + dy, dy > 0 && Math.abs(dx) < dy / 5);
    }

    private static long angleOf(long x, long y) throws Exception {
        Object v = Game.type("FixedVector2").getConstructor().newInstance();
        Game.type("FixedVector2").getField("componentX").setLong(v, x);
        Game.type("FixedVector2").getField("componentY").setLong(v, y);
        return ((Long) Game.call(Game.type("FixedVector2"), "angleOf", v)).longValue();
    }

    @Test
    public void angleOfMeasuresFromUpTowardsRight() throws Exception {
        // Angles come out as degrees times 4096, clockwise from +y, so (4096, 0) gives 368640.
        assertEquals(0L, angleOf(0, 4096));
        assertEquals(90L * 4096L, angleOf(4096, 0));
        assertEquals(180L * 4096L, angleOf(0, -4096));
        assertEquals(270L * 4096L, angleOf(-4096, 0));
        // 2896 is about 4096 divided by the square root of 2, which puts the vector on the
        // diagonal. The margin is a quarter degree, 1024.
        assertEquals(45L * 4096L, angleOf(2896, 2896), 4096L / 4);
        // A very short vector and the zero vector both give this same fixed value instead of an
        // angle.
        assertEquals(-12288000L, angleOf(1, 1));
        assertEquals(-12288000L, angleOf(0, 0));
    }
}
