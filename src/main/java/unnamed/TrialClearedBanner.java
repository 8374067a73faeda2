/*
 * Banner shown when a class trial is cleared. It restores the player's health to maximum, sets
 * defense to the getSpeed() value and sets state 0, then switches to the world scene at spawn
 * point 1, 255, 314.
 */
package unnamed;

final class TrialClearedBanner extends ChallengeBanner {
    private final ClassTrial owner;

    TrialClearedBanner(ClassTrial owner) {
        super(1, 40);
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        super.onShow();
        owner.getPlayer().setHealth(owner.getPlayer().getMaxHealth());
        owner.getPlayer().setDefense(owner.getPlayer().getSpeed());
        owner.getPlayer().setState(0);
        TownMap map = owner.getGame().getWorldScene();
        map.setSpawnPoint(1, 255, 314);
        owner.getGame().switchScene(map);
    }
}
