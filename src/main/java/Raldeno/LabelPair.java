/*
 * Keeps no state; neither constructor stores its strings or arguments.
 */
package Raldeno;

final class LabelPair {
   public LabelPair() {
      new String("");
      new String("");
   }

   public LabelPair(String first, String second) {
   }
}
