/*
 * Orb missile fired by a unit. At launch it records the living focusable units, and on each of its
 * first seven updates it tests them against a 12 by 12 box at its position. A unit is dropped from
 * the list on first contact. On contact it either takes damage, possibly critical, followed by
 * onStep, or gets onEnterRange when canHit rejects the damage.
 */
package unnamed;

import java.util.Vector;

public final class MagicOrb extends Missile {
    private int timer;
    private Vector targets;

    public MagicOrb(Unit mover, Damage skillSet, int x, int y, int width, int angle) {
        super(mover.getScene(), (byte) 2, x, y, 20);
        setMover(mover);
        setSkillSet(skillSet);
        setAngle(angle);
        setSpeed(32);
        setAcceleration(-8);
        setActive(true);
        // timer values 6 down to 0 allow seven rounds of hit tests. On the eighth update the orb
        // turns unfocusable and stops testing.
        timer = 6;
        Vector units = getScene().getUnitList();
        targets = new Vector(units.size());
        int i = 0;
        while (i < units.size()) {
            // Every unit in the scene list is cast to Monster3, so the list must hold only
            // Monster3 instances.
            Monster3 other = (Monster3) units.elementAt(i);
            if (other.isFocusable() && other.getHealth() > 0) {
                targets.addElement(other);
            }
            i++;
        }
    }

    @Override
    public final void update() {
        // Moves the orb (Missile's motion) and plays its animation before the hit test.
        super.update();
        // setFocusable(false) does not return, so the rest of this update still runs.
        if (isFinished()) {
            setFocusable(false);
        }
        if (timer < 0) {
            setFocusable(false);
            return;
        }
        timer--;
        Rect bounds = new Rect(getX(), getY(), 12, 12);
        Damage position = getSkillSet();
        Monster3 lastHit = null;
        int i = 0;
        while (i < targets.size()) {
            Monster3 target = (Monster3) targets.elementAt(i);
            if (target.isFocusable() && target.isAlive() && bounds.intersects(target.getBounds())) {
                if (target.canHit(position)) {
                    lastHit = target;
                    int damage = target.computeDamage(position);
                    if (Unit.rollCritical(position)) {
                        // A critical hit is scaled by the mover's scaleByRatio before it is
                        // applied.
                        int critical = getMover().scaleByRatio(damage);
                        target.receiveDamage(getMover(), critical, true);
                        onStep(target);
                    } else {
                        target.receiveDamage(getMover(), damage, false);
                        onStep(target);
                    }
                } else {
                    target.onEnterRange(getMover());
                    onInit();
                }
                // Removing the entry and stepping i back keeps the next entry from being skipped,
                // and it means this orb handles each unit at most once.
                targets.removeElementAt(i);
                i--;
            }
            i++;
            if (lastHit != null) {
                // The last unit damaged so far is set as the target bar's target after each step
                // of the loop.
                getScene().getGame().getTargetBar().setTarget(lastHit);
            }
        }
    }

    @Override
    public final void paintForeground(Graphics2 g) {
        g.setColor(0);
        g.fillArc(-6, -6, 12, 12, 0, 360);
        int emitAngle = getAngle() + 180;
        // The trail spacing follows getSpeed(). At speed 32 the four sprite copies sit 0, 8, 16
        // and 24 pixels behind the orb, opposite its flight angle.
        int radius = getSpeed() / 4;
        int slot = 0;
        while (slot < 4) {
            int dx = (radius * slot * GameMath.cosFixed(emitAngle)) >> 10;
            int dy = (radius * slot * GameMath.sinFixed(emitAngle)) >> 10;
            SpriteAsset sprite = SaveManager.getPlayer().getSpecialModel();
            sprite.draw(g, 83, 0, dx, dy - getZ());
            slot++;
        }
    }

    @Override
    public final void onStep(Unit target) {
        if (SaveManager.getPlayer().getPowerBonus() > 0
                && GameMath.randomInt(100) < SaveManager.getPlayer().getPowerBonus()) {
            target.setFlinchTime(1000 / GameMain.frameInterval);
        }
        target.onHit(2);
        target.applyMotion(2, 1, getAngle());
    }
}
