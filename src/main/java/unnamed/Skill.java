/*
 * Holds one skill's id, level and running cooldown, and derives its numbers from per-id tables in
 * GameData.instance. Effective level adds the player's bonus. Value, mana cost and cooldown grow
 * linearly with level, and buildStats turns EFFECT_TABLE codes into labelled rows for display.
 * resetCooldown sets the cooldown in frames, tickCooldown counts it down, and draw uses it to size
 * a mask over the icon. loadIcons must run before any icon is drawn.
 */
package unnamed;

import game.soullight.GameData;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Skill {
   /**
    * Id -1 makes getName, computeValue, manaCostAt, getDuration and isUnlocked return "", 0 or
    * false.
    */
   public static final Skill EMPTY = new Skill((byte)-1);
   public static final String[] CATEGORY_NAMES = new String[]{"大剑系", "剑盾系", "战斗系", "元素系", "暗影系", "冥想系"};
   // Stat entry kinds shown for each skill id
   private static final byte[][] EFFECT_TABLE = new byte[][]{
      {0, 2, 3},
      {0},
      {0, 2, 3},
      {0, 2, 3},
      {0, 2, 3},
      {0, 2, 3},
      {0, 10},
      {22},
      {0, 2, 3},
      {0, 2, 3},
      {7, 14},
      {12, 18},
      {20, 13},
      {8, 19},
      {6, 0},
      {1, 2, 3},
      {1},
      {1, 2, 3},
      {1, 2, 3},
      {1, 2, 3},
      {1, 2, 3, 4},
      {0, 1},
      {1, 2, 3, 4},
      {1, 2, 3, 4},
      {1, 2, 3},
      {11},
      {12, 18},
      {21, 13},
      {6},
      {5, 2, 3, 4}
   };
   private byte skillId;
   private byte level;
   private int cooldown;
   private static Image icon;
   private static Image mask;

   public Skill(byte skillId, byte level) {
      this.skillId = skillId;
      this.level = level;
   }

   public Skill(byte skillId) {
      this(skillId, (byte)0);
   }

   public final byte getSkillId() {
      return this.skillId;
   }

   public final void setLevel(byte level) {
      this.level = level;
   }

   public final int getLevel() {
      return this.level;
   }

   /**
    * Level 0 stays 0, so an unlearned skill gets no bonus. Otherwise level 3 with bonus 2 gives 5.
    */
   public final int getEffectiveLevel() {
      if (this.level <= 0) {
         return 0;
      } else {
         return this.level + SaveManager.getPlayer().getBonus();
      }
   }

   public final String getName() {
      if (this.skillId < 0) {
         return "";
      } else {
         return GameData.instance.skillNames[this.skillId];
      }
   }

   /**
    * Column 0 adds skillRangeB times level, divided by the category value. Category 1 uses level -
    * 1, so level 1 yields just the base. Other columns add skillRangeB for each level above 1. For
    * example, with A=10, B=6, category 2 and level 3, column 0 gives 10 + 18/2 = 19 and column 1
    * gives 10 + 12 = 22. Division truncates after the multiply.
    */
   private int computeValue(int level, int column) {
      byte id = this.skillId;
      int col = column;
      int lvl = level;
      byte skill = id;
      if (id < 0) {
         return 0;
      } else if (lvl <= 0) {
         return 0;
      } else if (col == 0) {
         if (GameData.instance.skillCategories[skill] == 1) {
            return GameData.instance.skillRangeA[skill][col] + GameData.instance.skillRangeB[skill][col] * (lvl - 1) / GameData.instance.skillCategories[skill];
         } else {
            return GameData.instance.skillRangeA[skill][col] + GameData.instance.skillRangeB[skill][col] * lvl / GameData.instance.skillCategories[skill];
         }
      } else {
         return GameData.instance.skillRangeA[skill][col] + GameData.instance.skillRangeB[skill][col] * (lvl - 1);
      }
   }

   public final int getValue(int column) {
      return this.computeValue(this.getEffectiveLevel(), column);
   }

   /**
    * Rank 3 or higher can upgrade any skill, and a skillLevels entry of 0 allows any rank.
    * Otherwise the rank must match exactly: a skill with entry 1 upgrades at rank 1 or at rank 3
    * and above, but not at rank 2.
    */
   public final boolean canUpgrade() {
      if (SaveManager.getPlayer().getRank() >= 3) {
         return true;
      } else if (GameData.instance.skillLevels[this.skillId] == 0) {
         return true;
      } else {
         return GameData.instance.skillLevels[this.skillId] == SaveManager.getPlayer().getRank();
      }
   }

   /**
    * Levels are capped at 15, and false reports that the cap was already reached.
    */
   public final boolean levelUp() {
      if (this.level < 15) {
         ++this.level;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Cost is skillCosts plus skillTargets for each level above 1, e.g. base 20 and step 5 at level
    * 3 give 30.
    */
   private int manaCostAt(int level) {
      if (this.skillId < 0) {
         return 0;
      } else if (level <= 0) {
         return 0;
      } else {
         return GameData.instance.skillCosts[this.skillId] + GameData.instance.skillTargets[this.skillId] * (level - 1);
      }
   }

   /**
    * This uses the raw level, not the effective level that getValue and getStats use.
    */
   public final int getManaCost() {
      return this.manaCostAt(this.level);
   }

   /**
    * Duration needs only a learned skill; it does not grow with level.
    */
   public final int getDuration() {
      byte lvl = this.level;
      Skill self = this;
      if (this.skillId < 0) {
         return 0;
      } else if (lvl <= 0) {
         return 0;
      } else {
         return GameData.instance.skillDurations[self.skillId];
      }
   }

   public final Vector getStats() {
      return this.buildStats(this.getEffectiveLevel());
   }

   /**
    * Builds one KeyValue per code in this skill's EFFECT_TABLE row, in row order. Taking the level
    * as an argument lets callers preview another level. Percentage kinds append "%", and cooldown
    * and duration are divided by 100.
    */
   public final Vector buildStats(int level) {
      Vector stats = new Vector();

      for(int i = 0; i < EFFECT_TABLE[this.skillId].length; ++i) {
         byte effect = EFFECT_TABLE[this.skillId][i];
         int lvl = level;
         byte kind = effect;
         Skill self = this;
         KeyValue entry;
         switch(kind) {
         case 0:
            entry = new KeyValue("物攻", new StringBuffer().append(self.computeValue(lvl, 1)).append("%").toString());
            break;
         case 1:
            entry = new KeyValue("魔攻", new StringBuffer().append(self.computeValue(lvl, 1)).append("%").toString());
            break;
         case 2:
            entry = new KeyValue("魔力消耗", self.manaCostAt(lvl));
            break;
         case 3:
            entry = new KeyValue("冷却时间", self.computeCooldown(lvl) / 100);
            break;
         case 4:
            entry = new KeyValue("持续时间", self.getDuration() / 100);
            break;
         case 5:
            entry = new KeyValue("技能效果", self.computeValue(lvl, 0));
            break;
         case 6:
            entry = new KeyValue("触发几率", new StringBuffer().append(self.computeValue(lvl, 0)).append("%").toString());
            break;
         case 7:
            entry = new KeyValue("物防", new StringBuffer().append(self.computeValue(lvl, 0)).append("%").toString());
            break;
         case 8:
            entry = new KeyValue("回避值", self.computeValue(lvl, 0));
            break;
         case 9:
            entry = new KeyValue("护盾恢复", self.computeValue(lvl, 0));
            break;
         case 10:
            entry = new KeyValue("伤害减免", new StringBuffer().append(self.computeValue(lvl, 0)).append("%").toString());
            break;
         case 11:
            entry = new KeyValue("魔力恢复", self.computeValue(lvl, 0));
            break;
         case 12:
            entry = new KeyValue("暴击几率", new StringBuffer().append(self.computeValue(lvl, 0)).append("%").toString());
            break;
         case 13:
            entry = new KeyValue("暴击伤害", new StringBuffer().append(self.computeValue(lvl, 1)).append("%").toString());
            break;
         case 14:
            entry = new KeyValue("魔防", new StringBuffer().append(self.computeValue(lvl, 1)).append("%").toString());
            break;
         case 18:
            entry = new KeyValue("命中值", self.computeValue(lvl, 1));
            break;
         case 19:
            entry = new KeyValue("护盾值", self.computeValue(lvl, 1));
            break;
         case 20:
            entry = new KeyValue("物攻", self.computeValue(lvl, 0));
            break;
         case 21:
            entry = new KeyValue("魔攻", self.computeValue(lvl, 0));
            break;
         case 22:
            entry = new KeyValue("格挡免伤", new StringBuffer().append(self.computeValue(lvl, 0)).append("%").toString());
            break;
         default:
            entry = null;
         }

         stats.addElement(entry);
      }

      return stats;
   }

   public final int getCooldown() {
      return this.cooldown;
   }

   private int getBaseCooldown() {
      return this.computeCooldown(this.level);
   }

   /**
    * Cooldown is skillPowers plus skillCooldowns for each level above 1, e.g. base 300 and step
    * -10 at level 4 give 270. Level 0 gives 0.
    */
   private int computeCooldown(int level) {
      byte id = this.skillId;
      int lvl = level;
      int skill = id;
      if (lvl <= 0) {
         return 0;
      } else {
         return GameData.instance.skillPowers[skill] + (lvl - 1) * GameData.instance.skillCooldowns[skill];
      }
   }

   public final boolean isUnlocked() {
      if (this.skillId < 0) {
         return false;
      } else {
         return GameData.instance.skillEnabled[this.skillId];
      }
   }

   /**
    * Converts the raw-level cooldown into update frames, e.g. 3000 / frameInterval 100 gives 30
    * ticks of tickCooldown.
    */
   public final void resetCooldown() {
      this.cooldown = this.getBaseCooldown() / GameMain.frameInterval;
   }

   public final void tickCooldown() {
      this.cooldown = Math.max(0, this.cooldown - 1);
   }

   public static void drawIcon(Graphics2 g, int skillId, int x, int y, int anchor, boolean active) {
      int column;
      // Each player kind owns 15 consecutive ids, and column is the position within that block.
      // For kind 1 and id 17, column is 2, at a sheet x of 38. Ids below the block draw nothing.
      // Sheet row 0 is the active icon and row 19 the inactive one.
      if ((column = skillId - SaveManager.getPlayer().getKind() * 15) < 0) {
         ;
      } else {
         g.drawRegion(icon, column * 19, active ? 0 : 19, 19, 19, 0, x, y, 3);
      }
   }

   public final void draw(Graphics2 g, int x, int y, int anchor) {
      int column;
      if ((column = this.skillId - SaveManager.getPlayer().getKind() * 15) < 0) {
         ;
      } else if (this.cooldown > 0) {
         // The full cooldown in frames is recomputed the way resetCooldown does it, so the
         // 14-pixel mask is sized from remaining frames against the total.
         int totalFrames = this.getBaseCooldown() / GameMain.frameInterval;
         g.drawRegion(icon, column * 19, 0, 19, 19, 0, x, 20, 0);
         g.drawRegion(mask, 0, 0, 14, GameMath.scaleInt(this.cooldown, totalFrames, 14), 0, x + 2, 22, 0);
      } else {
         g.drawRegion(icon, column * 19, 0, 19, 19, 0, x, 20, 0);
      }
   }

   public final String getDescription() {
      return GameData.instance.skillDescriptions[this.skillId];
   }

   /**
    * The sheet path depends on the player kind, so icons loaded for one kind are wrong for another
    * until this runs again.
    */
   public static final void loadIcons() {
      icon = ImageLoader.loadImage(new StringBuffer().append("/res/ui/skill_icon").append(SaveManager.getPlayer().getKind()).append(".png").toString());
      mask = ImageLoader.loadImage("/res/ui/skill_mask.png");
   }
}
