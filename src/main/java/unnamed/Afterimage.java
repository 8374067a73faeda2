/*
 * Draws one still frame of the mage's sprite at a fixed position, blinks it through a countdown,
 * and when shown drops an AfterimageBlast into the scene's object layer.
 */
package unnamed;

public final class Afterimage extends Widget {

    public Afterimage(Mage stage, int direction, int x, int y, int timer) {
        this.stage = stage;
        setPosition(x, y);
        this.frame2 = direction;
        this.timer = timer;
    }

    // Blinks while the timer counts down, then stops being focusable.
    protected final void onDelayExpired() {
        // Visible only on even timer values: starting at 3 it goes hidden, shown, hidden, then
        // shown, and once the timer sits at 0 it stays shown.
        setVisible(timer % 2 == 0);
        if (timer > 0) {
            --timer;
        } else {
            setFocusable(false);
        }
    }

    protected final void paintForeground(Graphics2 g2d) {
        stage.getSpriteType().draw(g2d, offsets[frame2][0], offsets[frame2][1], 0, 0);
    }

    /**
     * Showing this widget spawns an AfterimageBlast at its position and shakes the scene (strength 4).
     */
    public final void onShow() {
        super.onShow();
        AfterimageBlast blast = new AfterimageBlast(stage, getX(), getY(), stage.createDefaultSkill());
        stage.getScene().getObjectLayer().add(blast);
        stage.getScene().shakeScreen(4);
    }

    private Mage stage;

    private int frame2;
    private int timer;

    /**
     * One pair of numbers per direction, passed to the sprite draw call; the direction given to
     * the constructor must be 0 to 3.
     */
    private static final int[][] offsets = new int[][] {
                    new int[] { 0, 0 },
                    new int[] { 21, 0 },
                    new int[] { 0, 2 },
                    new int[] { 42, 0 }
    };
}
