/*
 * Holds the record count SoulLight.loadGameData reads from monster.dat.
 */
package game.soullight;

public final class MonsterCount {
    public static short count;
}
