/*
 * Holds a segment's header values and a list of track objects, filled from a binary stream by read
 * or one item at a time by addItem.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class TrackSegment
{
	public static int TYPE_NONE = 0;
	public static int TYPE_LOOP = 1;
	public static int TYPE_CURVE = 2;
	private Vector items = new Vector();
	public int type;
	public int length;
	public int offset;
	public int count;
	
	public final void clear()
	{
    		items.removeAllElements();
	}
	
	public final int itemCount()
	{
    		return items.size();
	}
	
	public final TrackObject itemAt(int index)
	{
    		return (TrackObject)items.elementAt(index);
	}
	
	public final void addItem(TrackObject item)
	{
    		// Inserts before the first item with a strictly greater extra, so items stay ascending
    		// and equal values keep insertion order.
    		int count = items.size();
    		int i = 0;
    		while (i < count)
    		{
    			TrackObject existing = itemAt(i);
    			if (existing.extra > item.extra)
    			{
        			items.insertElementAt(item, i);
        			return;
        		}
			i++;
		}
		items.addElement(item);
	}
	
	public final void read(DataInputStream stream) throws IOException
	{
		type = stream.readByte();
		// Bytes are signed, so a stored 5 gives a length of 50.
		length = 10 * stream.readByte();
		offset = stream.readByte();
		
		// For track indices 6 to 12 inclusive the sign of the offset is flipped.
		if (Application.renderer.trackIndex >= 6 && Application.renderer.trackIndex <= 12) offset = -offset;
		
		count = stream.readByte();
		byte itemCount = stream.readByte();
		// Items are appended in stream order, without sorting or clearing earlier items; a zero or
		// negative count reads none.
		if (itemCount > 0)
		{
			int i = 0;
			while (i < itemCount)
			{
				TrackObject item = new TrackObject();
				item.readFrom(stream);
				items.addElement(item);
				i++;
			}
		}
	}
}
