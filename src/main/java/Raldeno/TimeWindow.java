/*
 * Holds a mutable start, end and active flag, with no validation between them.
 */
package Raldeno;

final class TimeWindow {
    public long start;
    public long end;
    public boolean active;

    public TimeWindow(){
        super();
    }
}
