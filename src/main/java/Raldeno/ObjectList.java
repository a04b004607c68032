/*
 * Holds one private Vector, created empty by the constructor and otherwise untouched.
 */
package Raldeno;

import java.util.Vector;

final class ObjectList {
   private Vector items = null;

   public ObjectList() {
      this.items = new Vector();
   }
}
