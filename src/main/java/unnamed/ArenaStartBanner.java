/*
 * Banner built with ChallengeBanner values 0 and 10 that, once shown, runs the base onShow and
 * then starts wave 1 of its SpawnStage.
 */
package unnamed;

final class ArenaStartBanner extends ChallengeBanner {

    private final SpawnStage stage;

    ArenaStartBanner(SpawnStage stage) {
        super(0, 10);
        this.stage = stage;
    }

    @Override
    public final void onShow() {
        super.onShow();
        SpawnStage.startWave(stage, 1);
    }
}
