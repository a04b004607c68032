/*
 * Doubly linked node holding a position, distance, segment length, scale (starting at 4096),
 * screen coordinates and owning segment.
 */
package Raldeno;

final class TrackNode
{
	public long x;
	public long y;
	public long distance;
	public long segmentLength;
	public long scale;
	public TrackNode next;
	public TrackNode previous;
	public long screenX;
	public long screenY;
	public TrackSegment segment;
	
	public TrackNode()
	{
		segment = null;
		previous = null;
		next = null;
		distance = 0;
		x = 0;
		y = 0;
		scale = 4096;
	}
	
}
