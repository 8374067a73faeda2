/*
 * Drives a companion sprite that follows a PlayerUnit. While BattleScene reports paused, update
 * copies the owner's direction and position into the wander target, and paint snaps the pet onto
 * the owner. Otherwise state 1 walks toward a random point within 40 pixels of the owner for
 * randomRange(20, 30) ticks, then either switches to state 2 to attack or picks a new point.
 * handleState puts the pet back into state 1 when it receives reason 2. spawnAttack launches a
 * FireBolt carrying the owner's damage range when it is called with 3 while the pet is in state 2.
 */
package unnamed;

/**
 * Wanders near the player, and shoots at enemies when allowed to fight.
 */
public final class CompanionPet extends SceneObject {

    /** Mount animation names indexed by player kind */
    private static final String[] skinNames = {
            "nanzhujue_zuoji",
            "nvzhujue_zuoji"
    };

    /** The player this pet follows */
    private PlayerUnit owner;

    /** Ticks to keep walking before picking a new wander target */
    private int waitTimer;

    /** Computed wander target X (absolute) */
    private int targetX;

    /** Computed wander target Y (absolute) */
    private int targetY;

    /** Paused state seen on the last update */
    private boolean wasInCombat;

    public CompanionPet(PlayerUnit owner) {
        // The mount sprite is picked by the saved player's kind: kind 0 uses the first name and
        // kind 1 the second.
        super(owner.getScene(), ImageLoader.loadSprite(skinNames[SaveManager.getPlayer().getKind()]));
        getSpriteType().init();
        // Starting in state 1 with waitTimer at 0 means the first unpaused update skips walking
        // and goes straight to the attack-or-wander choice.
        this.owner = owner;
        setState(1);
    }

    protected final void onMoved(int oldX, int oldY, int newX, int newY) {
        // The frame is invalidated only when Y changes; horizontal moves skip it.
        if (getFrame() != null && oldY != newY) {
            getFrame().invalidate();
        }
    }

    public final void paint(Graphics2 g) {
        // While paused, the pet is placed on the owner every frame before drawing, so it never
        // lags behind.
        if (BattleScene.isPaused()) {
            setPosition(this.owner.getX(), this.owner.getY());
        }
        super.paint(g);
    }

    public final void paintWithShadow(Graphics2 g, int shadowW, int shadowH, int anchorX, int anchorY, int drawY) {
        // Both branches first fill a 20x10 dark ellipse centred on the anchor. When paused, the
        // sprite is drawn with shadow width 0 and lifted 24 pixels. When not paused it is lifted 8
        // pixels, and only while the owner is visible.
        if (BattleScene.isPaused()) {
            g.setColor(0);
            g.fillArc(-10, -5, 20, 10, 0, 360);
            super.paintWithShadow(g, 0, shadowH, anchorX, anchorY, drawY - 24);
            return;
        }
        if (this.owner.isVisible()) {
            g.setColor(0);
            g.fillArc(-10, -5, 20, 10, 0, 360);
            super.paintWithShadow(g, shadowW, shadowH, anchorX, anchorY, drawY - 8);
        }
    }

    public final boolean isVisible() {
        // Rank 0 or 1 shows the pet only when the inventory is enabled or the player is ready; any
        // higher rank shows it only while paused.
        if (SaveManager.getPlayer().getRank() <= 1) {
            if (SaveManager.getInventory().isEnabled() || SaveManager.getPlayer().isReady()) {
                return true;
            }
            return false;
        }
        return BattleScene.isPaused();
    }

    /** Update pet AI — follow the owner while paused, otherwise wander near the owner or start attacking. */
    public final void update() {
        if (BattleScene.isPaused()) {
            setDirection(this.owner.getDirection());
            this.targetX = this.owner.getX();
            this.targetY = this.owner.getY();
        } else {
            switch (getState()) {
                case 1: { // walking to the wander target
                    // While the timer runs, the pet walks; once it reaches the target it stands
                    // there until the timer reaches 0.
                    if (this.waitTimer > 0) {
                        this.waitTimer--;
                        // Walk toward wander target
                        int destX = this.targetX;
                        int destY = this.targetY;
                        if (getX() != destX || getY() != destY) {
                            if (getX() != destX) {
                                if (getX() > destX) {
                                    // Each axis moves at most 8 pixels per tick and is clamped so
                                    // it never overshoots. For example, x 100 toward 95 gives
                                    // max(95, 92) = 95.
                                    setPosition(Math.max(destX, getX() - 8), getY());
                                } else {
                                    setPosition(Math.min(destX, getX() + 8), getY());
                                }
                            }
                            if (getY() != destY) {
                                if (getY() > destY) {
                                    setPosition(getX(), Math.max(destY, getY() - 8));
                                } else {
                                    setPosition(getX(), Math.min(destY, getY() + 8));
                                }
                            }
                            // Facing is chosen from the distance left after this step, by the
                            // larger axis, and a tie picks the vertical axis. On arrival dx and dy
                            // are both 0, so the direction stays as it was.
                            int dx = Math.abs(getX() - destX);
                            int dy = Math.abs(getY() - destY);
                            if (dx > dy) {
                                if (getX() > destX) {
                                    setDirection(2);
                                } else if (getX() < destX) {
                                    setDirection(0);
                                }
                            } else {
                                if (getY() > destY) {
                                    setDirection(3);
                                } else if (getY() < destY) {
                                    setDirection(1);
                                }
                            }
                        }
                        break;
                    }
                    // Attacking needs rank 0 or below, which is stricter than the rank 1 limit in
                    // isVisible. It also needs an enabled inventory or a ready player, a free
                    // scene and at least one unit.
                    boolean shouldAttack = false;
                    if (SaveManager.getPlayer().getRank() <= 0) {
                        if (SaveManager.getInventory().isEnabled() || SaveManager.getPlayer().isReady()) {
                            shouldAttack = true;
                        }
                    }
                    if (shouldAttack && getScene().isFree() && getScene().getUnitCount() > 0) {
                        setDirection(this.owner.getDirection());
                        setState(2);
                    } else {
                        // When the pet does not attack, it picks a fresh point offset by up to 40
                        // pixels on each axis from the owner's current position.
                        setState(1);
                        this.waitTimer = GameMath.randomRange(20, 30);
                        this.targetX = this.owner.getX() + GameMath.randomRange(-40, 40);
                        this.targetY = this.owner.getY() + GameMath.randomRange(-40, 40);
                    }
                    break;
                }
            }
        }
        super.update();
        this.wasInCombat = BattleScene.isPaused();
    }

    /** Teleport to owner's current position */
    public final void syncPosition() {
        setPosition(this.owner.getX(), this.owner.getY());
    }

    /** When state 2 ends, go back to wandering near the owner. */
    protected final void handleState(int reason) {
        // Reason 2 resets the wander exactly as update does; every other reason goes to the parent
        // class.
        if (reason == 2) {
            setState(1);
            this.waitTimer = GameMath.randomRange(20, 30);
            this.targetX = this.owner.getX() + GameMath.randomRange(-40, 40);
            this.targetY = this.owner.getY() + GameMath.randomRange(-40, 40);
            return;
        }
        super.handleState(reason);
    }

    /** While attacking, fire a projectile from a slightly jittered position. */
    protected final void spawnAttack(int state) {
        // The shot fires only on the state 3 callback while attacking. Its angle is direction
        // times 90, so direction 1 gives 90.
        if (getState() == 2 && state == 3) {
            int launchDir = getDirection() * 90;
            int spawnX = getX() + GameMath.randomRange(-6, 6);
            int spawnY = getY() + GameMath.randomRange(-6, 6);
            Damage bounce = new Damage(this.owner, this.owner.getMinDamage(), this.owner.getMaxDamage());
            FireBolt trap = new FireBolt(this.owner, bounce, spawnX, spawnY, 16, getDirection(), launchDir);
            getScene().getObjectLayer().add(trap);
        }
    }
}
