/*
 * Tracks one playable character: progression, save data, skill loadout and the combat stats
 * derived from equipped cards. A hero is built fresh by create, or by load, which reads fields in
 * exactly the order save writes them. recalculate is the hub. It rebuilds the affect tally in
 * equipStats from the six cards held in party 0, applies passive skill bonuses and derives base
 * stats from GameData. It also swaps the sprite layers the draw methods paint, and the compute
 * methods then read those fields. tryLevelUp, trainStat and useSlot call recalculate, and maxHp,
 * maxMp and maxSp act as current amounts clamped to the computed maxima.
 */
package unnamed;

import game.soullight.AffectDataLoader;
import game.soullight.ArmorSetTable;
import game.soullight.CharacterTable;
import game.soullight.GameData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Both constructors are private, so instances come only from create and load.
 */
public final class Hero {
   /**
    * Two rows of four display strings, the same row count as the two kinds the other tables
    * support.
    */
   public static final String[][] jobNames = new String[][] {
      {
         "\u9a91\u58eb", "\u60e9\u6212\u9a91\u58eb", "\u5723\u5802\u9a91\u58eb", "\u82f1\u96c4\u738b"
      },
      {
         "\u6cd5\u5e08", "\u5143\u7d20\u6cd5\u5e08", "\u6697\u5f71\u6cd5\u5e08", "\u5927\u8d24\u8005"
      }
   };

   /**
    * One row of three skill ids for kind 0 and one for kind 1.
    */
   public static final short[][] skillIds;
   /**
    * One row of six item bytes per kind.
    */
   public static final byte[][] starterGear;
   /**
    * Indexed by alignment in isStatMaxed: alignments 0 to 2 cap a stat at 99 and alignment 3 caps
    * it at 999.
    */
   private static int[] levelCaps;
   /**
    * recalculate picks the row from the main card's equip slot and the column from its range, so
    * range must lie in 0 to 4 because each row has five names.
    */
   private static String[][] spriteNames;

   /**
    * Every table lookup here uses 0 or 1. It also offsets skill ids by kind * 15, and it is not
    * saved, so the caller of load must supply it.
    */
   private int kind;
   /**
    * Gates weapon slots in canEquip and selects the stat cap in levelCaps.
    */
   private int alignment;
   private int money;
   private int level;
   private int exp;
   /**
    * Never saved; recomputed from level by both constructors and by tryLevelUp.
    */
   private int nextExp;
   /**
    * Serves as the pool of unspent stat points: trainStat spends one, tryLevelUp adds two and
    * resetBattle rebuilds it. Combat attack comes from computeAttack instead.
    */
   private int attack;
   /**
    * A second pool that gains one per level and is rebuilt by resetBattle from level and
    * trainBonus. Combat defense comes from computeDefense.
    */
   private int defense;
   /**
    * Works as current HP: recalculate refills or clamps it against computeMaxHp, and getHpPercent
    * compares it with that maximum. maxMp and maxSp follow the same rule.
    */
   private int maxHp;
   private int maxMp;
   private int maxSp;
   /**
    * This and the base fields below it are written only by recalculate, from the kind's GameData
    * row and totalStat.
    */
   private int baseHp;
   private int baseMp;
   private int baseSpeed;
   private int baseCrit;
   private int baseHit;
   private int baseEvasion;
   private int baseAccuracy;
   private int baseAttack;
   private int baseDefense;
   /**
    * This and the six fields below are flat sums over the six cards, zeroed and rebuilt by each
    * recalculate.
    */
   private int equipStr;
   private int equipAgi;
   private int equipInt;
   private int equipVit;
   private int equipSp;
   private int equipHp;
   private int equipMp;
   /**
    * Holds one counter per AffectDataLoader record. recalculate replaces it and fills it from card
    * slot stats, completed-set title bonuses and the selected badge, and ItemData.weightedSum
    * reads it by affect index.
    */
   private int[] equipStats;
   /**
    * Pieces held per armor set; a count of 5 marks a complete set.
    */
   private int[] setCounts;
   /**
    * This field and the others through bonusDodge hold passive skill values, which recalculate
    * zeroes and reapplies on each call.
    */
   private int bonusAttackRate;
   private int bonusAttack;
   private int bonusDefRate;
   private int bonusMagic;
   private int bonusDefense;
   private int bonusEvadeRate;
   private int bonusHeal;
   private int bonusCrit;
   private int bonusBlock;
   private int bonusHit;
   private int bonusEvasion;
   private int bonusFlee;
   private int bonusCounter;
   private int bonusAccuracy;
   private int bonusDodge;
   /**
    * Points spent per stat index 0 to 3 through trainStat; saved.
    */
   private int[] trained;
   /**
    * Card-granted points per stat index. Not saved, so they are zero after load until recalculate
    * runs.
    */
   private int[] bonusStats;
   /**
    * Added to the attack pool by resetBattle; trainBonus is added to the defense pool the same
    * way.
    */
   private int trainPoints;
   private int trainBonus;
   /**
    * Six indices into party 0's item list. cardIds[0] is the main card that sets jobType, the
    * sprites and some passive skills.
    */
   private byte[] cardIds;
   /**
    * Fifteen skills; slot i carries id kind * 15 + i.
    */
   private Skill[] slots;
   /**
    * Four skill ids, with -1 marking an empty slot.
    */
   private byte[] equipped;
   /**
    * Starts at 10 for a new hero and returns to 10 on resetGauges, as does rage.
    */
   private byte energy;
   private byte rage;
   private byte rank;
   private boolean ready;
   /**
    * One flag per CharacterTable entry; selected indexes it and GameData.badgeValues.
    */
   private boolean[] unlocked;
   private int selected;
   /**
    * The main card's equip slot, as of the last recalculate.
    */
   private int jobType;
   /**
    * Shared base model from modelCache, chosen by jobType.
    */
   private SpriteAsset currentModel;
   /**
    * Per-hero layers: recalculate disposes them and reloads the ones the job type uses, leaving
    * the others null.
    */
   private SpriteAsset modelBody;
   private SpriteAsset modelShield;
   private SpriteAsset modelWeapon;
   private SpriteAsset modelSpecial;
   private static final String[] modelNames;
   /**
    * Shared by all heroes and filled lazily by loadModel; nothing here disposes its entries.
    */
   private static final SpriteAsset[] modelCache;

   static {
      short[][][] skillTable = new short[][][] {
         {{92, 93}, {90, 91, 92, 93}, {94, 95, 92, 93}, {0, 1, 2}}, {{98, 99}, {96, 97, 98, 99}, {100, 101, 98, 99}, {3, 4, 5}}
      };
      skillIds = new short[][] {
         {0, 1, 2}, {3, 4, 5}
      };
      starterGear = new byte[][] {
         {0, 0, 1, 2, 3, 4}, {38, 40, 41, 42, 43, 44}
      };
      // Four caps, so alignment must stay within 0 to 3 for isStatMaxed.
      levelCaps = new int[] {
         99, 99, 99, 999
      };
      spriteNames = new String[][] {
         {"S_xiao-jian01", "S_xiao-jian02", "S_xiao-jian03", "S_xiao-jian04", "S_xiao-jian05"},
         {"D_da-jian01", "D_da-jian02", "D_da-jian03", "D_da-jian04", "D_da-jian05"},
         {"dun_01", "dun_02", "dun_03", "dun_04", "dun_05"},
         {"weapon_fazhang01", "weapon_fazhang02", "weapon_fazhang03", "weapon_fazhang04", "weapon_fazhang05"},
         {"weapon_faqiu01", "weapon_faqiu02", "weapon_faqiu03", "weapon_faqiu04", "weapon_faqiu05"}
      };
      modelNames = new String[] {
         "nan-zhujiao02", "nvzhujiue_fazhang", "nvzhujiue_faqiu"
      };
      modelCache = new SpriteAsset[modelNames.length];
   }

   /**
    * The new hero has not been recalculated, so its sprite layers are null and its
    * equipment-derived values stay empty until a caller triggers recalculate.
    */
   public static final Hero create(int kind) {
      return new Hero(kind);
   }

   public static final Hero load(int kind, DataInputStream stream) throws IOException {
      return new Hero(kind, stream);
   }

   /**
    * A new hero starts with 1000 money at level 1, with every skill at its default level and no
    * skill equipped.
    */
   private Hero(int kind) {
      this.equipStats = new int[AffectDataLoader.recordCount];
      this.setCounts = new int[ArmorSetTable.count];
      this.energy = 0;
      this.rage = 0;
      this.rank = 0;
      this.ready = false;
      this.kind = kind;
      this.alignment = 0;
      this.money = 1000;
      this.level = 1;
      this.exp = 0;
      this.attack = 0;
      this.defense = 0;
      // expForLevel(1) is 8.
      this.nextExp = expForLevel(this.level);
      this.slots = new Skill[15];

      for(int i = 0; i < this.slots.length; ++i) {
         // For kind 1, slot 2 gets id 15 + 2 = 17.
         this.slots[i] = new Skill((byte)(this.kind * 15 + i));
      }

      this.equipped = new byte[4];

      for(byte i = 0; i < this.equipped.length; ++i) {
         this.equipped[i] = -1;
      }

      this.cardIds = new byte[6];

      for(byte i = 0; i < this.cardIds.length; ++i) {
         // Cards 0 to 5 point at the first six items of party 0.
         this.cardIds[i] = i;
      }

      this.unlocked = new boolean[CharacterTable.count];
      // Only the first entry starts unlocked, so selected 0 is valid from the start.
      this.unlocked[0] = true;
      this.selected = 0;
      // These assignments override the zeros set above; a new hero starts at 10 energy, 10 rage.
      this.energy = 10;
      this.rage = 10;
      this.trained = new int[4];
      this.bonusStats = new int[4];
      this.trainPoints = 0;
      this.trainBonus = 0;
      this.rank = 0;
      this.ready = false;
   }

   /**
    * Reads fields in the same order and widths that save writes. Changing either method alone
    * shifts every later field and misreads the rest of the stream.
    */
   private Hero(int kind, DataInputStream stream) throws IOException {
      this.equipStats = new int[AffectDataLoader.recordCount];
      this.setCounts = new int[ArmorSetTable.count];
      this.energy = 0;
      this.rage = 0;
      this.rank = 0;
      this.ready = false;
      this.kind = kind;
      this.alignment = stream.readByte();
      this.money = stream.readInt();
      this.level = stream.readByte();
      this.exp = stream.readInt();
      this.maxHp = stream.readInt();
      this.maxMp = stream.readInt();
      // Derived from the loaded level rather than stored.
      this.nextExp = expForLevel(this.level);
      this.attack = stream.readShort();
      this.defense = stream.readShort();
      this.slots = new Skill[15];

      for(int i = 0; i < this.slots.length; ++i) {
         // The second argument is the saved skill level; the id is rebuilt from kind and slot.
         this.slots[i] = new Skill((byte)(this.kind * 15 + i), stream.readByte());
      }

      this.equipped = new byte[4];

      for(byte i = 0; i < this.equipped.length; ++i) {
         this.equipped[i] = stream.readByte();
      }

      this.cardIds = new byte[6];

      for(int i = 0; i < 6; ++i) {
         this.cardIds[i] = stream.readByte();
      }

      this.unlocked = new boolean[CharacterTable.count];

      // The flag count comes from CharacterTable.count, so a save only loads correctly while that
      // count matches the one used when writing.
      for(int i = 0; i < this.unlocked.length; ++i) {
         this.unlocked[i] = stream.readBoolean();
      }

      this.selected = stream.readByte();
      this.energy = stream.readByte();
      this.rage = stream.readByte();
      this.trained = new int[4];

      for(int i = 0; i < this.trained.length; ++i) {
         this.trained[i] = stream.readInt();
      }

      // Left at zero here and filled by the next recalculate.
      this.bonusStats = new int[4];
      this.rank = stream.readByte();
      this.ready = stream.readBoolean();
      this.trainPoints = stream.readInt();
      this.trainBonus = stream.readInt();
   }

   // Clears trained stats, skill levels and equipped skills, then recomputes the free points.
   public final void resetBattle() {
      // Nothing here calls recalculate, so derived stats keep the old training until the next
      // recalculate.
      for(int i = 0; i < this.trained.length; ++i) {
         this.trained[i] = 0;
      }

      for(int i = 0; i < this.slots.length; ++i) {
         this.slots[i].setLevel((byte)0);
      }

      for(int i = 0; i < 4; ++i) {
         this.equipped[i] = -1;
      }

      // Shift binds looser than subtraction, so this is (level - 1) * 2. At level 5 with
      // trainPoints 30 the pool becomes 8 + 30 = 38.
      this.attack = this.level - 1 << 1;
      this.attack += this.trainPoints;
      // At level 5 with trainBonus 5 this gives 4 + 5 = 9.
      this.defense = this.level - 1;
      this.defense += this.trainBonus;
   }

   /**
    * Each call raises the amounts that resetBattle adds to the two pools by 30 and 5. attack and
    * defense change only at the next resetBattle.
    */
   public final void addTraining(int statIndex, int count) {
      this.trainPoints += 30;
      this.trainBonus += 5;
   }

   /**
    * kind is not written, and load must receive it. level goes out as one byte and the two pools
    * as shorts, so larger values lose their high bits.
    */
   public final void save(DataOutputStream stream) throws IOException {
      stream.writeByte(this.alignment);
      stream.writeInt(this.money);
      stream.writeByte(this.level);
      stream.writeInt(this.exp);
      stream.writeInt(this.maxHp);
      stream.writeInt(this.maxMp);
      stream.writeShort(this.attack);
      stream.writeShort(this.defense);

      int i;
      // Only skill levels are stored; the ids are rebuilt from kind on load.
      for(i = 0; i < this.slots.length; ++i) {
         stream.writeByte(this.slots[i].getLevel());
      }

      for(i = 0; i < this.equipped.length; ++i) {
         stream.writeByte(this.equipped[i]);
      }

      for(i = 0; i < 6; ++i) {
         stream.writeByte(this.cardIds[i]);
      }

      for(i = 0; i < this.unlocked.length; ++i) {
         stream.writeBoolean(this.unlocked[i]);
      }

      stream.writeByte(this.selected);
      stream.writeByte(this.energy);
      stream.writeByte(this.rage);

      for(i = 0; i < this.trained.length; ++i) {
         stream.writeInt(this.trained[i]);
      }

      stream.writeByte(this.rank);
      stream.writeBoolean(this.ready);
      stream.writeInt(this.trainPoints);
      stream.writeInt(this.trainBonus);
   }

   public final int getJobType() {
      return this.jobType;
   }

   public final SpriteAsset getSpecialModel() {
      return this.modelSpecial;
   }

   /**
    * Each draw method paints its layer only if recalculate loaded it, so callers can call all four
    * whatever the job type.
    */
   public final void drawBody(Graphics2 g, int x, int y, int frame, int anchor) {
      if (this.modelBody != null) {
         this.modelBody.draw(g, x, y, frame, anchor);
      }

   }

   public final void drawLayerA(Graphics2 g, int x, int y, int frame, int anchor) {
      if (this.modelWeapon != null) {
         this.modelWeapon.draw(g, x, y, frame, anchor);
      }

   }

   public final void drawLayerB(Graphics2 g, int x, int y, int frame, int anchor) {
      if (this.modelSpecial != null) {
         this.modelSpecial.draw(g, x, y, frame, anchor);
      }

   }

   public final void drawShield(Graphics2 g, int x, int y, int frame, int anchor) {
      if (this.modelShield != null) {
         this.modelShield.draw(g, x, y, frame, anchor);
      }

   }

   /**
    * Marks the entry unlocked; there is no way here to lock it again.
    */
   public final void unlock(int index, boolean flag) {
      this.unlocked[index] = true;
   }

   public final boolean isUnlocked(int index) {
      return this.unlocked[index];
   }

   public final int getSelected() {
      return this.selected;
   }

   public final void setSelected(int selected) {
      this.selected = selected;
   }

   public final boolean isReady() {
      return this.ready;
   }

   public final int getRank() {
      return this.rank;
   }

   public final void markReady() {
      this.ready = true;
   }

   public final void setRank(int rank) {
      this.rank = (byte)rank;
   }

   public final boolean isSetComplete(int setIndex) {
      // Reflects the last recalculate, which rebuilds setCounts.
      return this.setCounts[setIndex] == 5;
   }

   public final void addEnergy(int amount) {
      // The compound assignment narrows the sum back to byte, so totals past 127 wrap.
      this.energy += amount;
   }

   public final void addRage(int amount) {
      this.rage += amount;
   }

   public final byte getEnergy() {
      return this.energy;
   }

   public final byte getRage() {
      return this.rage;
   }

   public final void resetGauges() {
      this.energy = 10;
      this.rage = 10;
   }

   public final void addMoney(int amount) {
      this.money += amount;
   }

   public final void levelUpBy(int count) {
      // Each step goes through tryLevelUp, so steps past the level cap return false and change
      // nothing but exp.
      for(int i = 0; i < count; ++i) {
         this.tryLevelUp();
      }

   }

   public final Item getCard(int index) {
      // Resolves the hero's card index through party 0, as recalculate does.
      return SaveManager.getParty(0).getItem(this.cardIds[index]);
   }

   public final byte[] getCardIds() {
      // Returns the field itself, so writes by the caller change the hero without triggering
      // recalculate.
      return this.cardIds;
   }

   public final void setCardId(int index, int id) {
      this.cardIds[index] = (byte)id;
   }

   public final boolean hasCard(byte id) {
      for(int i = 0; i < this.cardIds.length; ++i) {
         if (id == this.cardIds[i]) {
            return true;
         }
      }

      return false;
   }

   public final boolean canEquip(Item item) {
      // Type 1 items gate on level, kind and alignment by equip slot; type 2 items gate on level
      // and on a set id equal to kind; all other types are refused.
      switch(item.getType()) {
      case 1:
         byte equipSlot = item.getEquipSlot();
         if (this.level < item.getRequiredLevel()) {
            return false;
         }

         // Slots 0 and 1 need kind 0, slots 2 and 3 need kind 1. Slots 0 and 2 allow alignments 0,
         // 1 and 3, while slots 1 and 3 allow 0, 2 and 3. Kind 0 with alignment 2 can use slot 1
         // but not slot 0.
         switch(equipSlot) {
         case 0:
            if (this.kind == 0 && (this.alignment == 0 || this.alignment == 1 || this.alignment == 3)) {
               return true;
            }

            return false;
         case 1:
            if (this.kind == 0 && (this.alignment == 0 || this.alignment == 2 || this.alignment == 3)) {
               return true;
            }

            return false;
         case 2:
            if (this.kind == 1 && (this.alignment == 0 || this.alignment == 1 || this.alignment == 3)) {
               return true;
            }

            return false;
         case 3:
            if (this.kind == 1 && (this.alignment == 0 || this.alignment == 2 || this.alignment == 3)) {
               return true;
            }

            return false;
         default:
            return false;
         }
      case 2:
         byte setId = item.getSetId();
         if (this.level < item.getRequiredLevel()) {
            return false;
         }

         if (this.kind == setId) {
            return true;
         }

         return false;
      default:
         return false;
      }
   }

   public final void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   public final int getAlignment() {
      return this.alignment;
   }

   public final int getKind() {
      return this.kind;
   }

   public final int getMoney() {
      return this.money;
   }

   public final void setDefense(int defense) {
      this.defense = defense;
   }

   public final int getAttack() {
      return this.attack;
   }

   public final int getDefense() {
      return this.defense;
   }

   public final Skill getSlot(int index) {
      return this.slots[index];
   }

   public final byte getEquipped(int slot) {
      return this.equipped[slot];
   }

   public final void setEquipped(int slot, byte skillId) {
      // Clears the id from any other slot first, so a skill is never equipped twice. From {3, -1,
      // -1, -1}, setEquipped(2, 3) leaves {-1, -1, 3, -1}.
      for(int i = 0; i < 4; ++i) {
         if (slot != i && this.equipped[i] == skillId) {
            this.equipped[i] = -1;
         }
      }

      this.equipped[slot] = skillId;
   }

   public final Skill getEquippedSlot(int slot) {
      // Maps a global id back to a local slot: for kind 1, id 17 gives slots[2]. An empty slot
      // yields Skill.EMPTY.
      return this.equipped[slot] < 0 ? Skill.EMPTY : this.slots[this.equipped[slot] - this.kind * 15];
   }

   public final boolean isStatMaxed(int stat) {
      // bonusStats from cards do not count toward the cap. With alignment 0, a base of 20 plus 79
      // trained reaches 99 and counts as maxed.
      return this.trained[stat] + this.baseStat(stat) >= levelCaps[this.alignment];
   }

   public final void trainStat(int stat) {
      // Spends one point from the attack pool. recalculate(false) then only clamps current HP and
      // MP, so a stat raise does not heal.
      --this.attack;
      ++this.trained[stat];
      this.recalculate(false);
   }

   public final boolean addExp(int amount) {
      // exp is clamped to 0 through nextExp. At level 1 (nextExp 8), exp 5 plus 10 clamps to 8 and
      // calls tryLevelUp.
      this.exp += amount;
      if (this.exp < 0) {
         this.exp = 0;
      }

      if (this.exp > this.nextExp) {
         this.exp = this.nextExp;
      }

      return this.exp >= this.nextExp ? this.tryLevelUp() : false;
   }

   public final int equipToFreeSlot(int skillId) {
      // Disabled skills are refused outright. Otherwise the first empty slot is filled and its
      // index returned, or -1 if all four are taken. Unlike setEquipped, this does not clear
      // duplicates.
      if (GameData.instance.skillEnabled[skillId]) {
         for(int i = 0; i < this.equipped.length; ++i) {
            if (this.equipped[i] == -1) {
               this.equipped[i] = (byte)skillId;
               return i;
            }
         }
      }

      return -1;
   }

   public final boolean useSlot(int index) {
      // Recalculates only when the skill actually gained a level, since passive bonuses depend on
      // slot levels.
      if (this.slots[index].levelUp()) {
         this.recalculate(false);
         return true;
      } else {
         return false;
      }
   }

   public final boolean willLevelUp(int amount) {
      return this.exp + amount >= this.nextExp ? true : false;
   }

   public final void resetExp(int amount) {
      this.exp = 0;
   }

   public final boolean tryLevelUp() {
      // exp is cleared below level 99 before the cap check. At level 30 without the profile flag,
      // exp resets to 0 and no level is gained.
      if (this.level < 99) {
         this.exp = 0;
      }

      // The cap is 99 when profile flag 0 is set, otherwise 30.
      if (this.level < (SaveManager.getProfile().isFlagSet((byte)0) ? 99 : 30)) {
         ++this.level;
         this.attack += 2;
         ++this.defense;
         this.nextExp = expForLevel(this.level);
         // Passing true refills current HP, MP and SP to the new maxima.
         this.recalculate(true);
         return true;
      } else {
         return false;
      }
   }

   public final byte[] getStatTable() {
      // The same per-kind row that baseStat reads.
      return GameData.instance.questRequirements[this.kind];
   }

   public final int[] getTrainedStats() {
      return this.trained;
   }

   public final int[] getBonusStats() {
      return this.bonusStats;
   }

   public final int[] getCombatStats() {
      // Order: attack, defense, block, counter.
      return new int[]{this.computeAttack(), this.computeDefense(), this.computeBlock(), this.computeCounter()};
   }

   public final int[] getDerivedStats() {
      // Order: skill bonus, speed, aim, evasion, accuracy, dodge.
      return new int[]{this.computeSkillBonus(), this.computeSpeed(), this.computeAim(), this.computeEvasion(), this.computeAccuracy(), this.computeDodge()};
   }

   public final int getLevel() {
      return this.level;
   }

   public final int getExp() {
      return this.exp;
   }

   public final int getNextExp() {
      return this.nextExp;
   }

   public final int computeMaxHp() {
      // Affects 11 and 19 are added to 100 and combined with baseHp through GameMath.scaleInt.
      // Then flat card HP and affects 22 and 37 are added. computeMaxMp mirrors this with affects
      // 10, 19, 23 and 37.
      int value = 0 + 100 + ItemData.weightedSum(11, this.equipStats) + ItemData.weightedSum(19, this.equipStats);
      value = GameMath.scaleInt(value, 100, this.baseHp) + this.equipHp;
      value = value + ItemData.weightedSum(22, this.equipStats) + ItemData.weightedSum(37, this.equipStats);
      return value;
   }

   public final int getMaxHp() {
      return this.maxHp;
   }

   public final int computeSkillBonus() {
      int value = 0;
      value = value + ItemData.weightedSum(28, this.equipStats) + ItemData.weightedSum(42, this.equipStats);
      return value;
   }

   public final int computeMaxMp() {
      int value = 0 + 100 + ItemData.weightedSum(10, this.equipStats) + ItemData.weightedSum(19, this.equipStats);
      value = GameMath.scaleInt(value, 100, this.baseMp) + this.equipMp;
      value = value + ItemData.weightedSum(23, this.equipStats) + ItemData.weightedSum(37, this.equipStats);
      return value;
   }

   public final int getMaxMp() {
      return this.maxMp;
   }

   public final int computeSpeed() {
      int value = 0;
      value = value + ItemData.weightedSum(29, this.equipStats) + ItemData.weightedSum(42, this.equipStats);
      // bonusCrit comes only from kind 1's slot 10 in recalculate.
      value += this.bonusCrit;
      return value;
   }

   public final int computeMoveSpeed() {
      // baseSpeed is 100 for both kinds, plus the slot 13 flee bonus for kind 0; maxSp is bounded
      // by this.
      return this.baseSpeed + this.bonusFlee;
   }

   public final int getMaxSp() {
      return this.maxSp;
   }

   public final int computeAim() {
      return this.baseHit + this.bonusHit + ItemData.weightedSum(2, this.equipStats);
   }

   public final int computeEvasion() {
      return this.baseEvasion + this.bonusEvasion + ItemData.weightedSum(27, this.equipStats);
   }

   public final int computeAccuracy() {
      return this.baseAccuracy + ItemData.weightedSum(3, this.equipStats) + ItemData.weightedSum(36, this.equipStats) + this.bonusAccuracy;
   }

   public final int computeDodge() {
      // Starts from a fixed 150 rather than from a base stat.
      return 150 + ItemData.weightedSum(4, this.equipStats) + ItemData.weightedSum(35, this.equipStats) + this.bonusDodge;
   }

   public final int getBonusBlock() {
      return this.bonusBlock;
   }

   public final int getEquipSp() {
      return this.equipSp;
   }

   public final int getBonusCounter() {
      return this.bonusCounter;
   }

   public final int computeAttack() {
      // The flat sum is scaled first by the skill rate, then by the summed item percentages of
      // affects 5, 17 and 43. Flat affect 0 is added last, after scaling. computeDefense follows
      // the same steps.
      int value = this.baseAttack + this.equipStr + this.bonusAttack;
      value = GameMath.scaleInt(100 + this.bonusAttackRate, 100, value);
      value = GameMath.scaleInt(100 + ItemData.weightedSum(5, this.equipStats) + ItemData.weightedSum(17, this.equipStats) + ItemData.weightedSum(43, this.equipStats), 100, value);
      value += ItemData.weightedSum(0, this.equipStats);
      return value;
   }

   public final int computeDefense() {
      int value = this.baseDefense + this.equipAgi + this.bonusDefense;
      value = GameMath.scaleInt(100 + this.bonusMagic, 100, value);
      value = GameMath.scaleInt(100 + ItemData.weightedSum(6, this.equipStats) + ItemData.weightedSum(18, this.equipStats) + ItemData.weightedSum(43, this.equipStats), 100, value);
      value += ItemData.weightedSum(1, this.equipStats);
      return value;
   }

   public final int computeBlock() {
      // Built from the cards' physical-defense total; computeCounter does the same from magic
      // defense.
      int value = GameMath.scaleInt(100 + this.bonusDefRate, 100, this.equipInt);
      value = GameMath.scaleInt(100 + ItemData.weightedSum(33, this.equipStats), 100, value);
      value += ItemData.weightedSum(25, this.equipStats);
      return value;
   }

   public final int computeCounter() {
      int value = GameMath.scaleInt(100 + this.bonusEvadeRate, 100, this.equipVit);
      value = GameMath.scaleInt(100 + ItemData.weightedSum(34, this.equipStats), 100, value);
      value += ItemData.weightedSum(26, this.equipStats);
      return value;
   }

   public final int getEnemyDamageBonus() {
      return ItemData.weightedSum(14, this.equipStats);
   }

   public final int computeHeal() {
      return ItemData.weightedSum(41, this.equipStats) + this.bonusHeal;
   }

   public final int getWeaponTier() {
      // Checks affects 101, 57 and 13 in that order and returns 3, 2 or 1 for the first present,
      // else 0.
      if (this.equipStats[101] > 0) {
         return 3;
      } else if (this.equipStats[57] > 0) {
         return 2;
      } else {
         return this.equipStats[13] > 0 ? 1 : 0;
      }
   }

   public final int getPowerBonus() {
      return ItemData.weightedSum(16, this.equipStats);
   }

   public final int getPlayerDamageBonus() {
      return ItemData.weightedSum(15, this.equipStats);
   }

   public final int getBonus() {
      return ItemData.weightedSum(9, this.equipStats);
   }

   public final int getBuffCount() {
      return ItemData.weightedSum(7, this.equipStats);
   }

   public final int getLuck() {
      return ItemData.weightedSum(8, this.equipStats);
   }

   public final int getSpiritBonus() {
      return ItemData.weightedSum(20, this.equipStats);
   }

   public final int getWillBonus() {
      return ItemData.weightedSum(21, this.equipStats);
   }

   public final int getExpBonus() {
      return ItemData.weightedSum(30, this.equipStats) + ItemData.weightedSum(38, this.equipStats);
   }

   public final int getGoldBonus() {
      return ItemData.weightedSum(31, this.equipStats) + ItemData.weightedSum(39, this.equipStats);
   }

   public final int getCritChanceBonus() {
      return ItemData.weightedSum(32, this.equipStats) + ItemData.weightedSum(40, this.equipStats);
   }

   public final int getHpPercent() {
      // Compares the current amount with the recomputed maximum, so it can be used even after
      // equipment changed.
      return GameMath.scaleInt(this.maxHp, this.computeMaxHp(), 100);
   }

   public final void setMaxHp(int maxHp) {
      this.maxHp = maxHp;
   }

   public final void setMaxMp(int maxMp) {
      this.maxMp = maxMp;
   }

   public final void setMaxSp(int maxSp) {
      this.maxSp = maxSp;
   }

   public final SpriteAsset getCurrentModel() {
      return this.currentModel;
   }

   private static SpriteAsset loadModel(byte index) {
      // Each model is loaded and initialised once, then kept for every later hero and call.
      if (modelCache[index] == null) {
         modelCache[index] = ImageLoader.loadSprite(modelNames[index]);
         modelCache[index].init();
      }

      return modelCache[index];
   }

   /**
    * Rebuilds every derived value in a fixed order: card sums and the affect tally, set and badge
    * bonuses, passive skills, base stats, then sprites and the HP/MP/SP bounds. Base stats read
    * bonusStats, so the card pass must come first.
    */
   public final void recalculate(boolean refill) {
      this.equipStr = 0;
      this.equipAgi = 0;
      this.equipInt = 0;
      this.equipVit = 0;
      this.equipHp = 0;
      this.equipMp = 0;
      this.equipSp = 0;
      this.bonusStats[0] = 0;
      this.bonusStats[1] = 0;
      this.bonusStats[2] = 0;
      this.bonusStats[3] = 0;
      // Fresh arrays drop counts left by cards that are no longer held.
      this.equipStats = new int[AffectDataLoader.recordCount];
      this.setCounts = new int[ArmorSetTable.count];

      int i;
      for(i = 0; i < this.cardIds.length; ++i) {
         Item card = SaveManager.getParty(0).getItem(this.cardIds[i]);
         this.equipStr += card.getPhysicalAttack();
         this.equipAgi += card.getMagicAttack();
         this.equipInt += card.getPhysicalDefense();
         this.equipVit += card.getMagicDefense();
         this.equipHp += card.getHpBonus();
         this.equipMp += card.getMpBonus();
         this.equipSp += card.getHitRate();
         this.bonusStats[0] += card.getStrength();
         this.bonusStats[1] += card.getAgility();
         this.bonusStats[2] += card.getEndurance();
         this.bonusStats[3] += card.getIntelligence();
         byte setIndex;
         switch(card.getType()) {
         // With no break, a type 2 card counts toward its set and then still tallies its slot
         // stats like any other type.
         case 2:
            if ((setIndex = card.getSetIndex()) >= 0) {
               ++this.setCounts[setIndex];
            }
         default:
            card.countSlotStats(this.equipStats);
         }
      }

      // A complete set (five pieces) grants its title bonuses.
      for(i = 0; i < this.setCounts.length; ++i) {
         if (this.setCounts[i] == 5) {
            for(short j = 0; j < 4; ++j) {
               short bonus;
               if ((bonus = GameData.instance.titleBonuses[i][j]) >= 0) {
                  // Each non-negative entry of the title row bumps that affect once, so up to four
                  // affects gain one count.
                  ++this.equipStats[bonus];
               }
            }
         }
      }

      short badge;
      // The selected character's badge adds one affect unless its value is negative.
      if ((badge = GameData.instance.badgeValues[this.selected]) >= 0) {
         ++this.equipStats[badge];
      }

      // Zeroing first keeps repeated calls from stacking bonuses.
      this.bonusAttackRate = 0;
      this.bonusAttack = 0;
      this.bonusDefRate = 0;
      this.bonusHeal = 0;
      this.bonusHit = 0;
      this.bonusEvasion = 0;
      this.bonusFlee = 0;
      this.bonusBlock = 0;
      this.bonusCounter = 0;
      this.bonusMagic = 0;
      this.bonusDefense = 0;
      this.bonusEvadeRate = 0;
      this.bonusCrit = 0;
      this.bonusAccuracy = 0;
      this.bonusDodge = 0;
      Item mainCard = SaveManager.getParty(0).getItem(this.cardIds[0]);
      switch(this.kind) {
      case 0:
         // For kind 0, slot 1 applies only when the main card sits in equip slot 0, and slots 6
         // and 7 only in equip slot 1. The remaining slots apply regardless.
         if (this.slots[1].getLevel() > 0 && mainCard.getEquipSlot() == 0) {
            this.bonusAttackRate += this.slots[1].getValue(1);
         }

         if (this.slots[6].getLevel() > 0 && mainCard.getEquipSlot() == 1) {
            this.bonusAttackRate += this.slots[6].getValue(1);
            this.bonusHeal += this.slots[6].getValue(0);
         }

         if (this.slots[7].getLevel() > 0 && mainCard.getEquipSlot() == 1) {
            // Assigned rather than added; slot 7 is its only source.
            this.bonusBlock = this.slots[7].getValue(0);
         }

         if (this.slots[10].getLevel() > 0) {
            this.bonusDefRate += this.slots[10].getValue(0);
            this.bonusEvadeRate += this.slots[10].getValue(1);
         }

         if (this.slots[11].getLevel() > 0) {
            this.bonusAccuracy += this.slots[11].getValue(0);
            this.bonusHit += this.slots[11].getValue(1);
         }

         if (this.slots[12].getLevel() > 0) {
            this.bonusAttack += this.slots[12].getValue(0);
            this.bonusDodge += this.slots[12].getValue(1);
         }

         if (this.slots[13].getLevel() > 0) {
            this.bonusEvasion += this.slots[13].getValue(0);
            this.bonusFlee += this.slots[13].getValue(1);
         }

         if (this.slots[14].getLevel() > 0) {
            this.bonusCounter += this.slots[14].getValue(0);
         }
         break;
      case 1:
         // Kind 1's passives do not check the main card.
         if (this.slots[1].getLevel() > 0) {
            this.bonusMagic += this.slots[1].getValue(0);
         }

         if (this.slots[6].getLevel() > 0) {
            this.bonusAttackRate += this.slots[6].getValue(1);
            this.bonusMagic += this.slots[6].getValue(1);
         }

         if (this.slots[10].getLevel() > 0) {
            this.bonusCrit += this.slots[10].getValue(1);
         }

         if (this.slots[11].getLevel() > 0) {
            this.bonusAccuracy += this.slots[11].getValue(0);
            this.bonusHit += this.slots[11].getValue(1);
         }

         if (this.slots[12].getLevel() > 0) {
            this.bonusDefense += this.slots[12].getValue(0);
            this.bonusDodge += this.slots[12].getValue(1);
         }
      }

      switch(this.kind) {
      case 0:
         // Each kind's GameData entry plus its per-level growth times level, plus five per point
         // of stat 2. A stat 2 total of 12 adds 60.
         this.baseHp = GameData.instance.questLevels[this.kind] + GameData.instance.questTypes[this.kind] * this.level + this.totalStat(2) * 5;
         this.baseMp = GameData.instance.questExp[this.kind] + GameData.instance.questFlags[this.kind] * this.level + this.totalStat(3) * 5;
         this.baseSpeed = 100;
         // Stat 0 totalling 15 gives 30 here, while kind 1 multiplies by 3 for 45.
         this.baseAttack = this.totalStat(0) << 1;
         this.baseDefense = this.totalStat(3) << 1;
         this.baseCrit = 0;
         this.baseHit = (this.totalStat(1) << 2) + this.totalStat(0);
         this.baseEvasion = this.totalStat(1);
         // Integer division: a stat 1 total of 10 gives 3.
         this.baseAccuracy = this.totalStat(1) / 3;
         break;
      case 1:
         this.baseHp = GameData.instance.questLevels[this.kind] + GameData.instance.questTypes[this.kind] * this.level + this.totalStat(2) * 5;
         this.baseMp = GameData.instance.questExp[this.kind] + GameData.instance.questFlags[this.kind] * this.level + this.totalStat(3) * 5;
         this.baseSpeed = 100;
         this.baseAttack = this.totalStat(0) * 3;
         this.baseDefense = this.totalStat(3) << 1;
         this.baseCrit = 0;
         this.baseHit = this.totalStat(1) * 5;
         this.baseEvasion = this.totalStat(1) * 3 / 2;
         this.baseAccuracy = this.totalStat(1) / 3;
      }

      // Previous layers are released before loading, so a job change leaves no stale layer behind.
      if (this.modelBody != null) {
         this.modelBody.dispose();
         this.modelBody = null;
      }

      if (this.modelShield != null) {
         this.modelShield.dispose();
         this.modelShield = null;
      }

      if (this.modelWeapon != null) {
         this.modelWeapon.dispose();
         this.modelWeapon = null;
      }

      if (this.modelSpecial != null) {
         this.modelSpecial.dispose();
         this.modelSpecial = null;
      }

      int range = SaveManager.getParty(0).getItem(this.cardIds[0]).getRange();
      this.jobType = SaveManager.getParty(0).getItem(this.cardIds[0]).getEquipSlot();
      // Job 0 loads body row 1; job 1 loads body row 0 plus shield row 2; job 2 loads weapon row
      // 3; job 3 loads special row 4. The base model is 0, 0, 1 and 2 respectively.
      switch(this.jobType) {
      case 0:
         this.modelBody = ImageLoader.loadSprite(spriteNames[1][range]);
         this.modelBody.init();
         this.currentModel = loadModel((byte)0);
         break;
      case 1:
         this.modelBody = ImageLoader.loadSprite(spriteNames[0][range]);
         this.modelBody.init();
         this.modelShield = ImageLoader.loadSprite(spriteNames[2][range]);
         this.modelShield.init();
         this.currentModel = loadModel((byte)0);
         break;
      case 2:
         this.modelWeapon = ImageLoader.loadSprite(spriteNames[3][range]);
         this.modelWeapon.init();
         this.currentModel = loadModel((byte)1);
         break;
      case 3:
         this.modelSpecial = ImageLoader.loadSprite(spriteNames[4][range]);
         this.modelSpecial.init();
         this.currentModel = loadModel((byte)2);
      }

      if (refill) {
         this.maxHp = this.computeMaxHp();
         this.maxMp = this.computeMaxMp();
         this.maxSp = this.computeMoveSpeed();
      } else {
         // Clamping only lowers the value: if max HP drops from 200 to 180, current 190 becomes
         // 180, but a higher maximum leaves current unchanged.
         this.maxHp = Math.min(this.maxHp, this.computeMaxHp());
         this.maxMp = Math.min(this.maxMp, this.computeMaxMp());
         this.maxSp = Math.min(this.maxSp, this.computeMoveSpeed());
      }

   }

   private int baseStat(int stat) {
      // The kind's starting value for the stat, from the row getStatTable returns.
      return GameData.instance.questRequirements[this.kind][stat];
   }

   private int totalStat(int stat) {
      // Base, trained and card points: 10 + 3 + 2 gives 15.
      return this.baseStat(stat) + this.trained[stat] + this.bonusStats[stat];
   }

   // Experience needed for the next level: (level + 1) cubed.
   private static int expForLevel(int level) {
      // Level 2 needs 27, level 30 needs 29791, and level 99 needs 1000000, which fits in an int.
      return (level + 1) * (level + 1) * (level + 1);
   }
}
