package unnamed;

final class RefreshTask extends ChallengeBanner {
    private final Quest owner;

    RefreshTask(Quest owner, int titleY, int bannerHeight) {
        super(1, 40);
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Refills health and mana to maximum and resets cooldown 0 before switching to the town
        // map viewport.
        owner.getHero().setHealth(owner.getHero().getMaxHealth());
        owner.getHero().setMana(owner.getHero().getMaxMana());
        owner.getHero().resetCooldown(0);
        TownMap map = owner.getWorld().getTownMap();
        map.setViewport(1, 255, 314);
        owner.getWorld().showMap(map);
    }
}
