package Raldeno;

// a gate or crystal placed along the track: its distance from the start and its lateral offset
final class SpawnPoint {
    public long distance;
    public long lateral;
    public boolean bonus;
}
