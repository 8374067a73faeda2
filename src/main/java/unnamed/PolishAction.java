package unnamed;

final class PolishAction extends Action {

    PolishAction(CardActionDialog dialog, String label, Item card, byte stat) {
        super(label);
        this.dialog = dialog;
        this.card = card;
        this.stat = stat;
    }

    /**
     * Adds the list's selected value to that stat of the card and clears the list selection.
     * Player stats are recalculated only when the player holds that card.
     */
    protected final boolean onConfirm() {
        card.addStat(stat, (short) CardActionDialog.getList(dialog).getSelectedValue());
        CardActionDialog.getList(dialog).setSelectedIndex(-1);
        if (SaveManager.getPlayer().hasCard((byte) CardActionDialog.getCardIndex(dialog))) {
            SaveManager.getPlayer().recalculate(false);
        }
        return true;
    }

    private final CardActionDialog dialog;
    private final Item card;
    private final byte stat;
}
