/*
 * GameMidlet subclass that sets up the game: the constructor clears three engine switches, init
 * sets the frame interval, starts GameMain, registers the music paths and queues a StartScreen,
 * and pause and resume are forwarded to GameMain. loadGameData fills the shared GameData.instance,
 * first from monster.dat and then by calling a fixed list of other loaders, and ends with image
 * and SaveManager loads. The static create methods build menu, story, map and battle objects for
 * other code.
 */
package game.soullight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Battle;
import unnamed.GameMain;
import unnamed.GameMidlet;
import unnamed.ImageLabel;
import unnamed.ImageLoader;
import unnamed.Label;
import unnamed.ListPanel;
import unnamed.MainMenuScreen;
import unnamed.MapView;
import unnamed.SaveManager;
import unnamed.StartScreen;
import unnamed.StoryScreen;
import unnamed.UiImages;
import unnamed.UiRenderer;
import unnamed.Widget;

public class SoulLight extends GameMidlet {
    /**
     * Nine MIDI resource paths handed to GameMain.setTrackNames in init; their order in this array
     * is the order GameMain receives.
     */
    private static final String[] bgmPaths = {
            "/mid/cover.mid",
            "/mid/town.mid",
            "/mid/arena.mid",
            "/mid/ruin.mid",
            "/mid/ice.mid",
            "/mid/snow.mid",
            "/mid/lawn.mid",
            "/mid/desert.mid",
            "/mid/ring.mid"
    };

    /**
     * Clears the inherited enabled flag, GameMain.flagA and ImageLoader's enabled state at
     * construction time.
     */
    public SoulLight() {
        enabled = false;
        GameMain.flagA = false;
        ImageLoader.setEnabled(false);
    }

    public final void init() {
        // Instances are created only for their constructors' side effects.
        new ImageLabel("");
        new Label("", 0, 0);
        new Widget();
        new ListPanel();
        // The frame interval and track names are set around GameMain.start, and the first screen
        // is queued last, after the engine has been started.
        GameMain.frameInterval = 80;
        GameMain.start(this, 0, 240, 320);
        GameMain.setTrackNames(bgmPaths);
        GameMain.setNextScreen(new StartScreen());
    }

    /**
     * Pause and resume only forward to GameMain's matching static calls.
     */
    public final void onPause() {
        GameMain.pauseGame();
    }

    public final void onResume() {
        GameMain.resumeGame();
    }

    /**
     * Fills GameData.instance from monster.dat and then from the other resource tables;
     * GameData.instance must already exist, otherwise the first array assignment throws and is
     * caught, skipping the whole monster.dat read.
     */
    public static final void loadGameData() {
        InputStream res = "/res/access/monster.dat".getClass().getResourceAsStream("/res/access/monster.dat");
        DataInputStream in = new DataInputStream(res);

        try {
            // The count is kept in MonsterCount.count rather than a local, so it stays available
            // after loading; here it sizes twenty-two parallel arrays.
            MonsterCount.count = in.readShort();
            GameData.instance.npcNames = new String[MonsterCount.count];
            GameData.instance.npcX = new short[MonsterCount.count];
            GameData.instance.npcY = new short[MonsterCount.count];
            GameData.instance.npcIds = new int[MonsterCount.count];
            GameData.instance.shopIds = new short[MonsterCount.count];
            GameData.instance.shopPrices = new short[MonsterCount.count];
            GameData.instance.itemPrices = new short[MonsterCount.count];
            GameData.instance.itemWeights = new short[MonsterCount.count];
            GameData.instance.itemTypes = new byte[MonsterCount.count];
            GameData.instance.itemEffects = new short[MonsterCount.count];
            GameData.instance.itemLevels = new byte[MonsterCount.count];
            GameData.instance.itemFlags = new byte[MonsterCount.count];
            GameData.instance.itemColors = new byte[MonsterCount.count];
            GameData.instance.itemSlots = new byte[MonsterCount.count];
            GameData.instance.itemQualities = new byte[MonsterCount.count];
            GameData.instance.itemStacks = new byte[MonsterCount.count];
            GameData.instance.skillTiers = new short[MonsterCount.count];
            GameData.instance.skillRanks = new byte[MonsterCount.count];
            GameData.instance.skillIcons = new byte[MonsterCount.count];
            GameData.instance.questRewards = new short[MonsterCount.count];
            GameData.instance.questTimes = new short[MonsterCount.count];
            GameData.instance.questTargets = new byte[MonsterCount.count][4];

            for (int index = 0; index < MonsterCount.count; index++) {
                // Each record is 39+n bytes: a UTF string of n encoded bytes plus its 2-byte
                // length, ten shorts, one int and thirteen bytes; the reads must stay in this
                // order to match the file.
                GameData.instance.npcNames[index] = in.readUTF();
                GameData.instance.npcX[index] = in.readShort();
                GameData.instance.npcY[index] = in.readShort();
                GameData.instance.npcIds[index] = in.readInt();
                GameData.instance.shopIds[index] = in.readShort();
                GameData.instance.shopPrices[index] = in.readShort();
                GameData.instance.itemPrices[index] = in.readShort();
                GameData.instance.itemWeights[index] = in.readShort();
                GameData.instance.itemTypes[index] = in.readByte();
                GameData.instance.itemEffects[index] = in.readShort();
                GameData.instance.itemLevels[index] = in.readByte();
                GameData.instance.itemFlags[index] = in.readByte();
                GameData.instance.itemColors[index] = in.readByte();
                GameData.instance.itemSlots[index] = in.readByte();
                GameData.instance.itemQualities[index] = in.readByte();
                GameData.instance.itemStacks[index] = in.readByte();
                GameData.instance.skillTiers[index] = in.readShort();
                GameData.instance.skillRanks[index] = in.readByte();
                GameData.instance.skillIcons[index] = in.readByte();
                GameData.instance.questRewards[index] = in.readShort();
                GameData.instance.questTimes[index] = in.readShort();
                GameData.instance.questTargets[index][0] = in.readByte();
                GameData.instance.questTargets[index][1] = in.readByte();
                GameData.instance.questTargets[index][2] = in.readByte();
                GameData.instance.questTargets[index][3] = in.readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The loaders run one after another in this fixed order whether or not monster.dat loaded;
        // the Table classes among them catch and print their own exceptions, so one bad file does
        // not stop the rest. SaveManager's two loads come last, after all tables and image sets.
        PlayerTable.loadPlayers();
        WeaponDataLoader.load();
        ArmorTable.loadArmors();
        ArmorSetTable.loadArmorSets();
        AffectDataLoader.load();
        MaterialDataLoader.load();
        SkillDataLoader.load();
        DropDataLoader.load();
        DoorTable.loadDoors();
        GatherDataLoader.load();
        StageTable.loadStages();
        SceneTable.loadScenes();
        PropDataLoader.load();
        CardTable.loadCards();
        NpcTable.loadNpcs();
        QuestTable.loadQuests();
        JjcDataLoader.load();
        Zs2Table.loadZs2();
        CharacterTable.loadCharacters();
        UiRenderer.loadImages();
        UiImages.loadImages();
        SaveManager.loadProfile();
        SaveManager.loadParties();
    }

    /**
     * Factory methods; createMenu is what QuitToTitleScreen uses to return to the menu.
     */
    public static final MainMenuScreen createMenu() {
        return new MainMenuScreen();
    }

    public static final StoryScreen createStoryScreen(int id) {
        return new StoryScreen(id);
    }

    public static final MapView createMapView() {
        return new MapView();
    }

    public static final Battle createBattle(int type) {
        return new Battle(type);
    }
}
