package unnamed;

public class Turret extends GameWidget {

    /**
     * Spawns at the unit's position shifted by dx, dy. The three-int overload passes zero offsets.
     */
    public Turret(Unit unit, int dx, int dy, int duration, int animId) {
        super(unit.getScene(), (byte) 9, unit.getX() + dx, unit.getY() + dy, 0);
        setState(5);
        setRange(duration);
        setDamage(animId);
        setMover(unit);
    }

    public Turret(Unit unit, int range, int damage) {
        this(unit, 0, 0, range, damage);
    }

    public Turret(BattleScene scene, int x, int y, int z) {
        super(scene, (byte) 5, x, y, z);
    }
}
