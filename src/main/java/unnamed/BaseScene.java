package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The map and script engine under every BattleScene: the tile map, the map, object and top layers,
 * the camera and the script queue.
 *
 * Map file /res/map/&lt;name&gt;.map (name from stage.dat, or "STORY"/"STORY2"), big-endian as
 * DataInputStream reads it; tiles are TILE pixels square:
 * <pre>
 * short cols, short rows                       size in tiles
 * cols*rows bytes, row by row                  a tile: low 4 bits = the directions in which a unit may
 *                                              not step onto it (bit d for direction d: 0 +x, 1 +y,
 *                                              2 -x, 3 -y; 15 is a wall), high 4 bits = its colour
 *                                              (PALETTE)
 * u8 groups, per group u8 n, n x (short x, short y, short w, short h, byte level)
 *                                              object groups for getSceneObjects (group 0: spawn
 *                                              areas, SpawnPoint)
 * u8 n, n x (byte id, short x, short y)        gather nodes, placed with addObject
 * u8 n, n x (byte type, short x, short y, byte dir)
 *                                              actors: NPCs placed with addSprite; getActor(i) is the
 *                                              i-th of them
 * u8 n, n x (byte event, BinaryLoader block)   event scripts; runEvent queues the commands of the
 *                                              first block of that event whose conditions all hold
 * </pre>
 * A command waits its delay in frames, then handleCommand runs it once (flag set), canExecuteCommand
 * is polled each frame until it answers true, and onCommandDone ends it.
 */
public abstract class BaseScene
{
   public static final int TILE = 16;
   private static final int[] PALETTE = { 0x4a7a32, 0x8a6a3a, 0x7a7a7a, 0x2a4a8a, 0x3a2a1a, 0xb0a070, 0xd0d8e0, 0x202020 };
   /**
    * Parameter types per command kind, 0 an int and 1 a UTF string, as handleCommand reads them.
    */
   private static final byte[][] paramTypes = new byte[][]
   {
      {},
      { 0, 0, 0, 0 },
      { 0, 1, 0 },
      { 0 },
      { 0, 0 },
      { 0 },
      {},
      { 0 },
      { 0, 0 },
      { 0 },
      { 0 },
      { 0, 0 },
      { 0, 0 },
      { 0, 0, 0 },
      { 0, 0 },
      { 0, 0, 0, 0, 0 },
      { 1 },
      {},
      {},
      { 0, 0 },
      {},
      { 0, 0 },
      { 0, 0, 0 },
      { 0 },
      { 0, 0, 0, 0, 0, 0 },
      { 0, 0, 0, 0, 0 },
      { 0 },
      { 0, 0 },
      { 0 },
      {},
      { 0, 0, 0, 0 },
      { 0, 0, 0, 0 },
      {},
      {},
      {},
      {},
      { 0 },
      { 0 },
      {},
      { 0, 0 },
      { 0 },
      {},
      {},
      {}
   };
   private String mapName;
   private int sceneId;
   private int viewWidth;
   private int viewHeight;
   int cols;
   int rows;
   private byte[] tiles;
   private boolean mapVisible;
   private Vector[] groups;
   private Vector actors;
   private Vector[] events;
   private SceneLayer[] layers;
   private Vector queue;
   private int cameraX;
   private int cameraY;
   private int shake;

   public BaseScene(String mapName, int sceneId, int viewWidth, int viewHeight)
   {
      this.mapName = mapName;
      this.sceneId = sceneId;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      initLists();
   }

   /**
    * Layers 0 map, 1 objects (drawn in y order), 2 top; then the script queue.
    */
   public void initLists()
   {
      this.layers = new SceneLayer[] { new SceneLayer(this, false), new SceneLayer(this, true), new SceneLayer(this, false) };
      this.queue = new Vector();
      this.groups = new Vector[0];
      this.actors = new Vector();
      this.events = new Vector[256];
   }

   /**
    * Reads the map, then places its gather nodes and actors.
    */
   protected void setUpScene()
   {
      InputStream res = "".getClass().getResourceAsStream("/res/map/" + this.mapName + ".map");
      DataInputStream in = new DataInputStream(res);
      try
      {
         this.cols = in.readShort();
         this.rows = in.readShort();
         this.tiles = new byte[this.cols * this.rows];
         in.readFully(this.tiles);
         this.groups = new Vector[in.readUnsignedByte()];
         for (int g = 0; g < this.groups.length; g++)
         {
            this.groups[g] = new Vector();
            for (int n = in.readUnsignedByte(); n > 0; n--)
            {
               this.groups[g].addElement(new SpawnPoint(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readByte()));
            }
         }
         for (int n = in.readUnsignedByte(); n > 0; n--)
         {
            addObject(in.readByte(), in.readShort(), in.readShort());
         }
         for (int n = in.readUnsignedByte(); n > 0; n--)
         {
            this.actors.addElement(addSprite(in.readByte(), in.readShort(), in.readShort(), in.readByte(), 0));
         }
         for (int n = in.readUnsignedByte(); n > 0; n--)
         {
            int event = in.readUnsignedByte();
            if (this.events[event] == null)
            {
               this.events[event] = new Vector();
            }
            this.events[event].addElement(new BinaryLoader(in));
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      finally
      {
         try
         {
            in.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Runs after the map is read: the player goes in and the camera onto it.
    */
   protected void prepareScene()
   {
      createPlayer();
      updateView();
   }

   /**
    * Empties the layers and the queue when the scene is left.
    */
   public void releaseResources()
   {
      for (int i = 0; i < this.layers.length; i++)
      {
         this.layers[i].clear();
      }
      this.queue.removeAllElements();
   }

   /**
    * One frame: the script queue, the layers, then the camera.
    */
   protected void update()
   {
      while (!this.queue.isEmpty())
      {
         ItemData cmd = (ItemData)this.queue.firstElement();
         if (!cmd.flag)
         {
            if (cmd.delay > 0)
            {
               cmd.delay--;
               break;
            }
            cmd.flag = true;
            handleCommand(cmd);
         }
         if (!canExecuteCommand(cmd))
         {
            break;
         }
         this.queue.removeElement(cmd);
         onCommandDone(cmd);
      }
      for (int i = 0; i < this.layers.length; i++)
      {
         this.layers[i].update();
      }
      updateView();
   }

   /**
    * Tiles and layers in map coordinates, shifted by the camera and the shake; then the overlay in
    * view coordinates.
    */
   protected void render(Graphics2 g)
   {
      int cx = this.cameraX;
      int cy = this.cameraY + ((this.shake & 1) == 0 ? this.shake : -this.shake);
      g.translate(-cx, -cy);
      if (this.mapVisible && this.tiles != null)
      {
         int c0 = Math.max(0, cx / TILE);
         int r0 = Math.max(0, cy / TILE);
         int c1 = Math.min(this.cols - 1, (cx + this.viewWidth) / TILE);
         int r1 = Math.min(this.rows - 1, (cy + this.viewHeight) / TILE);
         for (int r = r0; r <= r1; r++)
         {
            for (int c = c0; c <= c1; c++)
            {
               g.setColor(PALETTE[(this.tiles[r * this.cols + c] >> 4) & 7]);
               g.fillRect(c * TILE, r * TILE, TILE, TILE);
            }
         }
      }
      for (int i = 0; i < this.layers.length; i++)
      {
         this.layers[i].paint(g);
      }
      g.translate(cx, cy);
      drawOverlay(g);
   }

   /**
    * The shake runs down one step a frame.
    */
   protected void updateView()
   {
      if (this.shake > 0)
      {
         this.shake--;
      }
   }

   public final void shakeScreen(int strength)
   {
      this.shake = Math.max(this.shake, strength);
   }

   /**
    * Kept inside the map; a map narrower or lower than the view is centred.
    */
   public final void setCameraPosition(int x, int y)
   {
      int w = this.cols * TILE;
      int h = this.rows * TILE;
      this.cameraX = Math.max(Math.min(x, w - this.viewWidth), Math.min(0, (w - this.viewWidth) >> 1));
      this.cameraY = Math.max(Math.min(y, h - this.viewHeight), Math.min(0, (h - this.viewHeight) >> 1));
   }

   public final int getCameraX()
   {
      return this.cameraX;
   }

   public final int getCameraY()
   {
      return this.cameraY;
   }

   public final int getViewWidth()
   {
      return this.viewWidth;
   }

   public final int getViewHeight()
   {
      return this.viewHeight;
   }

   public final int getSceneId()
   {
      return this.sceneId;
   }

   public final void mapVisible(boolean visible)
   {
      this.mapVisible = visible;
   }

   /**
    * The cell under a map position; outside the map it is a wall.
    */
   public final MapCell getCell(int x, int y)
   {
      int col = x < 0 ? -1 : x / TILE;
      int row = y < 0 ? -1 : y / TILE;
      if (col < 0 || row < 0 || col >= this.cols || row >= this.rows)
      {
         return new MapCell(col, row, (byte)15);
      }
      return new MapCell(col, row, this.tiles[row * this.cols + col]);
   }

   /**
    * Whether a unit moving in direction dir (0 +x, 1 +y, 2 -x, 3 -y) may step onto the cell.
    */
   public final boolean canPass(MapCell cell, int dir)
   {
      return (cell.tile & (1 << dir)) == 0;
   }

   public final SceneLayer getMapLayer()
   {
      return this.layers[0];
   }

   public final SceneLayer getObjectLayer()
   {
      return this.layers[1];
   }

   public final SceneLayer getTopLayer()
   {
      return this.layers[2];
   }

   public final SceneLayer getLayer(int index)
   {
      return this.layers[index];
   }

   /**
    * A group of the map's rectangles; empty when the map has no such group.
    */
   public final Vector getSceneObjects(int group)
   {
      if (group < this.groups.length)
      {
         return this.groups[group];
      }
      return new Vector();
   }

   public final QuestNpc getActor(int index)
   {
      return (QuestNpc)this.actors.elementAt(index);
   }

   public final void queueCommand(ItemData cmd)
   {
      this.queue.addElement(cmd);
   }

   public final boolean isScriptRunning()
   {
      return !this.queue.isEmpty();
   }

   /**
    * Queues the commands of the first block of the event whose conditions all hold. True when it
    * queued any.
    */
   public final boolean runEvent(byte event)
   {
      Vector blocks = this.events[event & 0xFF];
      if (blocks == null)
      {
         return false;
      }
      for (int b = 0; b < blocks.size(); b++)
      {
         BinaryLoader block = (BinaryLoader)blocks.elementAt(b);
         boolean holds = true;
         for (int k = 0; k < block.ids.length && holds; k++)
         {
            holds = checkCondition(block.ids[k], block.flags[k], block.values[k]);
         }
         if (holds)
         {
            for (int c = 0; c < block.kinds.length; c++)
            {
               queueCommand(new ItemData(block.kinds[c], block.params[c]));
            }
            return block.kinds.length > 0;
         }
      }
      return false;
   }

   /**
    * Operators: 0 ==, 1 !=, 2 &lt;, 3 &lt;=, 4 &gt;, 5 &gt;=; any other is false.
    */
   public static boolean compare(int value, byte operator, int threshold)
   {
      switch (operator)
      {
         case 0:
            return value == threshold;
         case 1:
            return value != threshold;
         case 2:
            return value < threshold;
         case 3:
            return value <= threshold;
         case 4:
            return value > threshold;
         case 5:
            return value >= threshold;
         default:
            return false;
      }
   }

   public static byte[][] getParamTypes()
   {
      return paramTypes;
   }

   public abstract GatherTask addObject(int id, int x, int y);

   public abstract QuestNpc addSprite(int type, int x, int y, int dir, int flag);

   public abstract void createPlayer();

   protected abstract void resetState();

   protected abstract void commitPending();

   protected abstract void drawOverlay(Graphics2 g);

   protected abstract boolean handleKey(int type, int key);

   public abstract void handleCommand(ItemData cmd);

   public abstract boolean canExecuteCommand(ItemData cmd);

   public abstract void onCommandDone(ItemData cmd);

   public abstract boolean checkCondition(byte id, byte operator, int threshold);

   public abstract void handleEvent(int event);
}
