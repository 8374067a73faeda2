/*
 * Countdown dialog bound to a gather task: when it completes, it makes the task unfocusable and
 * has the task's scene drop that task's loot.
 */
package unnamed;

final class GatherCountdown extends CountdownDialog {

    private final GatherTask owner;

    GatherCountdown(GatherTask task, String targetName, int delay) {
        super(targetName, delay);
        this.owner = task;
    }

    @Override
    protected final void onComplete() {
        this.owner.setFocusable(false);
        GatherTask task = this.owner;
        task.getScene().dropGatherLoot(task);
    }
}
