package unnamed;

final class PolishAction extends Action {

    PolishAction(CardActionDialog dialog, String label, Item card, byte slot) {
        super(label);
        this.dialog = dialog;
        this.card = card;
        this.slot = slot;
    }

    /**
     * Adds the list's selected value as a stat to the card slot and clears the list selection.
     * Player stats are recalculated only when the player holds that card.
     */
    protected final boolean onConfirm() {
        card.addStat(slot, (short) CardActionDialog.getList(dialog).getSelectedValue());
        CardActionDialog.getList(dialog).setSelectedIndex(-1);
        if (SaveManager.getPlayer().hasCard((byte) CardActionDialog.getCardIndex(dialog))) {
            SaveManager.getPlayer().recalculate(false);
        }
        return true;
    }

    private final CardActionDialog dialog;
    private final Item card;
    private final byte slot;
}
