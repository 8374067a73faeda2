package unnamed;

final class PolishAction extends Action {

    PolishAction(CardActionDialog dialog, String label, Item card, byte stat) {
        super(label);
        this.dialog = dialog;
        this.card = card;
        this.stat = stat;
    }

    /**
     * Adds the dialog's polish points to that stat of the item and marks them spent.
     * Player stats are recalculated only when the player holds that card.
     */
    protected final boolean onConfirm() {
        card.addStat(stat, (short) CardActionDialog.getPolish(dialog).getPoints());
        CardActionDialog.getPolish(dialog).setCell(-1);
        if (SaveManager.getPlayer().hasCard((byte) CardActionDialog.getGearIndex(dialog))) {
            SaveManager.getPlayer().recalculate(false);
        }
        return true;
    }

    private final CardActionDialog dialog;
    private final Item card;
    private final byte stat;
}
