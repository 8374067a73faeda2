/*
 * List menu whose entries are 38 and 2, with 39 inserted between them only when the skill is
 * unlocked and its level is above 0.
 */
package unnamed;

public final class SkillOptionsMenu extends ListMenu {
    private static short[] defaultSkills = new short[] { 38, 2 };
    private static short[] bonusSkills = new short[] { 38, 39, 2 };

    public SkillOptionsMenu(Container owner, Skill skill) {
        super(owner, skill.isUnlocked() ? (skill.getLevel() > 0 ? bonusSkills : defaultSkills) : defaultSkills);
    }
}
