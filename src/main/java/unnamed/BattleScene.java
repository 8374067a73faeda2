/*
 * Runs one playable map: it owns the player, its companion, the monsters, quest NPCs, gather
 * points and portals, and connects them to input, combat and the script engine. Key input goes
 * through handleKey into interaction, menus, pause and the four quick skill slots. Attacks go
 * through resolveHit, resolveSourceHit and hitUnitsFromSource, which apply damage, crits and the
 * target bar. Defeated monsters flow through onUnitDefeated, removeUnit and rewardKill into exp,
 * gold, bounty progress and dropped items. Script commands are applied by handleCommand and then
 * polled through canExecuteCommand until they finish. The byte state field gates both input and
 * hits, and three static caches lazily load sprites shared by every scene.
 */
package unnamed;

import game.soullight.DoorTable;
import game.soullight.GameData;
import game.soullight.SoulLight;

import java.util.Vector;

/**
 * Subclasses refine behaviour through the empty hooks and the allows* switches; everything else
 * here is final or shared.
 */
public class BattleScene extends BaseScene
{
   /**
    * Starts at 1, not STATE_ACTIVE, so isFree and isActive are false and every hit is ignored
    * until resetState or resetPlayer sets 0. lock and setPendingTarget set 2, which blocks the
    * same paths.
    */
   private byte state = 1;
   private static final byte STATE_ACTIVE = 0;
   /**
    * Owner that supplies the other scenes, the dialogs, the target bar, the message box, the combo
    * counter and the quick skill slots.
    */
   private Battle game;
   private PlayerUnit player;
   /**
    * Created in createPlayer. Command 8 moves it together with the player, and command 41 calls
    * its syncPosition.
    */
   private CompanionPet hud;
   /**
    * Reference to the unit most recently spawned with a sprite id above 13. It is nulled only by
    * command 28, so every reader null-checks it.
    */
   private Monster3 summon;
   /**
    * Holds only QuestNpc instances; getSpriteAt casts without checking, so nothing else may be
    * added here.
    */
   private Vector sprites;
   /**
    * Holds only GatherTask instances, read back through getObjectAt.
    */
   private Vector objects;
   /**
    * Holds only Monster3 instances, Boss subclasses included. Player-sourced hits in
    * hitUnitsFromSource scan this list.
    */
   private Vector units;
   /**
    * Holds only Portal instances, created by addItem. All four lists are null until initLists
    * runs.
    */
   private Vector items;
   /**
    * Widget the camera centres on. It is the player by default. Command 18 swaps in a detached
    * Widget so canExecuteCommand can pan the camera without moving the player.
    */
   private Widget focus;
   /**
    * Destination stored by setPendingTarget and used by commitPending. A negative index means
    * leaving to the map view instead of another scene.
    */
   private int pendingIndex;
   private int pendingX;
   private int pendingY;
   private int pendingDir;
   /**
    * Read once by createPlayer, so setSpawnPoint must be called on a scene before that scene
    * builds its player.
    */
   private int spawnX;
   private int spawnY;
   private int spawnDir;
   /**
    * Static, so a pause set in one scene carries over to every other scene until it is toggled
    * back.
    */
   private static boolean paused;
   /**
    * Cleared by refreshUnitSelection, and by command 27 when the removed NPC is the selected one.
    */
   private MapObject selectedTarget;
   /**
    * True while a dialog shown by command 2 is open. canExecuteCommand keeps a kind-2 command
    * pending until resetAwaiting clears it.
    */
   private boolean awaiting;

   public BattleScene(Battle battle, String mapName, int sceneId, int viewWidth, int viewHeight)
   {
      // The map name goes to the base scene, which loads it; the map layer is then made visible.
      super(mapName, sceneId, viewWidth, viewHeight);
      this.game = battle;
      mapVisible(true);
   }

   public BattleScene(Battle battle, int index, int viewWidth, int viewHeight)
   {
      // The scene index picks the map name out of monsterDescriptions and also becomes the scene
      // id.
      this(battle, GameData.instance.monsterDescriptions[index], index, viewWidth, viewHeight);
   }

   /**
    * Sprite names for getDungeonAsset. A byte index into this array must stay below its length,
    * and the cache below is sized from it so the two always line up.
    */
   private static final String[] dungeonNames = new String[]
   {
      "Dbeisi_dao01",
      "Dbeisi_gong01",
      "Dbeisi_dun01",
      "kulou01",
      "kulou03",
      "kulou02",
      "YLong01",
      "FLong01",
      "fire",
      "windsnake",
      "slime",
      "iceflower",
      "poporing",
      "darkworm",
      "boss_soul",
      "shixueguai_01",
      "B0SS_qiling",
      "dragon_queen",
      "lingzu_01",
      "dragon_king",
      "soul_sword",
      "boerboni_01",
      "boss_soul",
      "lingzu_01",
      "B0SS_qiling"
   };
   /**
    * One lazily filled slot per name. Slots holding the same name load independently.
    */
   private static final SpriteAsset[] dungeonCache = new SpriteAsset[BattleScene.dungeonNames.length];
   /**
    * Sprite names for getEffectAsset. addItem asks for index 11 for every portal.
    */
   private static final String[] effectNames = new String[]
   {
      "effect_blade_hit",
      "effect_huoyanbaozha",
      "effect_huoqiu",
      "effect_dilie01",
      "effect_shitoubaolie",
      "effect_leidian",
      "effect_leiji",
      "effect_leiji_ball",
      "effect_file_eruption",
      "dddd",
      "kulou_jianshi",
      "effect_chuansong01",
      "e29",
      "effect_createm",
      "mapunit",
      "face_biaoqing",
      "dddd",
      "effect_baofengxue",
      "effect_mofazhen",
      "ZTYUN",
      "effect_huoxi",
      "FSJNb2o3",
      "effect_createm",
      "effect_liuxue",
      "effect_chanrao",
      "jianta-TX01",
      "effect_anjizhong"
   };
   /**
    * Filled on demand by getEffectAsset and emptied by releaseEffectAssets.
    */
   private static final SpriteAsset[] effectCache = new SpriteAsset[BattleScene.effectNames.length];
   /**
    * Sprite names for getNpcAsset, indexed by a byte.
    */
   private static final String[] npcNames = new String[]
   {
      "dajishi_01",
      "yihuiguanyuan_01",
      "duizhang_01",
      "guanliyuan_01",
      "tiejiang_01",
      "daojumeizi_01",
      "laobanniang_01",
      "gongchen_DZ-01",
      "gongchen_DY-01",
      "shalulu_01",
      "nvzhanshi_01",
      "dafashi_01",
      "keyanyuan_01",
      "dafashi_01",
      "nan-zhujiao03",
      "nvzhujiue_daiji"
   };
   /**
    * Shared by every BattleScene because it is static. releaseResources on any scene empties it
    * for all of them.
    */
   private static final SpriteAsset[] npcCache = new SpriteAsset[BattleScene.npcNames.length];

   public final void setSelectedTarget(MapObject target)
   {
      this.selectedTarget = target;
   }

   public final MapObject getSelectedTarget()
   {
      return this.selectedTarget;
   }

   /**
    * Sets state 2 for any lockMode. Input and hits stay blocked until resetState or resetPlayer
    * sets state 0 again.
    */
   public final void lock(byte lockMode)
   {
      this.state = 2;
   }

   /**
    * Direction comes first, ahead of x and y. Command 1 and commitPending pass their arguments in
    * this order.
    */
   public final void setSpawnPoint(int direction, int x, int y)
   {
      this.spawnX = x;
      this.spawnY = y;
      this.spawnDir = direction;
   }

   /**
    * Also locks the scene, so no input or hit lands between choosing a destination and
    * commitPending switching to it.
    */
   public final void setPendingTarget(int stage, int targetX, int targetY, int direction)
   {
      this.pendingIndex = stage;
      this.pendingX = targetX;
      this.pendingY = targetY;
      this.pendingDir = direction;
      this.state = 2;
   }

   public static boolean isPaused()
   {
      return paused;
   }

   public static void setPaused(boolean value)
   {
      // Turning pause on is refused unless the inventory flag is enabled or the saved player is
      // ready. Turning it off always succeeds.
      if (value && !SaveManager.getInventory().isEnabled() && !SaveManager.getPlayer().isReady())
      {
         return;
      }
      paused = value;
   }

   /**
    * An enabled inventory allows the menu on its own. Otherwise both this scene's player and the
    * saved player must report ready.
    */
   public boolean isMenuAvailable()
   {
      if (SaveManager.getInventory().isEnabled())
      {
         return true;
      }
      if (this.player.isReady())
      {
         return SaveManager.getPlayer().isReady();
      }
      return false;
   }

   protected final void setUpScene()
   {
      // Fixed order after the base setup: scene preparation, portals from the door table, then the
      // tick, loaded and unloaded hooks once each.
      super.setUpScene();
      prepareScene();
      createItems();
      onTick();
      onLoaded();
      onUnloaded();
   }

   public void createPlayer()
   {
      // Speed 5 here is the per-axis step that canExecuteCommand uses when it walks the player for
      // commands 11 and 12.
      this.player = PlayerUnit.create(this);
      this.player.setMoveSpeed(5);
      this.player.setPosition(this.spawnX, this.spawnY);
      this.player.setDirection(this.spawnDir);
      this.focus = this.player;
      getObjectLayer().add(this.player);
      // Stays hidden until resetState shows it, so the teleport effect added below plays first at
      // the spawn point.
      this.player.setVisible(false);
      this.hud = new CompanionPet(this.player);
      // The companion starts on the player's position and joins the same object layer.
      this.hud.applyPosition(this.player.getPosition());
      this.hud.setVisible(true);
      getObjectLayer().add(this.hud);
      // Placed one unit below the spawn so it sorts just in front of the player.
      getObjectLayer().add(new TeleportEffect(this, this.spawnX, this.spawnY + 1, 0, this.spawnDir));
      // Needs focus to be set first, which it is: focus points at the new player.
      centerCamera();
   }

   public final void initLists()
   {
      // Must run before any add* call or spawn, because those append to these lists.
      super.initLists();
      this.items = new Vector();
      this.sprites = new Vector();
      this.objects = new Vector();
      this.units = new Vector();
   }

   protected void resetState()
   {
      // Event 0 runs before the player appears and before the scene turns active, so a script
      // started by it begins while input is still blocked.
      runEvent((byte)0);
      this.player.setVisible(true);
      this.state = BattleScene.STATE_ACTIVE;
   }

   protected final void commitPending()
   {
      // A negative pending index leaves the battle for the map view; any other value jumps to that
      // scene with the stored spawn point.
      if (this.pendingIndex < 0)
      {
         GameMain.setNextScreen(SoulLight.createMapView());
         return;
      }
      BattleScene target = this.game.getScene(this.pendingIndex);
      // The target scene gets the spawn point before the switch, because createPlayer reads it
      // when that scene builds its player.
      target.setSpawnPoint(this.pendingDir, this.pendingX, this.pendingY);
      this.game.switchScene(target);
   }

   public final void releaseResources()
   {
      // The three static caches are also emptied, which affects every scene; later getters reload
      // from disk.
      super.releaseResources();
      releaseEffectAssets();
      releaseDungeonAssets();
      releaseNpcAssets();
   }

   public void createItems()
   {
      // Each door whose scene id equals this scene gets a Portal whose id is the door index. For
      // example, door 7 with sceneIds[7] equal to this scene yields a portal with id 7.
      for (short i = 0; i < DoorTable.count; i++)
      {
         if (GameData.instance.sceneIds[i] == getSceneId())
         {
            addItem(i);
         }
      }
   }

   public void onLoaded()
   {
   }

   public void onUnloaded()
   {
   }

   public void onTick()
   {
   }

   public int getBaseLevel()
   {
      // Reads column 0 of this scene's monsterDrops row.
      return GameData.instance.monsterDrops[getSceneId()][0];
   }

   public final Battle getGame()
   {
      return this.game;
   }

   public final PlayerUnit getPlayer()
   {
      return this.player;
   }

   public final Monster3 getSummon()
   {
      return this.summon;
   }

   public final Vector getUnitList()
   {
      return this.units;
   }

   public final int getUnitCount()
   {
      return this.units.size();
   }

   public final Vector getSpriteList()
   {
      return this.sprites;
   }

   /**
    * A ClassCastException would follow if anything other than a QuestNpc got into sprites.
    */
   private QuestNpc getSpriteAt(int i)
   {
      return (QuestNpc)this.sprites.elementAt(i);
   }

   private GatherTask getObjectAt(int i)
   {
      return (GatherTask)this.objects.elementAt(i);
   }

   private Portal getItemAt(int i)
   {
      return (Portal)this.items.elementAt(i);
   }

   /**
    * Only units that are not Boss instances are zeroed, which means only those spawned with
    * sprite id 13 or lower. Summon-type units are left alone.
    */
   public void clearUnitStates()
   {
      // Boss instances, which covers every unit spawned with an id above 13, keep their health.
      // Plain monsters are set to 0.
      for (int i = 0; i < this.units.size(); i++)
      {
         Monster3 unit = (Monster3)this.units.elementAt(i);
         if (!(unit instanceof Boss))
         {
            unit.setHealth(0);
         }
      }
   }

   public final void freezeUnits()
   {
      // Non-Boss units become unfocusable. resolveHit and hitUnitsFromSource then skip them
      // because both require isFocusable.
      for (int i = 0; i < this.units.size(); i++)
      {
         Monster3 unit = (Monster3)this.units.elementAt(i);
         if (!(unit instanceof Boss))
         {
            unit.setFocusable(false);
         }
      }
   }

   public final void setFocus(Widget target)
   {
      this.focus = target;
   }

   /**
    * The npcLevels value is the budget only when getSceneObjects(0) returns a non-empty list.
    * Otherwise the budget is 0.
    */
   public int getSpawnBudget()
   {
      // Group 0 of the scene objects decides it. An empty group gives 0 whatever npcLevels holds.
      Vector list = getSceneObjects(0);
      if (list.size() > 0)
      {
         return GameData.instance.npcLevels[getSceneId()];
      }
      return 0;
   }

   public boolean hasSummon()
   {
      // A summon whose health has reached 0 counts as absent even though the reference is still
      // set.
      if (this.summon != null && this.summon.getHealth() > 0)
      {
         return true;
      }
      return false;
   }

   public int getLimit()
   {
      return 5;
   }

   private void activateItem(int flagId)
   {
      // Only the first portal with a matching id is activated. Later duplicates keep their state.
      for (int i = 0; i < this.items.size(); i++)
      {
         Portal item = (Portal)this.items.elementAt(i);
         if (item.getId() == flagId)
         {
            item.activate();
            return;
         }
      }
   }

   private void deactivateItem(int flagId)
   {
      // Only the first matching portal is deactivated, in the same way as activateItem.
      for (int i = 0; i < this.items.size(); i++)
      {
         Portal item = (Portal)this.items.elementAt(i);
         if (item.getId() == flagId)
         {
            item.deactivate();
            return;
         }
      }
   }

   private void centerCamera()
   {
      if (this.focus != null)
      {
         // Puts the focus at the centre of the view. A 240x320 view with the focus at (500, 400)
         // gives the camera (380, 240).
         setCameraPosition(this.focus.getX() - (getViewWidth() >> 1), this.focus.getY() - (getViewHeight() >> 1));
      }
   }

   public boolean isFree()
   {
      // Free means active and no script running. handleKey returns early, and the menu keys are
      // only acted on, while this holds.
      if (this.state == BattleScene.STATE_ACTIVE && !isScriptRunning())
      {
         return true;
      }
      return false;
   }

   public boolean allowsMove()
   {
      return true;
   }

   public static boolean isUnpaused()
   {
      // Reads the static flag, so the answer is the same for every scene.
      if (!BattleScene.paused)
      {
         return true;
      }
      return false;
   }

   public boolean isActive()
   {
      // Ignores running scripts, unlike isFree.
      if (this.state == BattleScene.STATE_ACTIVE)
      {
         return true;
      }
      return false;
   }

   public boolean allowsUse()
   {
      return true;
   }

   public boolean allowsSkip()
   {
      return true;
   }

   public boolean allowsMenu()
   {
      return true;
   }

   public boolean allowsAttack()
   {
      return true;
   }

   public boolean allowsSelect()
   {
      return true;
   }

   public boolean showsTargetArrow()
   {
      // Off by default; subclasses may return true.
      return false;
   }

   public void onHealthRecoveryUsed()
   {
   }

   public void onManaRecoveryUsed()
   {
   }

   protected void updateView()
   {
      // The camera recentres on the focus every view update, so a moving focus drags the view with
      // it.
      super.updateView();
      centerCamera();
   }

   protected void drawOverlay(Graphics2 g)
   {
   }

   /**
    * Returns true while the scene is not free, which swallows keys during locks and scripts. Only
    * keyCode 0 is handled; type carries the key bits.
    */
   protected final boolean handleKey(int keyCode, int type)
   {
      if (!isFree())
      {
         return true;
      }
      switch (keyCode)
      {
         case 0:
            switch (type)
         {
            // Interaction priority is NPCs first, then focusable gather points, then portals. The
            // first one near the player wins and stops the player before it acts.
            case 16:
            case 0x4000:
            {
               BattleScene battleScene;
               Object interactive = null;

               battleScene = this;
               for (int i = 0; i < battleScene.sprites.size(); i++)
               {
                  QuestNpc npc = battleScene.getSpriteAt(i);
                  if (npc.isNearPlayer())
                  {
                     interactive = npc;
                     battleScene.player.stop();
                     QuestNpc target = npc;

                     // The NPC's own talk runs only when runEvent(1) returns false.
                     if (!battleScene.runEvent((byte)1))
                     {
                        target.talk();
                     }
                     break;
                  }
               }
               if (interactive == null)
               {
                  for (int i = 0; i < battleScene.objects.size(); i++)
                  {
                     GatherTask obj = battleScene.getObjectAt(i);
                     if (obj.isFocusable() && obj.isNearPlayer())
                     {
                        // Gather points that freezeUnits-style code made unfocusable are passed
                        // over even when the player stands next to them.
                        interactive = obj;
                        battleScene.player.stop();
                        obj.showGatherText();
                        break;
                     }
                  }
                  if (interactive == null)
                  {
                     for (int i = 0; i < battleScene.items.size(); i++)
                     {
                        Portal item = battleScene.getItemAt(i);
                        if (item.isNearPlayer())
                        {
                           interactive = item;
                           battleScene.player.stop();
                           Portal found = item;

                           // Portal entry is last in line, so an NPC or gather point in reach
                           // takes the press instead.
                           found.enter();
                           break;
                        }
                     }
                  }
               }
               // After any interaction both interact bits are released and true is returned. When
               // nothing was in reach the key falls through to return false.
               if (interactive != null)
               {
                  GameMain.releaseKey(16);
                  GameMain.releaseKey(0x4000);
                  return true;
               }
               break;
            }
            case 32:
               // isFree was already checked on entry, so here the subclass's allowsMenu decides.
               if (allowsMenu() && isFree())
               {
                  this.game.showDialog(new QuickMenu(null));
               }
               break;
            case 64:
               // When a subclass disallows the menu, the same key opens the quit menu instead.
               if (allowsMenu() && isFree())
               {
                  this.game.showDialog(new GameMenu(null));
               }
               else
               {
                  this.game.showDialog(new QuitMenu());
               }
               break;
            case 4096:
               // The toggle passes through setPaused, which can still refuse to turn pause on.
               if (isMenuAvailable())
               {
                  BattleScene.setPaused(!BattleScene.paused);
               }
               break;
            case 65536:
               if (allowsSkip() && isFree())
               {
                  // The hint in the profile is cleared each time this menu opens.
                  this.game.showDialog(new SceneMenu(this));
                  SaveManager.getProfile().clearHint();
               }
               break;
            // Quick slots are mapped out of order: 262144 casts slot 0, 524288 slot 2, 1048576
            // slot 1 and 2097152 slot 3. The cast result is handed to player.onHit2.
            case 262144:
               if (allowsUse() && isFree())
               {
                  this.player.onHit2(this.game.getQuickSlots().castSkill(0));
               }
               break;
            case 524288:
               if (allowsUse() && isFree())
               {
                  this.player.onHit2(this.game.getQuickSlots().castSkill(2));
               }
               break;
            case 1048576:
               if (allowsUse() && isFree())
               {
                  this.player.onHit2(this.game.getQuickSlots().castSkill(1));
               }
               break;
            case 2097152:
               if (allowsUse() && isFree())
               {
                  this.player.onHit2(this.game.getQuickSlots().castSkill(3));
               }
         }
      }
      // Reached for unhandled keys and for an interact press with nothing in reach.
      return false;
   }

   public final void resolveHit(Damage position, Rect area)
   {
      // Hits do nothing unless the scene is active. A running script also cancels them when
      // allowsSelect is true, which it is by default.
      if (this.state != BattleScene.STATE_ACTIVE)
      {
         return;
      }
      if (isScriptRunning() && allowsSelect())
      {
         return;
      }
      // Player attacks take their candidates from player.getItems(), not from the units list. Each
      // candidate must be focusable, alive, overlapping the area and not evading.
      if (position.getOwner() instanceof PlayerUnit)
      {
         BattleScene battleScene;
         battleScene = this;
         Vector list = battleScene.player.getItems();
         Monster3 lastHit = null;
         for (int i = 0; i < list.size(); i++)
         {
            Monster3 item = (Monster3)list.elementAt(i);
            if (item.isFocusable() && item.isAlive() && area.intersects(item.getBounds()) && !item.isEvaded(position))
            {
               // When canHit is false the unit is only told the player is in range, and it takes
               // no damage.
               if (item.canHit(position))
               {
                  lastHit = item;
                  int dmg = item.computeDamage(position);
                  // A crit takes the computed damage through the player's scaleByRatio. Both the
                  // victim and the player are told the final amount together with the crit flag.
                  if (Unit.rollCritical(position))
                  {
                     int critDmg = battleScene.player.scaleByRatio(dmg);
                     item.receiveDamage(battleScene.player, critDmg, true);
                     battleScene.player.onAttackedBy(item, critDmg, true);
                  }
                  else
                  {
                     item.receiveDamage(battleScene.player, dmg, false);
                     battleScene.player.onAttackedBy(item, dmg, false);
                  }
               }
               else
               {
                  item.onEnterRange(battleScene.player);
               }
            }
         }
         // The target bar shows the last unit damaged in this pass. With no damage dealt it keeps
         // its old target.
         if (lastHit != null)
         {
            battleScene.game.getTargetBar().setTarget(lastHit);
         }
      }
      else if (position.getOwner() instanceof Monster3)
      {
         BattleScene battleScene = this;
         // Monster attacks test only the player's life and overlap here. resolveSourceHit also
         // requires the player to be focusable.
         if (battleScene.player.isAlive() && area.intersects(battleScene.player.getBounds()))
         {
            Unit attacker = position.getOwner();
            // Range comes before evasion in this path, so an out-of-range attacker triggers
            // onEnterRange even when the player would have evaded.
            if (battleScene.player.canHit(position))
            {
               if (!battleScene.player.isEvaded(position))
               {
                  int dmg = battleScene.player.computeDamage(position);
                  if (Unit.rollCritical(position))
                  {
                     // Crit damage against the player is scaled by the attacker's ratio, not the
                     // player's.
                     int critDmg = attacker.scaleByRatio(dmg);
                     battleScene.player.receiveDamage(attacker, critDmg, true);
                     attacker.onAttackedBy(battleScene.player, critDmg, true);
                  }
                  else
                  {
                     battleScene.player.receiveDamage(attacker, dmg, false);
                     attacker.onAttackedBy(battleScene.player, dmg, false);
                  }
               }
            }
            else
            {
               battleScene.player.onEnterRange(attacker);
            }
         }
      }
   }

   public final void onUnitDefeated(Unit unit)
   {
      // A defeated player leads to the game-over path. A defeated monster is removed and rewarded.
      // Other unit kinds are ignored.
      if (unit instanceof PlayerUnit)
      {
         onGameOver();
      }
      else if (unit instanceof Monster3)
      {
         removeUnit((Monster3)unit);
      }
   }

   /**
    * Unlike resolveHit, evasion is tested before range here. The source widget is told onStep on a
    * hit and onInit when the target is out of reach.
    */
   public final void resolveSourceHit(GameWidget source, Damage position, Rect area)
   {
      // The same gate as resolveHit: not active, or a script running with allowsSelect, means no
      // effect.
      if (this.state != BattleScene.STATE_ACTIVE)
      {
         return;
      }
      if (isScriptRunning() && allowsSelect())
      {
         return;
      }
      if (position.getOwner() instanceof PlayerUnit)
      {
         // Player-sourced hits from a widget go through hitUnitsFromSource, which scans the units
         // list.
         hitUnitsFromSource(source, position, area);
      }
      else if (position.getOwner() instanceof Monster3)
      {
         BattleScene battleScene = this;
         // Unlike resolveHit, the player must also be focusable to be struck by a source widget.
         if (battleScene.player.isFocusable() && battleScene.player.isAlive() && area.intersects(battleScene.player.getBounds()))
         {
            Unit attacker = position.getOwner();
            if (!battleScene.player.isEvaded(position))
            {
               if (battleScene.player.canHit(position))
               {
                  int dmg = battleScene.player.computeDamage(position);
                  if (Unit.rollCritical(position))
                  {
                     int critDmg = attacker.scaleByRatio(dmg);
                     battleScene.player.receiveDamage(attacker, critDmg, true);
                     // The source is told which unit it hit, the same call as the non-crit branch.
                     source.onStep(battleScene.player);
                  }
                  else
                  {
                     battleScene.player.receiveDamage(attacker, dmg, false);
                     source.onStep(battleScene.player);
                  }
               }
               else
               {
                  battleScene.player.onEnterRange(attacker);
                  // The attacker learns the player is in range and the source resets through
                  // onInit, while the player takes no damage.
                  source.onInit();
               }
            }
         }
      }
   }

   public final void hitUnitsFromSource(GameWidget source, Damage position, Rect area)
   {
      // Scans the scene's units, not player.getItems() as resolveHit does.
      Vector list = this.units;
      Monster3 lastHit = null;
      for (int i = 0; i < list.size(); i++)
      {
         Monster3 item = (Monster3)list.elementAt(i);
         if (item.isFocusable() && item.isAlive() && area.intersects(item.getBounds()))
         {
            // An evading unit is skipped with no onEnterRange and no source callback.
            if (item.isEvaded(position))
            {
               continue;
            }
            if (item.canHit(position))
            {
               lastHit = item;
               int dmg = item.computeDamage(position);
               if (Unit.rollCritical(position))
               {
                  int critDmg = this.player.scaleByRatio(dmg);
                  item.receiveDamage(this.player, critDmg, true);
                  // The player is told about the damage together with the source widget, so the
                  // source's kind can be told apart from melee.
                  this.player.takeDamage(source, item, critDmg, true);
                  source.onStep(item);
               }
               else
               {
                  item.receiveDamage(this.player, dmg, false);
                  this.player.takeDamage(source, item, dmg, false);
                  source.onStep(item);
               }
            }
            else
            {
               item.onEnterRange(this.player);
               // Each out-of-range unit calls onInit on the source, so a wide area can reset it
               // more than once in one pass.
               source.onInit();
            }
         }
         // Checked inside the loop, so the target bar is updated after every unit once any hit has
         // landed, and ends on the last damaged unit.
         if (lastHit != null)
         {
            this.game.getTargetBar().setTarget(lastHit);
         }
      }
   }

   public final void resetPlayer(PlayerUnit player)
   {
      // Restores full health and calls heal2 with the player's speed, returns to state 0 and
      // clears the charge.
      player.heal(player.getMaxHealth());
      player.heal2(player.getSpeed());
      player.setState(0);
      player.resetCharge();
      // The saved gauges are reset and levelUpBy(2) is called before the message, so the message
      // follows the change.
      SaveManager.getPlayer().resetGauges();
      SaveManager.getPlayer().levelUpBy(2);
      showLevelUp();
      // Setting state 0 here is what ends the lock set by onGameOver.
      this.state = BattleScene.STATE_ACTIVE;
   }

   /**
    * Event 4 gets the first chance to handle defeat. The death dialog opens only if no script started.
    * Health and energy are left at 1 rather than 0.
    */
   public void onGameOver()
   {
      // The script from event 4 is checked through isScriptRunning right after runEvent returns.
      runEvent((byte)4);
      if (!isScriptRunning())
      {
         // Leaving 1 rather than 0 keeps the player alive for isAlive checks while the dialog
         // decides what happens next.
         this.player.setHealth(1);
         this.player.setEnergy(1);
         this.player.setState(0);
         // Nothing hits the player while the death dialog is open; a revive in place unlocks.
         lock((byte)0);
         this.game.showDialog(new GameScreen(this));
      }
   }

   public final void showLevelUp()
   {
      // Shows a fixed message with style 0.
      this.game.getMessageBox().show("\u7b49\u7ea7\u63d0\u5347", (byte)0);
   }

   public void onSkillFinished()
   {
   }

   public void rewardKill(Monster3 monster)
   {
      // Exp is built in order: the monster's base, then a triple when profile flag 1 is set, then
      // the positive bonus. A base of 40 with the flag on reaches the bonus step as 120.
      int exp = monster.getExp();
      if (SaveManager.getProfile().isFlagSet((byte)1))
      {
         exp *= 3;
      }
      int expBonus = SaveManager.getPlayer().getExpBonus();
      if (expBonus > 0)
      {
         // scaleInt gets (expBonus + 100, 100, exp), the same argument order checkCondition uses
         // to put health on a scale of 100. A bonus of 0 or less skips the step.
         exp = GameMath.scaleInt(expBonus + 100, 100, exp);
      }
      // The final exp goes to the player through useSkill.
      this.player.useSkill(exp);
      // The label appears above the player's head, using height, with up to 8 units of random
      // jitter on each axis.
      getTopLayer().add(new ExpLabel(exp, this.player.getX() + GameMath.randomRange(-8, 8), this.player.getY() - this.player.getHeight() + GameMath.randomRange(-8, 8)));
      // Gold follows the same order as exp: rolled base, triple under flag 1, then the positive
      // bonus.
      int gold = monster.rollGold();
      if (SaveManager.getProfile().isFlagSet((byte)1))
      {
         gold *= 3;
      }
      int goldBonus = SaveManager.getPlayer().getGoldBonus();
      if (goldBonus > 0)
      {
         gold = GameMath.scaleInt(goldBonus + 100, 100, gold);
      }
      // A roll of 0 or less adds no money and shows no message.
      if (gold > 0)
      {
         SaveManager.getPlayer().addMoney(gold);
         this.game.getMessageBox().show("\u91d1\u94b1+" + gold, (byte)0);
      }
      // The taken bounty (ZS2.dat) counts kills of its monster type on its stage. The last one pays
      // the gold and exp the board advertised and clears the bounty.
      int bounty = SaveManager.getInventory().getSelected();
      // Short-circuit order matters: addKill only runs, and only counts, when a bounty is selected
      // and both the monster type and this scene match it. Kills of other types or on other scenes
      // never advance it.
      if (bounty >= 0 && monster.getType() == GameData.instance.chatFlags[bounty] && getSceneId() == GameData.instance.chatIcons[bounty]
            && SaveManager.getInventory().addKill() >= GameData.instance.rankScores[bounty])
      {
         // The selection is set to -1 before paying out, so the same bounty cannot pay twice.
         SaveManager.getInventory().setSelected(-1);
         SaveManager.getPlayer().addMoney(GameData.instance.rankRewards[bounty]);
         this.player.useSkill(GameData.instance.rankBonuses[bounty]);
         this.game.getMessageBox().show("\u8ba8\u4f10\u4efb\u52a1\u5b8c\u6210", (byte)0);
      }
      // Each rolled drop is initialised and placed within 8 units of the monster on each axis in
      // the object layer. Luck from the saved player goes into the roll.
      Vector drops = Item.rollDrops(monster, SaveManager.getPlayer().getLuck());
      for (int i = 0; i < drops.size(); i++)
      {
         Item drop = (Item)drops.elementAt(i);
         drop.initDrop();
         DroppedItem dropped = new DroppedItem(this, drop, monster.getX() + GameMath.randomRange(-8, 8), monster.getY() + GameMath.randomRange(-8, 8));
         getObjectLayer().add(dropped);
      }
   }

   public final void dropGatherLoot(GatherTask task)
   {
      // Gather loot depends only on the task's amount. It is not passed through initDrop, unlike
      // monster drops.
      Vector drops = Item.dropsFor(task.getAmount());
      for (int i = 0; i < drops.size(); i++)
      {
         Item drop = (Item)drops.elementAt(i);
         DroppedItem dropped = new DroppedItem(this, drop, task.getX() + GameMath.randomRange(-8, 8), task.getY() + GameMath.randomRange(-8, 8));
         getObjectLayer().add(dropped);
      }
   }

   /**
    * The unit is removed before the reward is given. Event 6 runs only for Boss instances
    * (sprite id above 13) and only when no script is already running.
    */
   public void removeUnit(Monster3 unit)
   {
      // Removal comes first, so any script started by event 6 sees the units list without this
      // unit.
      this.units.removeElement(unit);
      rewardKill(unit);
      if (unit instanceof Boss && !isScriptRunning())
      {
         runEvent((byte)6);
      }
   }

   public final void showDamage(Unit target, int intValue, boolean isCrit)
   {
      // Zero or negative amounts draw nothing and add no combo hit.
      if (intValue <= 0)
      {
         return;
      }
      if (target instanceof Monster3)
      {
         BattleScene battleScene = this;
         // Only damage to monsters feeds the combo; damage to the player does not.
         battleScene.game.getCombo().addHit();
      }
      int baseX = target.getX();
      // The anchor sits 16 units above the target. The number rises a further full width and the
      // particle half a width, each with up to 8 units of jitter.
      int baseY = target.getY() - 16;
      String str = String.valueOf(intValue);
      DamageNumber number = new DamageNumber(str, baseX + GameMath.randomRange(-8, 8), baseY + GameMath.randomRange(-8, 8) - target.getWidth(), isCrit);
      getTopLayer().add(number);
      TitledPanel particle = new TitledPanel(this, baseX + GameMath.randomRange(-8, 8), baseY + GameMath.randomRange(-8, 8) - (target.getWidth() >> 1));
      getTopLayer().add(particle);
      if (isCrit)
      {
         // Every crit with a positive amount shakes the screen once.
         shakeScreen(1);
      }
   }

   public final void showMiss(Unit target)
   {
      int baseX = target.getX();
      int baseY = target.getY() - 16;
      // Placed like a damage number, 16 units above the target, a full width higher, with random
      // jitter.
      showText("miss", baseX + GameMath.randomRange(-8, 8), baseY + GameMath.randomRange(-8, 8) - target.getWidth());
   }

   public final void showCrash(Unit target)
   {
      int baseX = target.getX();
      int baseY = target.getY() - 16;
      showText("crash", baseX + GameMath.randomRange(-8, 8), baseY + GameMath.randomRange(-8, 8) - target.getWidth());
   }

   public void onMonsterUpdate(Boss monster)
   {
   }

   public void onUnitsChanged()
   {
   }

   public final void updateCells(int cellX, int cellY)
   {
      // Resolves the cell once and hands the same cell to every NPC, gather point and portal.
      MapCell newCell = getCell(cellX, cellY);
      if (!this.sprites.isEmpty())
      {
         for (int i = 0; i < this.sprites.size(); i++)
         {
            getSpriteAt(i).updateCell(newCell);
         }
      }
      if (!this.objects.isEmpty())
      {
         for (int i = 0; i < this.objects.size(); i++)
         {
            getObjectAt(i).updateCell(newCell);
         }
      }
      if (!this.items.isEmpty())
      {
         for (int i = 0; i < this.items.size(); i++)
         {
            getItemAt(i).updateCell(newCell);
         }
      }
   }

   private void refreshUnitSelection()
   {
      BattleScene battleScene;
      battleScene = this;
      // The selection is cleared first, then every NPC's highlight is recomputed against the
      // inventory's selected id.
      battleScene.selectedTarget = null;
      for (int i = 0; i < battleScene.sprites.size(); i++)
      {
         QuestNpc npc = battleScene.getSpriteAt(i);
         int npcId = npc.getType();
         // For player kind 1, NPC type 15 is compared as 14. With selected id 14 the NPC is
         // highlighted, while a kind-0 player would need id 15.
         if (npcId == 15 && SaveManager.getPlayer().getKind() == 1)
         {
            npcId = 14;
         }
         if (SaveManager.getInventory().getSelectedId() == npcId)
         {
            npc.setSelected(true);
         }
         else
         {
            npc.setSelected(false);
         }
      }
   }

   public final Portal addItem(int flagId)
   {
      // Every portal uses effect sprite 11 and lives in the map layer, not the object layer.
      Portal item = new Portal(this, getEffectAsset((byte)11), flagId);
      this.items.addElement(item);
      getMapLayer().add(item);
      return item;
   }

   /**
    * Each save slot raises the level by 30. Slot 2 adds 60 to the scene's base value.
    */
   public int getMonsterLevel()
   {
      return GameData.instance.monsterTypes[getSceneId()] + SaveManager.getCurrentSlot() * 30;
   }

   public final Monster3 spawnUnit(int spriteId, int type, int x, int y, int status)
   {
      // The last argument, -1, is passed as hpOverride.
      return spawnUnitAt(spriteId, type, x, y, status, -1);
   }

   /**
    * Sprite ids up to 13 become plain Monster3 units at getMonsterLevel(). Higher ids build a
    * Boss subtype levelled from monsterElements and also become the summon. A later high id
    * replaces the summon reference, but the earlier unit stays in the units list.
    */
   public final Monster3 spawnUnitAt(int spriteId, int type, int x, int y, int status, int hpOverride)
   {
      Monster3 unit3;
      // Ids 14/22, 16/24 and 18/23 share a class, and any id above 24 falls through to plain
      // Boss. Every branch here yields a Boss, so clearUnitStates and freezeUnits never
      // touch these units.
      if (spriteId <= 13)
      {
         unit3 = new Monster3(this, spriteId, getMonsterLevel(), type);
      }
      else
      {
         // Boss levels come from monsterElements plus 30 per save slot. A base of 10 in slot 1
         // gives 40.
         int baseCost = GameData.instance.monsterElements[getSceneId()] + SaveManager.getCurrentSlot() * 30;
         int line;
         line = spriteId;
         Boss monster;
         switch (line)
         {
            case 14:
            case 22:
               monster = new SoulBoss(this, spriteId, baseCost);
               break;
            case 15:
               monster = new BloodFiend(this, spriteId, baseCost);
               break;
            case 16:
            case 24:
               monster = new QilinBoss(this, spriteId, baseCost);
               break;
            case 17:
               monster = new DragonQueen(this, spriteId, baseCost);
               break;
            case 18:
            case 23:
               monster = new MagicCaster(this, spriteId, baseCost);
               break;
            case 19:
               monster = new DragonKing(this, spriteId, baseCost);
               break;
            case 20:
               monster = new SoulSword(this, spriteId, baseCost);
               break;
            case 21:
               monster = new Boerboni(this, spriteId, baseCost);
               break;
            default:
               monster = new Boss(this, spriteId, baseCost);
         }
         unit3 = monster;
         // Each high-id spawn overwrites summon, so a second boss makes the first unreachable
         // through summon while it stays in units.
         this.summon = unit3;
      }
      unit3.setPosition(x, y);
      // The status argument is used as the facing direction.
      unit3.setDirection(status);
      this.units.addElement(unit3);
      getObjectLayer().add(unit3);
      // Called after the unit is in both the list and the layer, so overrides see it.
      onUnitsChanged();
      return unit3;
   }

   public final QuestNpc addSprite(int type, int x, int y, int dir, int flag)
   {
      // Passes animation state 0 and -1 for the effect, so sprites added here get no appear
      // effect.
      return addSpriteAt(type, x, y, dir, 0, -1);
   }

   /**
    * The second and third arguments are the position and the fourth is the direction. A
    * non-negative fifth argument sets the animation. A non-negative last argument adds the
    * effect_createm effect one unit lower.
    */
   private QuestNpc addSpriteAt(int type, int x, int y, int dir, int state, int appearEffect)
   {
      QuestNpc sprite = new QuestNpc(this, (byte)type);
      sprite.setPosition(x, y);
      sprite.setDirection(dir);
      this.sprites.addElement(sprite);
      getObjectLayer().add(sprite);
      // Mirrors refreshUnitSelection but compares the raw type, without the 15-to-14 mapping for
      // player kind 1.
      if (SaveManager.getInventory().getSelectedId() == type)
      {
         sprite.setSelected(true);
      }
      else
      {
         sprite.setSelected(false);
      }
      if (state >= 0)
      {
         sprite.setState(state);
      }
      if (appearEffect >= 0)
      {
         // The effect is placed one unit below the sprite so it draws in front of it.
         GameWidget effect = new GameWidget(this, (byte)13, x, y + 1, 0);
         getObjectLayer().add(effect);
      }
      return sprite;
   }

   public final GatherTask addObject(int ID, int WorldX, int WorldY)
   {
      // The task is tracked in objects for interaction and cell updates, and is drawn in the
      // object layer.
      GatherTask obj = new GatherTask(this, ID, WorldX, WorldY);
      this.objects.addElement(obj);
      getObjectLayer().add(obj);
      return obj;
   }

   public final GameWidget addEffectOnMap(byte masktype, int centerFlag, int angle, int state, int flag)
   {
      // The map layer draws under units; addEffectOnPanel uses the object layer and addEffectOnTop
      // the top layer.
      GameWidget effect = new GameWidget(this, masktype, centerFlag, angle, state);
      effect.setDelay(flag);
      getMapLayer().add(effect);
      return effect;
   }

   public final GameWidget addEffectOnPanel(byte masktype, int centerFlag, int angle, int state, int flag)
   {
      GameWidget effect = new GameWidget(this, masktype, centerFlag, angle, state);
      effect.setDelay(flag);
      getObjectLayer().add(effect);
      return effect;
   }

   public final GameWidget addEffectOnTop(byte masktype, int centerFlag, int angle, int state, int flag)
   {
      GameWidget effect = new GameWidget(this, masktype, centerFlag, angle, state);
      effect.setDelay(flag);
      getTopLayer().add(effect);
      return effect;
   }

   private FloatingLabel showText(String text, int x, int y)
   {
      // The rising text goes to the top layer so it draws over units.
      RisingText textUp = new RisingText(text, x, y);
      getTopLayer().add(textUp);
      return textUp;
   }

   public final boolean checkCondition(byte effectId, byte operator, int threshold)
   {
      // effectId picks the value to test and BaseScene.compare applies the operator against
      // threshold. Ids outside 0 to 15 give false.
      switch (effectId)
      {
         case 0:
            return true;
         case 1:
            return BaseScene.compare(SaveManager.getPlayer().getKind(), operator, threshold);
         case 2:
            return BaseScene.compare(SaveManager.getPlayer().getLevel(), operator, threshold);
         case 3:
            return BaseScene.compare(SaveManager.getInventory().getCursor(), operator, threshold);
         case 4:
            return BaseScene.compare(SaveManager.getInventory().getSlot(), operator, threshold);
         case 5:
            return BaseScene.compare(SaveManager.getPlayer().getRank(), operator, threshold);
         case 6:
            return BaseScene.compare(SaveManager.getPlayer().getAlignment(), operator, threshold);
         case 7:
            return BaseScene.compare(this.player.getHealth(), operator, threshold);
         case 8:
            return BaseScene.compare(this.player.getMaxSpeed(), operator, threshold);
         case 9:
            // Case 9 ignores the operator and asks whether the player has the buff numbered
            // threshold.
            return this.player.hasBuff(threshold);
         case 10:
            // Case 10 is always false.
            return false;
         case 11:
            // Cases 11 to 13 are false when there is no summon, whatever the operator.
            if (this.summon == null)
            {
               return false;
            }
            return BaseScene.compare(this.summon.getType(), operator, threshold);
         case 12:
            if (this.summon == null)
            {
               return false;
            }
            return BaseScene.compare(this.summon.getLevel(), operator, threshold);
         case 13:
            if (this.summon == null)
            {
               return false;
            }
            // Summon health is scaled against max health onto 100 before comparing.
            return BaseScene.compare(GameMath.scaleInt(this.summon.getHealth(), this.summon.getMaxHealth(), 100), operator, threshold);
         case 14:
            return BaseScene.compare(getSceneId(), operator, threshold);
         case 15:
            return BaseScene.compare(SaveManager.getCurrentSlot(), operator, threshold);
         default:
            return false;
      }
   }

   public final void handleCommand(ItemData cmd)
   {
      // The player stops walking before every command while allowsAttack is true, which it is by
      // default.
      if (allowsAttack() && this.player != null)
      {
         this.player.stop();
      }
      switch (cmd.kind)
      {
         case 1:
         {
            BattleScene target = this.game.getScene(cmd.getInt(0));
            // Command arguments run scene index, direction, x, y, matching the order of
            // setSpawnPoint.
            target.setSpawnPoint(cmd.getInt(1), cmd.getInt(2), cmd.getInt(3));
            this.game.switchScene(target);
            return;
         }
         case 2:
         {
            int charType = cmd.getInt(0);
            String text = cmd.getString(1);
            int blockIndex = cmd.getInt(2);
            DismissDialog dialog = new DismissDialog(this, null, charType, text);
            // Set before the dialog opens so canExecuteCommand keeps this command pending until
            // resetAwaiting runs.
            this.awaiting = true;
            this.game.showDialog(dialog);
            if (blockIndex >= 0)
            {
               // A non-negative block index adds an emote bubble. Types up to 13 attach it to the
               // first NPC of that type. Type 14 attaches it to a kind-0 player and type 15 to a
               // kind-1 player; any other case adds nothing.
               if (charType <= 13)
               {
                  BattleScene battleScene;
                  battleScene = this;
                  QuestNpc found = null;
                  for (int i = 0; i < battleScene.sprites.size(); i++)
                  {
                     QuestNpc candidate = battleScene.getSpriteAt(i);
                     if (candidate.getType() == charType)
                     {
                        found = candidate;
                        break;
                     }
                  }
                  QuestNpc npcRef = found;
                  if (npcRef != null)
                  {
                     EmoteBubble labelObj = new EmoteBubble(npcRef, blockIndex, npcRef.getX(), npcRef.getY(), npcRef.getDirection(), false);
                     battleScene.getTopLayer().add(labelObj);
                  }
               }
               else if (charType == 14)
               {
                  if (SaveManager.getPlayer().getKind() == 0)
                  {
                     EmoteBubble textObj = new EmoteBubble(this.player, blockIndex, this.player.getX(), this.player.getY(), this.player.getDirection(), false);
                     getTopLayer().add(textObj);
                  }
               }
               else if (charType == 15)
               {
                  if (SaveManager.getPlayer().getKind() == 1)
                  {
                     EmoteBubble textObj = new EmoteBubble(this.player, blockIndex, this.player.getX(), this.player.getY(), this.player.getDirection(), false);
                     getTopLayer().add(textObj);
                  }
               }
            }
            return;
         }
         case 3:
         {
            SaveManager.getInventory().setCursor(cmd.getInt(0));
            // The cursor affects the selected id, so NPC highlights are recomputed right away.
            refreshUnitSelection();
            return;
         }
         case 4:
         {
            SaveManager.getInventory().setSlot(cmd.getInt(0), cmd.getInt(1));
            refreshUnitSelection();
            return;
         }
         case 5:
         {
            SaveManager.getPlayer().addMoney(cmd.getInt(0));
            return;
         }
         case 6:
         {
            SaveManager.getPlayer().resetGauges();
            return;
         }
         case 7:
         {
            SaveManager.getPlayer().setAlignment(cmd.getInt(0));
            return;
         }
         case 8:
         {
            this.player.setPosition(cmd.getInt(0), cmd.getInt(1));
            // The companion is moved to the same point so it does not lag behind the teleport.
            this.hud.setPosition(cmd.getInt(0), cmd.getInt(1));
            return;
         }
         case 9:
         {
            this.player.setState(cmd.getInt(0));
            return;
         }
         case 10:
         {
            this.player.setDirection(cmd.getInt(0));
            return;
         }
         case 11:
         {
            // Walking state is set, then the player faces along the longer axis. From (100,100) to
            // (130,90) it faces 0. Equal distances count as vertical, so (110,110) gives 1.
            // canExecuteCommand does the walking.
            this.player.setState(1);
            int goalX = cmd.getInt(0);
            int goalY = cmd.getInt(1);
            int posX = this.player.getX();
            int posY = this.player.getY();
            if (Math.abs(goalX - posX) > Math.abs(goalY - posY))
            {
               if (goalX > posX)
               {
                  this.player.setDirection(0);
               }
               else
               {
                  this.player.setDirection(2);
               }
            }
            else if (goalY > posY)
            {
               this.player.setDirection(1);
            }
            else
            {
               this.player.setDirection(3);
            }
            return;
         }
         case 12:
         {
            // Direction and distance become an absolute goal written into values[0] and values[1],
            // which canExecuteCommand then reads as x and y. Direction 2 with distance 30 from
            // (200,50) gives (170,50). Other directions leave the values unchanged.
            this.player.setState(1);
            int dirIndex = cmd.getInt(0);
            int distance = cmd.getInt(1);
            switch (dirIndex)
            {
               case 0:
                  cmd.values[0] = new Integer(this.player.getX() + distance);
                  cmd.values[1] = new Integer(this.player.getY());
                  break;
               case 1:
                  cmd.values[0] = new Integer(this.player.getX());
                  cmd.values[1] = new Integer(this.player.getY() + distance);
                  break;
               case 2:
                  cmd.values[0] = new Integer(this.player.getX() - distance);
                  cmd.values[1] = new Integer(this.player.getY());
                  break;
               case 3:
                  cmd.values[0] = new Integer(this.player.getX());
                  cmd.values[1] = new Integer(this.player.getY() - distance);
                  break;
            }
            return;
         }
         case 13:
         {
            getActor(cmd.getInt(0)).setPosition(cmd.getInt(1), cmd.getInt(2));
            return;
         }
         case 14:
         {
            getActor(cmd.getInt(0)).setState(cmd.getInt(1));
            return;
         }
         case 15:
         {
            // Arguments run sprite index, x, y, animation state and the index of the layer to add
            // to.
            GameWidget effect = new GameWidget(this, (byte)cmd.getInt(0), cmd.getInt(1), cmd.getInt(2), 0);
            effect.setState(cmd.getInt(3));
            getLayer(cmd.getInt(4)).add(effect);
            return;
         }
         case 16:
         {
            MessageDialog messageDialog = new MessageDialog(cmd.getString(0), 30, true);
            // Shown on the current screen with 30 and true, which need not be this scene's owner.
            GameMain.getCurrentScreen().showDialog(messageDialog);
            return;
         }
         case 17:
            this.focus = this.player;
            return;
         case 18:
         {
            // A bare Widget at the player's position takes over as the focus. The camera then
            // stays put until commands 19 and 20 move it and command 17 restores the player.
            Widget ghostObj = new Widget();
            ghostObj.setPosition(this.player.getX(), this.player.getY());
            this.focus = ghostObj;
            return;
         }
         case 19:
         {
            // Kind 19 does nothing here; canExecuteCommand pans the focus toward its stored goal.
            return;
         }
         case 20:
         {
            // The arguments are replaced with the player's current position, so canExecuteCommand
            // pans the focus back onto the player.
            cmd.values = new Object[2];
            cmd.values[0] = new Integer(this.player.getX());
            cmd.values[1] = new Integer(this.player.getY());
            return;
         }
         case 21:
            this.setCameraPosition(cmd.getInt(0), cmd.getInt(1));
            return;
         case 22:
         {
            Item loot = Item.create((byte)cmd.getInt(0), cmd.getInt(1), cmd.getInt(2));
            // The new item goes straight to SaveManager.getAttackValue and is not dropped on the
            // map.
            SaveManager.getAttackValue(loot);
            return;
         }
         case 23:
            handleEvent(cmd.getInt(0));
            return;
         case 24:
         {
            // Unlike addSprite, all six arguments are forwarded, including state and appear
            // effect.
            addSpriteAt(cmd.getInt(0), cmd.getInt(1), cmd.getInt(2), cmd.getInt(3), cmd.getInt(4), cmd.getInt(5));
            return;
         }
         case 25:
         {
            spawnUnit(cmd.getInt(0), cmd.getInt(1), cmd.getInt(2), cmd.getInt(3), cmd.getInt(4));
            return;
         }
         case 26:
         {
            SaveManager.getInventory().unlock(cmd.getInt(0));
            return;
         }
         case 27:
         {
            // A negative type removes nothing. Otherwise only the first NPC of that type is taken
            // out of both the list and the layer.
            int targetSprite = cmd.getInt(0);
            if (targetSprite >= 0)
            {
               for (int i = 0; i < this.sprites.size(); i++)
               {
                  QuestNpc npc = (QuestNpc)this.sprites.elementAt(i);
                  if (npc.getType() != targetSprite)
                  {
                     continue;
                  }
                  this.sprites.removeElementAt(i);
                  getObjectLayer().remove(npc);
                  int effectIdx = cmd.getInt(1);
                  if (effectIdx >= 0)
                  {
                     // The optional effect is placed where the NPC stood, one unit lower, facing
                     // the way it faced.
                     addEffectOnPanel((byte)effectIdx, npc.getX(), npc.getY() + 1, npc.getDirection(), 0);
                  }
                  if (this.selectedTarget == npc)
                  {
                     this.selectedTarget = null;
                  }
                  // The loop stops right after the removal, so the shifted indices are never read.
                  break;
               }
            }
            return;
         }
         case 28:
         {
            if (this.summon != null)
            {
               // The summon leaves the units list and the layer without any reward. Compare
               // command 43, which rewards it without removing it.
               this.units.removeElement(this.summon);
               getObjectLayer().remove(this.summon);
               int effectIdx = cmd.getInt(0);
               if (effectIdx >= 0)
               {
                  // Position and direction are read before summon is nulled on the next line.
                  addEffectOnPanel((byte)effectIdx, this.summon.getX(), this.summon.getY() + 1, this.summon.getDirection(), 0);
               }
               this.summon = null;
            }
            return;
         }
         case 30:
         {
            if (this.player != null)
            {
               this.player.setPosition(cmd.getInt(0), cmd.getInt(1));
               this.player.setDirection(cmd.getInt(2));
               int effectIdx = cmd.getInt(3);
               if (effectIdx >= 0)
               {
                  addEffectOnPanel((byte)effectIdx, this.player.getX(), this.player.getY() + 1, this.player.getDirection(), 0);
               }
            }
            return;
         }
         case 31:
         {
            if (this.summon != null)
            {
               this.summon.setPosition(cmd.getInt(0), cmd.getInt(1));
               this.summon.setDirection(cmd.getInt(2));
               int effectIdx = cmd.getInt(3);
               if (effectIdx >= 0)
               {
                  addEffectOnPanel((byte)effectIdx, this.summon.getX(), this.summon.getY() + 1, this.summon.getDirection(), 0);
               }
            }
            return;
         }
         case 32:
         {
            if (this.summon != null)
            {
               this.summon.setShielded(true);
            }
            return;
         }
         case 33:
         {
            if (this.summon != null)
            {
               this.summon.setShielded(false);
            }
            return;
         }
         case 34:
         {
            if (this.player != null)
            {
               this.player.setShielded(true);
            }
            return;
         }
         case 35:
         {
            if (this.player != null)
            {
               this.player.setShielded(false);
            }
            return;
         }
         case 36:
         {
            activateItem(cmd.getInt(0));
            return;
         }
         case 37:
         {
            deactivateItem(cmd.getInt(0));
            return;
         }
         case 38:
         {
            clearUnitStates();
            return;
         }
         case 39:
         {
            // The portal is created with id 0 and then moved, so activateItem(0) and
            // deactivateItem(0) may reach the first portal with that id instead.
            Portal itemObj = addItem(0);
            itemObj.setPosition(cmd.getInt(0), cmd.getInt(1));
            return;
         }
         case 40:
         {
            if (this.summon != null)
            {
               this.summon.setState(cmd.getInt(0));
            }
            return;
         }
         case 41:
            SaveManager.getInventory().setEnabled(true);
            // Enabling the inventory also snaps the companion back into place.
            this.hud.syncPosition();
            return;
         case 42:
         {
            // Pause is lifted only when the saved player is not ready, and the store dialog opens
            // only in save slot 0 under the same condition.
            if (!SaveManager.getPlayer().isReady())
            {
               BattleScene.setPaused(false);
            }
            SaveManager.getInventory().setEnabled(false);
            if (SaveManager.getCurrentSlot() == 0 && !SaveManager.getPlayer().isReady())
            {
               GameMain.getCurrentScreen().showDialog(new ShopItemDialog(null, 3));
            }
            return;
         }
         case 43:
         {
            if (this.summon != null)
            {
               // The summon is rewarded but stays in the scene and in units.
               rewardKill(this.summon);
            }
            return;
         }
      }
   }

   public boolean canExecuteCommand(ItemData cmd)
   {
      // Returning true means the command is finished. False keeps it pending and it is asked
      // again. Kinds with no case finish at once.
      switch (cmd.kind)
      {
         case 2:
            if (!this.awaiting)
            {
               return true;
            }
            return false;
         case 11:
         case 12:
         {
            // Moves at most moveSpeed on each axis per call and returns false, so true comes only
            // on a later call once both axes match. At speed 5, going from (100,100) to (112,97)
            // takes (105,97), (110,97), (112,97), then true.
            int goalPosX = cmd.getInt(0);
            int goalPosY = cmd.getInt(1);
            int stepX = this.player.getX();
            int stepY = this.player.getY();
            if (stepX == goalPosX && stepY == goalPosY)
            {
               return true;
            }
            if (stepX != goalPosX)
            {
               int diffX = Math.abs(stepX - goalPosX);
               if (stepX > goalPosX)
               {
                  this.player.move(-Math.min(this.player.getMoveSpeed(), diffX), 0);
               }
               else
               {
                  this.player.move(Math.min(this.player.getMoveSpeed(), diffX), 0);
               }
            }
            if (stepY != goalPosY)
            {
               int diffY = Math.abs(stepY - goalPosY);
               if (stepY > goalPosY)
               {
                  this.player.move(0, -Math.min(this.player.getMoveSpeed(), diffY));
               }
               else
               {
                  this.player.move(0, Math.min(this.player.getMoveSpeed(), diffY));
               }
            }
            return false;
         }
         case 19:
         case 20:
         {
            int goalPosX = cmd.getInt(0);
            int goalPosY = cmd.getInt(1);
            // The focus moves up to 8 units per axis per call, clamped so it stops on the goal.
            // Going from x 100 to 85 takes 92, then 85.
            if (this.focus.getX() == goalPosX && this.focus.getY() == goalPosY)
            {
               return true;
            }
            if (this.focus.getX() != goalPosX)
            {
               if (this.focus.getX() > goalPosX)
               {
                  this.focus.setPosition(Math.max(goalPosX, this.focus.getX() - 8), this.focus.getY());
               }
               else
               {
                  this.focus.setPosition(Math.min(goalPosX, this.focus.getX() + 8), this.focus.getY());
               }
            }
            if (this.focus.getY() != goalPosY)
            {
               if (this.focus.getY() > goalPosY)
               {
                  this.focus.setPosition(this.focus.getX(), Math.max(goalPosY, this.focus.getY() - 8));
               }
               else
               {
                  this.focus.setPosition(this.focus.getX(), Math.min(goalPosY, this.focus.getY() + 8));
               }
            }
            return false;
         }
         case 23:
            return true;
      }
      return true;
   }

   public void onCommandDone(ItemData cmd)
   {
   }

   /**
    * Events 1 and 10 return to the world scene. Event 20 opens the store only in slot 0.
    * Event 99 ends the story: the last boss's script shows story chapter 1, the ending.
    */
   public void handleEvent(int event)
   {
      // Event 2 and unknown events do nothing. 20 opens the store only in save slot 0, 99 moves to
      // story screen 1, and 1 and 10 switch to the world scene.
      switch (event)
      {
         case 2:
            return;
         case 20:
            if (SaveManager.getCurrentSlot() == 0)
            {
               ShopItemDialog.openStore();
            }
            return;
         case 99:
            GameMain.setNextScreen(SoulLight.createStoryScreen(1));
            return;
         case 1:
         case 10:
            BattleScene battleScene;
            battleScene = this;
            battleScene.game.switchScene(battleScene.game.getWorldScene());
      }
   }

   public static final SpriteAsset getDungeonAsset(byte index)
   {
      // Loads on first request and retains the sprite. It stays cached until releaseDungeonAssets
      // disposes it, after which the next request reloads it.
      if (BattleScene.dungeonCache[index] == null)
      {
         BattleScene.dungeonCache[index] = ImageLoader.loadSprite(BattleScene.dungeonNames[index]);
         BattleScene.dungeonCache[index].retain();
      }
      return BattleScene.dungeonCache[index];
   }

   public static final void releaseDungeonAssets()
   {
      // Each loaded slot is disposed and nulled, so the slots are free for lazy reloading.
      for (int i = 0; i < BattleScene.dungeonCache.length; i++)
      {
         if (BattleScene.dungeonCache[i] != null)
         {
            BattleScene.dungeonCache[i].dispose();
            BattleScene.dungeonCache[i] = null;
         }
      }
   }

   public static final SpriteAsset getEffectAsset(byte index)
   {
      // Same lazy load and retain as getDungeonAsset, for effect sprites.
      if (BattleScene.effectCache[index] == null)
      {
         BattleScene.effectCache[index] = ImageLoader.loadSprite(BattleScene.effectNames[index]);
         BattleScene.effectCache[index].retain();
      }
      return BattleScene.effectCache[index];
   }

   public static final void releaseEffectAssets()
   {
      // Disposes every loaded effect sprite and empties its slot.
      for (int i = 0; i < BattleScene.effectCache.length; i++)
      {
         if (BattleScene.effectCache[i] != null)
         {
            BattleScene.effectCache[i].dispose();
            BattleScene.effectCache[i] = null;
         }
      }
   }

   public static final SpriteAsset getNpcAsset(byte index)
   {
      // Same lazy load and retain, for NPC sprites.
      if (BattleScene.npcCache[index] == null)
      {
         BattleScene.npcCache[index] = ImageLoader.loadSprite(BattleScene.npcNames[index]);
         BattleScene.npcCache[index].retain();
      }
      return BattleScene.npcCache[index];
   }

   public static final void releaseNpcAssets()
   {
      // Disposes every loaded NPC sprite and empties its slot.
      for (int i = 0; i < BattleScene.npcCache.length; i++)
      {
         if (BattleScene.npcCache[i] != null)
         {
            BattleScene.npcCache[i].dispose();
            BattleScene.npcCache[i] = null;
         }
      }
   }

   static boolean resetAwaiting(BattleScene scene, boolean v)
   {
      // Lets the next dialog command (kind 2) finish in canExecuteCommand. The result is false for
      // any v.
      scene.awaiting = false;
      return false;
   }

   /**
    * A trap found its target. The hits of the burst it leaves reach the combo counter through
    * showDamage, so the trap itself adds nothing.
    */
   public final void onTrapTriggered(int n)
   {
   }
}
