/*
 * Constructing a ListHolder allocates one Vector and keeps no reference to it.
 */
package Raldeno;

import java.util.Vector;

public final class ListHolder {
    public ListHolder() {
        // Initial capacity 3, growing by 2 when full: 3, 5, 7.
        new Vector(3, 2);
    }
}
