/*
 * Holds the game's static tables as one shared instance of public parallel arrays, where the same
 * index across a group of arrays describes one record. Each loader allocates its group's arrays at
 * the size read from its file and then fills them in file order. A group is therefore null until
 * its loader runs, and running the loader again replaces it rather than appending to it. Code that
 * kept an older array reference keeps seeing the old data after a reload.
 */
package game.soullight;

public final class GameData
{
  /**
   * Created once when the class initializes; every loader writes into this object, so loading has
   * to finish before any reader indexes these arrays.
   */
  public static final GameData instance = new GameData();
  public byte[] monsterLevels;
  public short[] monsterHp;
  public short[] monsterAttack;
  public String[] monsterNames;
  public String[] monsterDescriptions;
  public byte[] monsterTypes;
  public byte[] monsterElements;
  public byte[] monsterRanks;
  public byte[][] monsterDrops;
  public byte[] monsterDefense;
  public byte[] mapLevels;
  public byte[] mapWeathers;
  public byte[] npcTypes;
  public byte[] npcIcons;
  public byte[] npcLevels;
  public String[] npcNames;
  public short[] npcX;
  public short[] npcY;
  public int[] npcIds;
  public short[] shopIds;
  public short[] shopPrices;
  public short[] itemPrices;
  public short[] itemWeights;
  public byte[] itemTypes;
  public short[] itemEffects;
  public byte[] itemLevels;
  public byte[] itemFlags;
  public byte[] itemColors;
  public byte[] itemSlots;
  public byte[] itemQualities;
  public byte[] itemStacks;
  public short[] skillTiers;
  public byte[] skillRanks;
  public byte[] skillIcons;
  public short[] questRewards;
  public short[] questTimes;
  public byte[][] questTargets;
  public String[] questNames;
  public short[] questLevels;
  public byte[] questTypes;
  public short[] questExp;
  public byte[] questFlags;
  public byte[][] questRequirements;
  /**
   * Weapon group: thirteen arrays of equal length filled by WeaponDataLoader. weaponBonuses rows
   * have two columns, and weaponPrices is int to hold the 32-bit prices the loader reads.
   */
  public String[] weaponNames;
  public byte[] weaponTypes;
  public byte[] weaponClasses;
  public short[] weaponAttacks;
  public short[] weaponWeights;
  public short[] weaponDurabilities;
  public short[][] weaponBonuses;
  public int[] weaponPrices;
  public String[] weaponDescriptions;
  public byte[] weaponLevels;
  public byte[] weaponQualities;
  public byte[] weaponSlots;
  public short[] weaponRanges;
  public short[] titleNames;
  public String[] titleDescriptions;
  public short[][] titleBonuses;
  public String[] petNames;
  public byte[] petTypes;
  public byte[] petLevels;
  public short[] petHp;
  public short[] petAttack;
  public short[] petDefense;
  public short[] petSpeed;
  public byte[] petSkills;
  public byte[] petRarities;
  public int[] petTimes;
  public String[] petDescriptions;
  public byte[] petIcons;
  public byte[] petFlags;
  public short[] petValues;
  /**
   * Material group: nine arrays filled in one pass by MaterialDataLoader, each as long as the
   * file's record count.
   */
  public String[] materialNames;
  public byte[] materialTypes;
  public int[] materialPrices;
  public String[] materialDescriptions;
  public byte[] materialRarities;
  public byte[] materialStacks;
  public String[] materialIcons;
  public byte[] materialLevels;
  public byte[] materialWeights;
  public String[] mountNames;
  public short[][] mountBonuses;
  public int[] mountSpeeds;
  public byte[] guildLevels;
  public byte[] guildRanks;
  /**
   * Prop group from PropDataLoader; each propValues row holds exactly two bytes per record.
   */
  public String[] propNames;
  public byte[] propTypes;
  public byte[][] propValues;
  public int[] propPrices;
  public byte[] propLevels;
  public String[] propDescriptions;
  /**
   * Affect group from AffectDataLoader: three arrays sharing one index per record.
   */
  public String[] affectNames;
  public short[] affectValues;
  public String[] affectDescriptions;
  /**
   * Skill group from SkillDataLoader. skillRangeA and skillRangeB are two-column rows, and
   * skillIcons2 is the icon array this loader fills, separate from skillIcons above.
   */
  public String[] skillNames;
  public byte[] skillLevels;
  public byte[] skillMaxLevels;
  public short[][] skillRangeA;
  public short[][] skillRangeB;
  public byte[] skillCategories;
  public short[] skillCosts;
  public byte[] skillTargets;
  public short[] skillPowers;
  public short[] skillCooldowns;
  public short[] skillDurations;
  public boolean[] skillEnabled;
  public String[] skillDescriptions;
  public byte[] skillIcons2;
  /**
   * Gather and drop groups. The gather matrices have four columns paired by column index, and the
   * drop arrays pair an id with a chance at the same index.
   */
  public byte[][] gatherItemIds;
  public short[][] gatherAmounts;
  public byte[] dropItemIds;
  public short[] dropChances;
  public byte[] sceneIds;
  public short[] sceneX;
  public short[] sceneY;
  public short[] sceneTimes;
  public byte[] sceneFlags;
  public String[] sceneNames;
  public byte[] sceneTypes;
  public String[][] dialogOptions;
  public String[] hintTexts;
  public String[] tipTexts;
  public byte[] mailFlags;
  public byte[] mailTypes;
  public byte[] mailIcons;
  public byte[] mailLevels;
  public String[] questHints;
  public String[] badgeNames;
  public short[] badgeValues;
  /**
   * Arena group from JjcDataLoader; arenaRewards rows have four columns, and the last two hold
   * values widened from signed bytes.
   */
  public String[] arenaNames;
  public byte[] arenaLevels;
  public byte[] arenaTiers;
  public short[][] arenaRewards;
  public String[] arenaDescriptions;
  public byte[] arenaRanks;
  public byte[] arenaTickets;
  public short[] arenaCosts;
  public short[] arenaTimes;
  public String[] chatChannels;
  public byte[] chatLevels;
  public byte[] chatFlags;
  public byte[] chatIcons;
  public short[] rankScores;
  public short[] rankTiers;
  public short[] rankRewards;
  public short[] rankBonuses;
  public byte[] achievementFlags;
  public String[] achievementNames;
  public byte[] achievementLevels;
  public String[] achievementTexts;
  public byte[] achievementIcons;
}
