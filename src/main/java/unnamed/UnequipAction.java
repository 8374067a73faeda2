package unnamed;

final class UnequipAction extends Action {

    UnequipAction(CardActionDialog dialog, String label, Item card, byte slot) {
        super(label);
        this.dialog = dialog;
        this.card = card;
        this.slot = slot;
    }

    /**
     * Adds the dialog's polish points as a stat to the card slot and marks them spent.
     * Player stats are recalculated only when the player holds that card.
     */
    protected final boolean onConfirm() {
        card.addStat(slot, (short) CardActionDialog.getPolish(dialog).getPoints());
        CardActionDialog.getPolish(dialog).setCell(-1);
        if (SaveManager.getPlayer().hasCard((byte) CardActionDialog.getGearIndex(dialog))) {
            SaveManager.getPlayer().recalculate(false);
        }
        return true;
    }

    private final CardActionDialog dialog;
    private final Item card;
    private final byte slot;
}
