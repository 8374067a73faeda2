/*
 * Closing calls the shared trial starter with scene-table entry 7 and kind 1. That call switches
 * to the trial and always returns true, so the dialog always closes.
 */
package unnamed;

/**
 * 圣堂骑士的转职试炼：关闭时建立坦菲亚遗迹（场景表第 7 项）的限时试炼，种类 1。
 */
final class HolyKnightTrialDialog extends CharacterDialog {
    private final ClassChoice owner;

    HolyKnightTrialDialog(ClassChoice owner, Container container, int face, String text) {
        super(container, face, text);
        this.owner = owner;
    }

    public final boolean canClose() {
        return ElementalMageTrialDialog.startTrial(this.owner, 7, 1);
    }
}
