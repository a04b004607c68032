/*
 * Builds a closed loop of track nodes in 4096-scaled fixed point from segments read by load,
 * places gates, crystals and a finish item on it, and projects the path ahead into a view frame
 * each frame. load must run first: it chains straight, arc and Bezier segments from the origin,
 * closes the ring, and sets the quarter marker nodes and per-node scale values that locateOnTrack
 * and estimateProgress read. locateOnTrack turns a distance along the path plus a side offset into
 * a position and direction. advanceVehicle builds on it to write screen coordinates into nodes and
 * view coordinates into items, reusing shared scratch vectors and the projector on every call.
 * reset unlinks the ring and drops the segments.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Track
{
	/**
	 * Multiplier on side offsets in locateOnTrack, so an offset of 2 moves the point 500 units
	 * sideways from the path.
	 */
	public static int lateralScale = 250;
	
	/**
	 * Segments met by the last advanceVehicle walk, in walk order; their items are the ones
	 * projected.
	 */
	private Vector nodeSegments = new Vector(3, 2);
	/**
	 * View transform rebuilt from the smoothed direction on every advanceVehicle call.
	 */
	private AffineMatrix projector = new AffineMatrix();
	/**
	 * Scratch vectors shared by every projection in advanceVehicle; each use overwrites them.
	 */
	private FixedVector2 tmpOffset = new FixedVector2();
	private FixedVector2 tmpResult = new FixedVector2();
	/**
	 * Heading change per node in arc segments; the sine and cosine tables are indexed by
	 * heading/4096, so 16384 advances four table steps per node.
	 */
	private static long maxStep = 16384;
	/**
	 * Reset to 0 whenever gates and crystals are spawned.
	 */
	public int nextCrystal = 0;
	/**
	 * One SpawnPoint per placed crystal, in increasing distance.
	 */
	public Vector crystals = null;
	public int nextGate = 0;
	/**
	 * One SpawnPoint per placed gate, in increasing distance.
	 */
	public Vector gates = null;
	/**
	 * Head of the node chain; load links the last node back to it, so its previous is the last
	 * node.
	 */
	public TrackNode firstNode = null;
	/**
	 * Three nodes before the first node past a quarter, half and three quarters of trackLength;
	 * locateOnTrack starts its forward walk from these when given no hint.
	 */
	private TrackNode node25;
	private TrackNode node50;
	private TrackNode node75;
	/**
	 * Path length of the whole loop including the closing edge back to firstNode.
	 */
	public long trackLength;
	private TrackSegment[] segments;
	/**
	 * Caller-supplied items followed by every item of the segments in nodeSegments, rebuilt and
	 * projected by advanceVehicle.
	 */
	public Vector trackItems = new Vector();
	/**
	 * Last smoothed view direction; initTrack sets both parts to -409600 so the first
	 * advanceVehicle call skips the blend.
	 */
	public FixedVector2 lastDirection = new FixedVector2();
	
	/**
	 * Converts a distance along the path into a position and direction. It walks forward until a
	 * node lies past the distance and steps back one, giving the node that starts the edge holding
	 * it. The point moves pos along that edge, then lateralOffset*lateralScale along (dirY,
	 * -dirX). Example: node at (0,0), next at (0,40960), distance 20480, offset 2, direction
	 * (0,4096) gives (500, 20480). Returns that node, or null if stepping back leaves none.
	 */
	private TrackNode locateOnTrack(long distanceAhead, long lateralOffset, TrackNode hint, FixedVector2 outPos, FixedVector2 outDir)
	{
    		TrackNode node = hint;
		if (node == null)
		{
			// Each marker lies before its quarter boundary, so any distance that selects it is
			// ahead of it and the forward walk still reaches the right edge.
			if (distanceAhead < 204800 + trackLength/4) node = firstNode;
			else if (distanceAhead < 204800 + trackLength/2) node = node25;
			else if (distanceAhead < 204800 + 3*trackLength/4) node = node50;
			else node = node75;
		}
		while (true)
		{
			// The second test stops at the ring link, where next is firstNode with distance 0, so
			// a distance past the last node lands on the closing edge.
			if (node.distance > distanceAhead) { node = node.previous; break; }
			if (node.next != null && node.next.distance > node.distance) node = node.next;
			else break;
		}
		if (node == null) return null;
		// pos is how far into the edge the point lies; the divisions by 4096 treat outDir as a
		// 4096-length vector after normalize.
		long pos = distanceAhead - node.distance;
		outDir.componentX = node.next.x - node.x;
		outDir.componentY = node.next.y - node.y;
		outDir.normalize();
		outPos.componentX = node.x + (pos * outDir.componentX / 4096);
		outPos.componentY = node.y + (pos * outDir.componentY / 4096);
		outPos.componentX += ((lateralOffset * Track.lateralScale * outDir.componentY) / 4096);
		outPos.componentY += ((lateralOffset * Track.lateralScale * -outDir.componentX) / 4096);
		return node;
	}
	
	/**
	 * Places the viewer on the track, smooths its direction and projects what lies ahead; it
	 * locates from the markers each call rather than from startNodeHint. Starting one node behind
	 * the located one, it writes each node's view coordinates into screenX/screenY and records
	 * segment changes until a node is deeper than maxDistance, the summed edge lengths pass
	 * maxDistance, or the chain ends or returns to its start. interpolateNode later reads these
	 * screen coordinates. Returns the located node, or null.
	 */
	public final TrackNode advanceVehicle(long distanceAhead, long lateralOffset, TrackNode startNodeHint, long maxDistance, FixedVector2 outPos, FixedVector2 outDir, TrackObject[] itemList, int itemCount)
	{
    		TrackNode node;
		if ((node = locateOnTrack(distanceAhead, lateralOffset, null, outPos, outDir)) == null) return null;
		// smooth the view direction with the previous one
		if (lastDirection.componentX > -40960)
		{
			// Keeps 6963/8192 (about 85%) of the previous direction and mixes in 1229/8192 of the
			// new one; the weights sum to 8192, so a steady direction stays unchanged.
			outDir.componentX = ((6963*lastDirection.componentX) + (1229*outDir.componentX)) / 8192;
			outDir.componentY = ((6963*lastDirection.componentY) + (1229*outDir.componentY)) / 8192;
			outDir.normalize();
		}
		lastDirection.componentX = outDir.componentX;
		lastDirection.componentY = outDir.componentY;
		nodeSegments.removeAllElements();
		AffineMatrix.computeInverse(outDir, projector);
		TrackNode startNode = node;
		// Starting one node back puts a projected node behind the viewer.
		if (startNode.previous != null) startNode = startNode.previous;
		long totalDistance = 0;
		TrackSegment prevSeg = null;
		nodeSegments.addElement(startNode.segment);
		prevSeg = startNode.segment;
		TrackNode curNode = startNode;
		while (true)
		{
			FixedVector2 relPos = tmpOffset;
			relPos.componentX = curNode.x - outPos.componentX;
			relPos.componentY = curNode.y - outPos.componentY;
			projector.transform(relPos, tmpResult);
			curNode.screenX = tmpResult.componentX;
			curNode.screenY = tmpResult.componentY;
			TrackSegment curSeg = curNode.segment;
			// Only a change from the previous node's segment adds an entry, so a segment spanning
			// many nodes is listed once, but one met again after another segment is listed again.
			if (curSeg != prevSeg)
			{
				nodeSegments.addElement(curNode.segment);
				prevSeg = curSeg;
			}
			// Checked after projecting, so the first node past the limit still gets screen
			// coordinates.
			if (curNode.screenY > maxDistance) break;
			if (totalDistance > maxDistance) break;
			if (curNode.next == null) break;
			if (curNode.next == startNode) break;
			totalDistance += curNode.next.segmentLength;
			curNode = curNode.next;
		}
		trackItems.removeAllElements();
		int i;
		// Caller items come first; itemList must hold at least itemCount entries.
		for (i = 0; i < itemCount; i++) trackItems.addElement(itemList[i]);
		int segCount = nodeSegments.size();
		for (i = 0; i < segCount; i++)
		{
			int n = ((TrackSegment)nodeSegments.elementAt(i)).itemCount();
			int j = 0;
			while (j < n)
			{
				trackItems.addElement(((TrackSegment)nodeSegments.elementAt(i)).itemAt(j));
				j++;
			}
		}
		int totalItems = trackItems.size();
		for (i = 0; i < totalItems; i++)
		{
			TrackObject item = (TrackObject)trackItems.elementAt(i);
			FixedVector2 relPos = tmpOffset;
			relPos.componentX = item.posX - outPos.componentX;
			// Items use posX and posZ as the ground plane, matching node x and y.
			relPos.componentY = item.posZ - outPos.componentY;
			projector.transform(relPos, tmpResult);
			item.viewX = tmpResult.componentX;
			item.viewZ = tmpResult.componentY;
		}
		return node;
	}
	
	/**
	 * Averages the scale of the located node and the three after it, values load derives from how
	 * sharply the path bends; returns 4096 when locating fails. It follows three next links, so
	 * the ring must be closed.
	 */
	public final long estimateProgress(long distanceAhead, long lateralOffset, TrackNode startNodeHint, FixedVector2 outPos, FixedVector2 outDir)
	{
		TrackNode node;
		if ((node = locateOnTrack(distanceAhead, lateralOffset, startNodeHint, outPos, outDir)) == null) return 4096;
		return (node.scale + node.next.scale + node.next.next.scale + node.next.next.next.scale) / 4;
	}
	
	/**
	 * Walks forward from startNode, at most 60 steps, to the first node deeper than targetY, then
	 * linearly interpolates screenX between it and its previous node at that depth, writing only
	 * outPos.componentX. Example: previous (100, 0), node (300, 400), targetY 100 gives (100*300 +
	 * 300*100)/400 = 150. Returns the previous node, or null after 60 steps.
	 */
	public static TrackNode interpolateNode(long targetY, TrackNode startNode, FixedVector2 outPos)
	{
		TrackNode node = startNode;
		int safety = 0;
		while (node.screenY <= targetY)
		{
			node = node.next;
			safety++;
			if (safety > 60) return null;
		}
		long x1 = node.previous.screenX;
		long y1 = node.previous.screenY;
		long x2 = node.screenX;
		long y2 = node.screenY;
		outPos.componentX = (x1 * (y2 - targetY) + x2 * (targetY - y1)) / (y2 - y1);
		return node.previous;
	}
	
	/**
	 * Starts a new chain with one node at the origin, distance 0 and scale 4096, and resets
	 * trackLength and the direction sentinel.
	 */
	private void initTrack(long x, long z, TrackSegment segment)
	{
		firstNode = new TrackNode();
		firstNode.x = 0;
		firstNode.y = 0;
		firstNode.distance = 0;
		firstNode.next = null;
		firstNode.previous = null;
		firstNode.segment = segment;
		firstNode.scale = 4096;
		trackLength = 0;
		lastDirection.componentX = -409600;
		lastDirection.componentY = -409600;
	}
	
	/**
	 * Counts nodes from firstNode, stopping at a null next or at the link back to firstNode, so it
	 * works on open and closed chains; 0 when empty.
	 */
	private int countNodes()
	{
    		if (firstNode == null) return 0;
    		int count = 1;
    		TrackNode node = firstNode;
    		while (node.next != null && node.next != firstNode)
    		{
    			count++;
    			node = node.next;
    		}
    		return count;
	}
	
	/**
	 * Steps index links from firstNode, or returns null if the chain ends first.
	 */
	private TrackNode nodeAt(int index)
	{
    		if (firstNode == null) return null;
    		TrackNode node = firstNode;
    		int i = 0;
    		while (i != index)
    		{
    			node = node.next;
    			if (node == null) return null;
    			i++;
    		}
    		return node;
	}
	
	/**
	 * Appends after the first node with a null next, so the chain must still be open. Each square
	 * is divided by 4096 before FixedMath.sqrt to keep the fixed-point scale; distance accumulates
	 * from the previous node and trackLength follows the new end.
	 */
	private TrackNode appendNode(long x, long z)
	{
    		if (firstNode == null) System.out.println("ERROR: m_pFirstTrackNode is null...");
    		TrackNode last = firstNode;
    		while (last.next != null) last = last.next;
    		long dx = x - last.x;
    		long dz = z - last.y;
    		long distance = FixedMath.sqrt((dx*dx/4096) + (dz*dz/4096));
    		last.next = new TrackNode();
    		last.next.x = x;
    		last.next.y = z;
    		last.next.scale = 4096;
    		last.next.distance = last.distance + distance;
    		last.next.segmentLength = distance;
    		last.next.next = null;
    		last.next.previous = last;
    		trackLength = last.next.distance;
    		return last.next;
	}

	/**
	 * Adds a type 1 item to the segment of the node 819200 along the path; the item is created at
	 * (0, 0, 40960), not at the located position.
	 */
	public final void placeFinishLine()
	{
		TrackNode node = null;
		TrackNode hint = null;
		FixedVector2 outPos = new FixedVector2();
		FixedVector2 outDir = new FixedVector2();
		long finishDistance = 800 * 1024;
		if ((node = locateOnTrack(finishDistance, 0, hint, outPos, outDir)) != null)
		{
			TrackObject item = TrackObject.create(1, 0, 0, 40960);
			item.extra = 40960;
			node.segment.addItem(item);
		}
	}

	/**
	 * Places gates from 10240000 along the path up to trackLength, each at a random side offset in
	 * -3000..2999, adding the item to the located node's segment and recording a SpawnPoint; then
	 * spawns crystals.
	 */
	public final void spawnGates(int level)
	{
		gates = new Vector();
		FixedVector2 outPos = new FixedVector2();
		FixedVector2 outDir = new FixedVector2();
		TrackNode node = null;
		long distance = 10000 * 1024;
		long lateral = 0;
		int[] types = {12, 13};
		// Levels below 4 pick type 12 or 13; 4 to 7 use 11; 8 and up use 10, which makes every
		// point a bonus.
		if (level >= 4 && level < 8)
		{
			types[0] = 11;
			types[1] = 11;
		}
		else if (level >= 8)
		{
			types[0] = 10;
			types[1] = 10;
		}
		// do-while makes one placement attempt even when the start lies past trackLength.
		do
		{
			int type = types[LookupRandom.next() % 2];
			lateral = (FixedMath.abs(LookupRandom.next()) % 6000 - 3000);
			if ((node = locateOnTrack(distance, lateral, null, outPos, outDir)) != null)
			{
				TrackObject item = TrackObject.create(type, outPos.componentX, 0, outPos.componentY);
				item.extra = distance;
				node.segment.addItem(item);
				SpawnPoint point = new SpawnPoint();
				point.lateral = lateral;
				point.distance = distance;
				if (type == 10) point.bonus = true;
				else point.bonus = false;
				gates.addElement(point);
			}
			// Gap of 4096 times 200..599; a draw of 100 gives 4096*300 = 1228800.
			distance += 4096 * (200 + (FixedMath.abs(LookupRandom.next()) % 400));
		} while (distance <= trackLength);
		spawnCrystals();
		nextGate = 0;
		nextCrystal = 0;
	}

	/**
	 * Places type 14 items at height 40000 from 14336000 onward, spaced evenly by (trackLength -
	 * 3500)/21, each with a side offset in -3500..3499 and a non-bonus SpawnPoint. Example:
	 * trackLength 42000000 gives a gap of 1999833.
	 */
	private void spawnCrystals()
	{
		crystals = new Vector();
		FixedVector2 outPos = new FixedVector2();
		FixedVector2 outDir = new FixedVector2();
		TrackNode node = null;
		long gap = ((trackLength - (500 + 3000)) / 21);
		long distance = 14000 * 1024;
		long lateral = 0;
		do
		{
			lateral = (FixedMath.abs(LookupRandom.next()) % 7000 - 3500);
			if ((node = locateOnTrack(distance, lateral, null, outPos, outDir)) != null)
			{
				TrackObject item = TrackObject.create(14, outPos.componentX, 40000, outPos.componentY);
				item.extra = distance;
				node.segment.addItem(item);
				SpawnPoint point = new SpawnPoint();
				point.lateral = lateral;
				point.distance = distance;
				point.bonus = false;
				crystals.addElement(point);
			}
			distance += gap;
		} while (distance <= trackLength);
		nextGate = 0;
		nextCrystal = 0;
	}

	/**
	 * Reads a byte segment count and each segment, then extends one node chain segment by segment
	 * from the origin. Straight (type 0), arc (TYPE_LOOP) and curve (TYPE_CURVE) builders each
	 * append from the current tail and close the ring when their end reaches firstNode. Afterwards
	 * trackLength is taken from the closing edge and a pass sets the markers and each node's
	 * scale; both read firstNode.previous, so the segments must close the ring.
	 */
	public final void load(DataInputStream stream) throws IOException
	{
		byte segCount = stream.readByte();
		segments = new TrackSegment[segCount];
		for (int i = 0; i < segCount; i++)
		{
			segments[i] = new TrackSegment();
			segments[i].read(stream);
		}
		firstNode = null;
		int segTotal = segments.length;
		for (int s = 0; s < segTotal; s++)
		{
			TrackSegment seg = segments[s];
			if (seg.type == 0)
			{
    				// A first straight runs along +y from the origin; later ones continue the last
    				// edge's direction. Each adds a midpoint and an end node, unless the end falls
    				// within 819 of firstNode on both axes, in which case the midpoint links to
    				// firstNode instead.
    				long len = seg.length * 4096;
    				long distance = len;
    				TrackSegment segment = seg;
    				int count = countNodes();
    				if (count == 0)
    				{
    					initTrack(0, 0, segment);
    					count = 1;
    				}
    				if (count == 1)
    				{
        				TrackNode nodeA = appendNode(0, distance/2);
        				nodeA.segment = segment;
        				TrackNode nodeB = appendNode(0, distance);
        				nodeB.segment = segment;
    				}
    				else
    				{
        				TrackNode last = nodeAt(count - 2);
        				TrackNode tail = nodeAt(count - 1);
        				FixedVector2 dir = new FixedVector2();
        				dir.componentX = tail.x - last.x;
        				dir.componentY = tail.y - last.y;
        				dir.normalize();
        				TrackNode mid = appendNode(tail.x + ((dir.componentX * distance/2) / 4096), tail.y + ((dir.componentY * distance/2) / 4096));
        				mid.segment = segment;
        				// close the loop when the segment end lands on the first node
        				if (FixedMath.abs((tail.x + ((dir.componentX * distance) / 4096)) - firstNode.x) < 819 && FixedMath.abs((tail.y + ((dir.componentY * distance) / 4096)) - firstNode.y) < 819)
        				{
            					mid.next = firstNode;
            					firstNode.previous = mid;
            					long dx = firstNode.x - mid.x;
            					long dz = firstNode.y - mid.y;
            					long closing = FixedMath.sqrt((dx*dx/4096) + (dz*dz/4096));
            					trackLength = mid.distance + closing;
        				}
        				else
        				{
            					TrackNode end = appendNode(tail.x + ((dir.componentX * distance) / 4096), tail.y + ((dir.componentY * distance) / 4096));
            					end.segment = segment;
        				}
    				}
			}
			else if (seg.type == TrackSegment.TYPE_LOOP)
			{
    				// The arc turns by angle in maxStep steps, one node per step, with step sized
    				// so the steps total about seg.length*4096. Example: offset 90, length 100:
    				// angle*4096/maxStep = 92160, step = 409600*4096/92160 = 18204, giving 22
    				// nodes and 400488 in all.
    				long angle = seg.offset * 4096;
    				long curvature = seg.length * 4096;
    				TrackSegment segment = seg;
    				long step = FixedMath.abs((curvature * 4096) / ((angle * 4096) / maxStep));
    				int count = countNodes();
    				long heading = 0;
    				if (count == 0)
    				{
    					initTrack(0, 0, segment);
					count = 1;
    				}
    				if (count != 1)
    				{
        				TrackNode last = nodeAt(count - 2);
        				TrackNode tail = nodeAt(count - 1);
        				FixedVector2 dir = new FixedVector2();
					dir.componentX = tail.x - last.x;
					dir.componentY = tail.y - last.y;
					dir.normalize();
					// Heading continues from the last edge; with a single node it stays 0, which
					// maps to (0, cos 0), the +y direction of a first straight.
					heading = FixedVector2.angleOf(dir);
    				}
				long target = heading + angle;
    				TrackNode tail = nodeAt(count - 1);
				// turn the heading by maxStep per node until the segment angle is covered
				while (true)
				{
					boolean reached;
					// The heading turns before each node is placed, so the first new edge is
					// already turned one step; the strict comparison stops once a step would pass
					// the target.
					if (angle > 0)
					{
						heading += maxStep;
						reached = heading > target;
					}
					else
					{
						heading -= maxStep;
						reached = heading < target;
					}
					if (reached) break;
					FixedVector2 dir = new FixedVector2();
					int angleIndex = (int)(heading / 4096);
					if (angleIndex >= 360) angleIndex -= 360;
					if (angleIndex < 0) angleIndex += 360;
					dir.componentX = FixedMath.sinTable[angleIndex];
					dir.componentY = FixedMath.cosTable[angleIndex];
					TrackNode node = appendNode(tail.x + ((dir.componentX * step) / 4096), tail.y + ((dir.componentY * step) / 4096));
					node.segment = segment;
					// Closing drops the node just appended: its previous node links to firstNode
					// and the closing edge completes trackLength.
					if (FixedMath.abs(node.x - firstNode.x) < 819 && FixedMath.abs(node.y - firstNode.y) < 819)
					{
						TrackNode end = node.previous;
						end.next = firstNode;
						firstNode.previous = end;
						long dx = end.x - firstNode.x;
						long dz = end.y - firstNode.y;
						long closing = FixedMath.sqrt((dx*dx/4096) + (dz*dz/4096));
						trackLength = end.distance + closing;
						break;
					}
					tail = node;
				}
			}
			else if (seg.type == TrackSegment.TYPE_CURVE)
			{
				// Needs at least two nodes; seg.count sets how many samples the curve takes.
				long curveLen = seg.count;
				TrackSegment segment = seg;
				long detail = curveLen;
				int count = countNodes();
    				if (count >= 2)
    				{
        				long length;
        				TrackNode node;
					TrackNode start = firstNode;
					node = firstNode;
        				while (node.next != null && node.next != start)
        				{
    						node = node.next;
    					}
        				TrackNode tail = node;
        				FixedVector2 startPt = new FixedVector2();
        				startPt.componentX = tail.x;
				        startPt.componentY = tail.y;
				        FixedVector2 endPt = new FixedVector2();
				        endPt.componentX = firstNode.x;
				        endPt.componentY = firstNode.y;
				        FixedVector2 tangentAB = new FixedVector2();
				        tangentAB.componentX = endPt.componentX - startPt.componentX;
				        tangentAB.componentY = endPt.componentY - startPt.componentY;
				        // length is the chord from the last node to firstNode, as returned by
				        // normalize.
				        length = tangentAB.normalize();
				        FixedVector2 control1 = new FixedVector2();
				        control1.componentX = startPt.componentX - tail.previous.x;
				        control1.componentY = startPt.componentY - tail.previous.y;
				        control1.normalize();
				        // Control points sit 1638/4096 (about 0.4) of the chord beyond each end:
				        // control1 continues the last edge, control2 lies behind firstNode
				        // opposite its outgoing edge, so the curve meets both ends along their
				        // edges.
				        control1.componentX *= (1638 * length) / 4096;
				        control1.componentX = control1.componentX / 4096;
				        control1.componentY *= (1638 * length) / 4096;
				        control1.componentY = control1.componentY / 4096;
				        control1.componentX += startPt.componentX;
				        control1.componentY += startPt.componentY;
        				FixedVector2 control2 = new FixedVector2();
				        control2.componentX = endPt.componentX - firstNode.next.x;
				        control2.componentY = endPt.componentY - firstNode.next.y;
				        control2.normalize();
				        control2.componentX *= (1638 * length) / 4096;
				        control2.componentX = control2.componentX / 4096;
				        control2.componentY *= (1638 * length) / 4096;
				        control2.componentY = control2.componentY / 4096;
				        control2.componentX += endPt.componentX;
				        control2.componentY += endPt.componentY;
				        // cubic Bezier from the last node back to the first node
				        long curveStep = 4096;
					// Parameter step is 4096/detail; detail 8 samples at 512, 1024, ... 4096.
					curveStep /= detail;
					for (long step = curveStep; step <= 4096; step += curveStep)
                				{
						// Bernstein weights in 4096 scale that sum to 4096; at step 2048 they are
						// 512, 1536, 1536, 512. The sums carry one extra 4096 factor, removed by
						// the divisions below.
						long step2 = (step*step/4096);
						long step3 = ((step*step2)/4096);
						long inv = 4096 - step;
						long inv2 = ((inv*inv)/4096);
						long inv3 = ((inv*inv2)/4096);
						long curveX = inv3 * startPt.componentX;
						long curveZ = inv3 * startPt.componentY;
						curveX += 3 * step * inv2 * control1.componentX / 4096;
						curveZ += 3 * step * inv2 * control1.componentY / 4096;
						curveX += 3 * step2 * inv * control2.componentX / 4096;
						curveZ += 3 * step2 * inv * control2.componentY / 4096;
						curveX += step3 * endPt.componentX;
						curveZ += step3 * endPt.componentY;
						long x = curveX / 4096;
						long y = curveZ / 4096;
						TrackNode node2;
						node = appendNode(x, y);
						node.segment = segment;
						long dx = node.x - firstNode.x;
						long dz = node.y - firstNode.y;
						long closing = FixedMath.sqrt((dx*dx/4096) + (dz*dz/4096));
						// Sampling stops at the first point within 204800 of firstNode; that point
						// is dropped and its previous node links to firstNode, storing the closing
						// edge as firstNode.segmentLength.
						if (closing <= 204800)
						{
							node2 = node.previous;
							dx = node2.x - firstNode.x;
							dz = node2.y - firstNode.y;
							closing = FixedMath.sqrt((dx*dx/4096) + (dz*dz/4096));
							trackLength = node2.distance + closing;
							node2.next = firstNode;
							firstNode.previous = node2;
							firstNode.segmentLength = closing;
							break;
						}
					}
				}
			}
		}
		
		// Recomputed from the closing edge whichever builder closed the ring.
		trackLength = firstNode.previous.distance + FixedMath.sqrt(((firstNode.x - firstNode.previous.x)*(firstNode.x - firstNode.previous.x)/4096) + ((firstNode.y - firstNode.previous.y)*(firstNode.y - firstNode.previous.y)/4096));
		TrackNode currentNode = firstNode;
		TrackNode stopNode = firstNode;
		boolean loopDone = false;
		node75 = null;
		node50 = null;
		node25 = null;
		while (!loopDone)
        	{
			// Flags the last node so its scale is still computed before the walk leaves the ring.
			if (currentNode.next == null || currentNode.next == stopNode) loopDone = true;
			// Each marker is three nodes before the first node past its fraction of trackLength,
			// so its distance is below that fraction.
			if (node25 == null && currentNode.distance > trackLength / 4)
				node25 = currentNode.previous.previous.previous;
			if (node50 == null && currentNode.distance > trackLength / 2)
				node50 = currentNode.previous.previous.previous;
			if (node75 == null && currentNode.distance > 3 * trackLength / 4)
				node75 = currentNode.previous.previous.previous;
			long magnitude = 0;
			long scaleFactor = 0;
			if (currentNode.previous != null && currentNode.next != null)
			{
				FixedVector2 prevDir = new FixedVector2();
				prevDir.componentX = currentNode.x - currentNode.previous.x;
				prevDir.componentY = currentNode.y - currentNode.previous.y;
				long prevLen = prevDir.normalize();
				FixedVector2 nextDir = new FixedVector2();
				nextDir.componentX = currentNode.next.x - currentNode.x;
				nextDir.componentY = currentNode.next.y - currentNode.y;
				long nextLen = nextDir.normalize();
				long dot = (prevDir.componentX * nextDir.componentX + prevDir.componentY * nextDir.componentY) / 4096;
				long deviation = FixedMath.acos(dot);
				// Values past 737280 are folded back by 1474560 - deviation.
				if (deviation > 737280) deviation = 1474560 - deviation;
				// Bend divided by the two edge lengths, clamped to 0..2048: straight runs give 0,
				// sharp turns on short edges saturate. Example: deviation 368640 over edges
				// summing to 737280 gives 2048.
				scaleFactor = (4096 * FixedMath.abs(deviation) / (nextLen + prevLen));
				if (scaleFactor > 2048) scaleFactor = 2048;
				if (scaleFactor < 0) scaleFactor = 0;
				magnitude = FixedVector2.angleOf(prevDir);
				magnitude = FixedVector2.angleOf(nextDir);
				currentNode.scale = FixedMath.abs(scaleFactor);
			}
			currentNode = currentNode.next;
		}
	}
	
	/**
	 * Empties spawn lists, markers and items, clears and drops every segment, then walks the ring
	 * once nulling previous and segment links; the walk ends back at firstNode, whose next is then
	 * cut. Needs a loaded, closed ring.
	 */
	public final void reset()
	{
		if (gates != null) gates.removeAllElements();
		if (crystals != null) crystals.removeAllElements();
		node75 = null;
		node50 = null;
		node25 = null;
		trackItems.removeAllElements();
		int segCount = segments.length;
		int i = 0;
		while (i < segCount)
		{
			segments[i].clear();
			segments[i] = null;
			i++;
		}
		segments = null;
		TrackNode node = firstNode;
		TrackNode nextNode = node;
		do
		{
			nextNode.previous = null;
			nextNode = nextNode.next;
			// The first node's segment is cleared on the last step, when the walk returns to it.
			nextNode.segment = null;
			nextNode.previous = null;
		} while (nextNode != node);
		nextNode.next = null;
		firstNode = null;
	}

	public Track()
	{
		firstNode = null;
	}
	
}
