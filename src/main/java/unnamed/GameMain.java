/*
 * Runs the game as one singleton driven by a background thread that start() launches after it
 * creates the canvas. Each pass of run() either finishes a screen switch requested through
 * setNextScreen, or manages the MIDI player and updates the current screen, then repaints
 * synchronously and waits out the rest of frameInterval. Canvas callbacks either drive the pause
 * menu, or go to the current screen and are recorded in the pressedKeys bitmask that the isXxxHeld
 * methods read. pauseGame shows the menu and frees the player, run() re-creates the player once
 * the menu is gone, and requestExit ends the loop and destroys the MIDlet.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 主游戏循环，负责输入、帧循环和屏幕管理。
 *
 * 提供屏幕切换、菜单、按键处理、音乐控制等核心功能。
 */
public final class GameMain implements Runnable {
    public static boolean flagA = false;
   public static boolean flagB = false;
   /**
    * Minimum milliseconds per frame that run() waits for, so at 60 the loop runs at most about 16
    * frames a second.
    */
   public static int frameInterval = 60;
   /**
    * Incremented once per unpaused loop pass, including passes spent on a screen switch.
    */
   public static int frameCount = 0;
   private static boolean isStarted = false;
   private static GameMain instance = new GameMain();
   /**
    * Selects the soft-key codes in isLeftSoftKey and isRightSoftKey; 2 picks the alternate codes,
    * and any other value picks -6 and -7.
    */
   private int state;
   private GameMidlet midlet;
   private DisplayCanvas canvas;
   private Screen currentScreen;
   private Screen nextScreen;
   /**
    * Emptied before and after each screen switch so nothing queued for the old screen reaches the
    * new one.
    */
   private Vector messages;
   private int screenWidth;
   private int screenHeight;
   /**
    * Bitmask of held key codes; each code is a single bit, and each direction accepts two codes,
    * for example 4 or 8192 for left.
    */
   private int pressedKeys;
   /**
    * Set by setNextScreen and cleared by run() only once the requested screen is the current one.
    */
   private boolean hasPendingScreen;
   private boolean paused;
   private boolean exitRequested;
   private boolean menuVisible;
   private boolean musicEnabled;
   /**
    * Track run() should play; -1 means silence. run() compares it to currentTrack to decide when
    * to swap players.
    */
   private int requestedTrack;
   private int currentTrack;
   /**
    * Level passed to VolumeControl, 0 to 100; at 0 run() closes the player but keeps currentTrack.
    */
   private int volume;
   /**
    * Resource paths indexed by track number, read when run() builds a player.
    */
   private String[] trackNames;
   private Player musicPlayer;
   private String[] menuItems;
   private int menuIndex;
   private static long fps;

   /**
    * 私有构造，初始化音乐和菜单默认值。
    */
   private GameMain() {
      this.state = 0;
      this.musicEnabled = true;
      this.requestedTrack = -1;
      this.currentTrack = -1;
      this.volume = 50;
      this.menuItems = new String[]{"继续游戏", "退出游戏"};
   }

   /**
    * 启动画布并创建主循环线程。
    */
   public static void start(GameMidlet midlet, int unused1, int unused2, int unused3) {
      instance.midlet = midlet;
      instance.state = 0;
      instance.canvas = new DisplayCanvas(instance);
      instance.messages = new Vector();
      midlet.getDisplay().setCurrent(instance.canvas);
      // The size is fixed at 240x320 rather than read from the canvas, and the thread starts only
      // after these fields are set.
      instance.screenWidth = 240;
      instance.screenHeight = 320;
      (new Thread(instance)).start();
   }

   /**
    * 注册音乐轨道名称列表。
    */
   public static void setTrackNames(String[] trackNames) {
      instance.trackNames = trackNames;
   }

   /**
    * 设置 pauseGame 是否生效。
    */
   public static void setMusicEnabled(boolean enabled) {
      instance.musicEnabled = enabled;
   }

   /**
    * 请求切换到指定音乐轨道。
    */
   public static void setRequestedTrack(int track) {
      instance.requestedTrack = track;
   }

   /**
    * 设置音乐音量（0-100）。
    */
   public static void setVolume(int volume) {
      instance.volume = volume;
      // A live player is adjusted only for a level above 0; setting 0 leaves it playing until
      // run() sees the zero and closes it.
      if (volume > 0 && instance.currentTrack >= 0 && instance.musicPlayer != null) {
         VolumeControl ctrl = (VolumeControl) instance.musicPlayer.getControl("VolumeControl");
         ctrl.setLevel(volume);
      }
   }

   /**
    * 获取当前音量。
    */
   public static int getVolume() {
      return instance.volume;
   }

   /**
    * 获取屏幕宽度。
    */
   public static int getScreenWidth() {
      return instance.screenWidth;
   }

   /**
    * 获取屏幕高度。
    */
   public static int getScreenHeight() {
      return instance.screenHeight;
   }

   /**
    * 获取游戏主实例。
    */
   public static GameMain getInstance() {
      return instance;
   }

   /**
    * 获取当前活动屏幕。
    */
   public static Screen getCurrentScreen() {
      return instance.currentScreen;
   }

   /**
    * 请求切换到下一个屏幕。
    */
   public static void setNextScreen(Screen screen) {
      instance.nextScreen = screen;
      // A null screen is allowed: run() disposes the current screen, leaves currentScreen null,
      // and then clears the request because null equals null.
      instance.hasPendingScreen = true;
   }

   /**
    * 清除按键标记。
    */
   public static final void releaseKey(int key) {
      // Clearing the bit makes isXxxHeld report false for a key that is still physically down,
      // until it is pressed again.
      instance.pressedKeys &= ~key;
   }

   /**
    * 某键是否被按压。
    */
   private static boolean isKeyHeld(int key) {
      return (instance.pressedKeys & key) != 0;
   }

   /**
    * 左方向键。
    */
   public static final boolean isLeftHeld() {
      return isKeyHeld(4) || isKeyHeld(8192);
   }

   /**
    * 右方向键。
    */
   public static final boolean isRightHeld() {
      return isKeyHeld(8) || isKeyHeld(32768);
   }

   /**
    * 上方向键。
    */
   public static final boolean isUpHeld() {
      return isKeyHeld(1) || isKeyHeld(2048);
   }

   /**
    * 下方向键。
    */
   public static final boolean isDownHeld() {
      return isKeyHeld(2) || isKeyHeld(131072);
   }

   /**
    * 发射键（确认键）。
    */
   public static final boolean isFireHeld() {
      return isKeyHeld(16) || isKeyHeld(16384);
   }

   /**
    * 按键按下事件处理。
    *
    * @param keyCode 按键码
    */
   protected final void onKeyPressed(int keyCode) {
      // While the menu shows, keys only move or confirm the menu and never reach pressedKeys. Up
      // (1 or 2048) and down (2 or 131072) wrap around, and 64 hides the menu.
      if (this.menuVisible) {
         switch (keyCode) {
         case 1:
            if (this.menuIndex > 0) {
               this.menuIndex--;
            } else {
               this.menuIndex = this.menuItems.length - 1;
            }
            break;

         case 64:
            this.menuVisible = false;
            break;

         case 2:
            if (this.menuIndex < this.menuItems.length - 1) {
               this.menuIndex++;
            } else {
               this.menuIndex = 0;
            }
            break;

         case 2048:
            if (this.menuIndex > 0) {
               this.menuIndex--;
            } else {
               this.menuIndex = this.menuItems.length - 1;
            }
            break;

         case 131072:
            if (this.menuIndex < this.menuItems.length - 1) {
               this.menuIndex++;
            } else {
               this.menuIndex = 0;
            }
            break;

         case 16:
         case 32:
         case 16384:
            Screen screen = this.currentScreen;
            if (screen != null) {
               // The confirm key passes the item label and index to the screen but does not hide
               // the menu itself; hiding is left to closeMenu.
               screen.onCommand(this.menuItems[this.menuIndex], this.menuIndex);
            }
         }

      } else {
         Screen screen = this.currentScreen;
         if (screen != null) {
            screen.sendKey(0, keyCode);
         }

         // The bit is set after the screen has seen the key, so code reading isXxxHeld during
         // sendKey still sees the old state.
         this.pressedKeys |= keyCode;
      }
   }

   /**
    * 关闭菜单覆盖。
    */
   public final void closeMenu() {
      this.menuVisible = false;
   }

   /**
    * 按键释放事件处理。
    *
    * @param keyCode 按键码
    */
   protected final void onKeyReleased(int keyCode) {
      // Releases during the menu are dropped; pauseGame clears pressedKeys so no bit stays set
      // from before the pause.
      if (!this.menuVisible) {
         Screen screen = this.currentScreen;
         if (screen != null) {
            screen.sendKey(1, keyCode);
         }

         this.pressedKeys &= ~keyCode;
      }
   }

   /**
    * 将指针按下事件转发给当前屏幕。
    *
    * @param x 屏幕坐标 X
    * @param y 屏幕坐标 Y
    */
   protected final void forwardPressEvent(int x, int y) {
      if (this.currentScreen != null) {
         // Pointer events are forwarded even while the menu is visible, unlike key events. Codes
         // 2, 3 and 4 mark press, release and drag.
         this.currentScreen.sendEvent(2, x, y);
      }
   }

   /**
    * 将指针松开事件转发给当前屏幕。
    *
    * @param x 屏幕坐标 X
    * @param y 屏幕坐标 Y
    */
   protected final void forwardReleaseEvent(int x, int y) {
      if (this.currentScreen != null) {
         this.currentScreen.sendEvent(3, x, y);
      }
   }

   /**
    * 将指针拖动事件转发给当前屏幕。
    *
    * @param x 屏幕坐标 X
    * @param y 屏幕坐标 Y
    */
   protected final void forwardDragEvent(int x, int y) {
      if (this.currentScreen != null) {
         this.currentScreen.sendEvent(4, x, y);
      }
   }

   /**
    * 画布显示时恢复游戏。
    */
   protected final void onShow() {
      resumeGame();
   }

   /**
    * 画布隐藏时暂停游戏。
    */
   protected final void onHide() {
      pauseGame();
   }

   /**
    * 暂停游戏（显示菜单，停止音乐）。
    */
   public static void pauseGame() {
      // With music disabled, a pause request is ignored entirely: no menu, and the loop keeps
      // running.
      if (!instance.musicEnabled) {
         return;
      }
      // Repeated hide events do nothing once paused.
      if (instance.paused) {
         return;
      }
      instance.menuVisible = true;
      System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
      instance.paused = true;
      instance.pressedKeys = 0;

      try {
         // Closing the player keeps currentTrack, so after resume run() takes the branch that
         // rebuilds the player for the same track. If one of these calls throws, the exception is
         // ignored and musicPlayer keeps its reference.
         if (instance.musicPlayer != null) {
            instance.musicPlayer.deallocate();
            instance.musicPlayer.stop();
            instance.musicPlayer.close();
            instance.musicPlayer = null;
         }
      } catch (MediaException e) {
      }

   }

   /**
    * 恢复游戏（继续循环）。
    */
   public static void resumeGame() {
      // Only restarts the loop; the menu stays visible until key 64 or closeMenu hides it.
      if (instance.paused) {
         System.out.println("\ufffd\ufffd\u3220\ufffd\ufffd");
         instance.paused = false;
      }
   }

   /**
    * 请求退出游戏。
    */
   public static void requestExit() {
      instance.exitRequested = true;
   }

   /**
    * 帧绘制：载入提示优先，其次菜单，然后当前屏幕。
    *
    * @param g 图形上下文
    */
   public final void paint(Graphics g) {
      // Paint priority is loading text, then menu, then screen. The black screen with white text
      // bottom-left shows the whole time a switch is pending.
      if (this.hasPendingScreen) {
         g.setFont(Graphics2.getFont());
         g.setColor(0);
         g.fillRect(0, 0, instance.screenWidth, instance.screenHeight);
         g.setColor(16777215);
         g.drawString("载入中", 4, instance.screenHeight - 4, 36);
      } else if (this.menuVisible) {
         g.setFont(Graphics2.getFont());
         g.setColor(0);
         g.fillRect(0, 0, instance.screenWidth, instance.screenHeight);
         int menuHeight = this.menuItems.length * (Graphics2.getFont().getHeight() + 2);
         // Shift binds looser than minus, so this is (height - menuHeight) / 2. For two items and
         // a 16-pixel font, menuHeight is 36 and the first item sits at y = 142.
         int itemY = instance.screenHeight - menuHeight >> 1;

         for (int idx = 0; idx < this.menuItems.length; ++idx) {
            // The selected item is drawn white (0xFFFFFF) and the others grey (0x646464), each
            // centred horizontally from its top edge (anchor 17).
            if (idx == this.menuIndex) {
               g.setColor(16777215);
            } else {
               g.setColor(6579300);
            }

            g.drawString(this.menuItems[idx], instance.screenWidth >> 1, itemY, 17);
            itemY += Graphics2.getFont().getHeight() + 2;
         }

         g.setColor(16777215);
         g.drawString("确定", 4, instance.screenHeight - 4, 36);
      } else if (this.currentScreen != null) {
         // Wraps the canvas Graphics in a new Graphics2 each frame before handing it to the
         // screen.
         Graphics2 gfx = new Graphics2(g);
         this.currentScreen.paint(gfx);
      }

   }

   /**
    * 判断是否为左软键。
    *
    * @param keyCode 按键码
    * @return true 表示是左软键
    */
   public final boolean isLeftSoftKey(int keyCode) {
      switch (this.state) {
      case 2:
         // In state 2 both signs of 22 count as the left soft key.
         return keyCode == -22 || keyCode == 22;

      default:
         return keyCode == -6;
      }
   }

   /**
    * 判断是否为右软键。
    *
    * @param keyCode 按键码
    * @return true 表示是右软键
    */
   public final boolean isRightSoftKey(int keyCode) {
      switch (this.state) {
      case 2:
         return keyCode == -21 || keyCode == 21;

      default:
         return keyCode == -7;
      }
   }

   /**
    * 获取累计帧数。
    */
   public static int getFrameCount() {
      return frameCount;
   }

   /**
    * 主游戏循环，处理屏幕更新、音乐管理和绘制。
    */
   public final void run() {
      // frameStart is refreshed only on unpaused passes; the wait loop and the fps figure both
      // measure from it.
      long frameStart = System.currentTimeMillis();

      while (!this.exitRequested) {
         Runtime.getRuntime().freeMemory();
         if (!this.paused) {
            try {
               ++frameCount;
               frameStart = System.currentTimeMillis();
               if (this.hasPendingScreen) {
                  // Keys and messages are cleared both before and after the switch, so input that
                  // arrives while images reload never reaches the new screen.
                  instance.pressedKeys = 0;
                  this.messages.removeAllElements();
                  if (this.currentScreen != null) {
                     this.currentScreen.setActive(false);
                     this.currentScreen.dispose();
                     this.currentScreen = null;
                  }

                  // The image cache is emptied and reloaded, and a garbage collection is
                  // requested, only after the old screen is disposed and before the new one is
                  // shown.
                  ImageLoader.clearCache();
                  ImageLoader.reloadAll();
                  System.gc();
                  if (this.nextScreen != null) {
                     this.currentScreen = this.nextScreen;
                     // The new screen gets setSize, show, layout and setActive in that order, so
                     // show runs with the full-screen size already set.
                     this.currentScreen.setSize(instance.screenWidth, instance.screenHeight);
                     this.currentScreen.show();
                     this.currentScreen.layout(instance.screenWidth, instance.screenHeight);
                     this.currentScreen.setActive(true);
                  }

                  // A request made while the switch ran stays pending for the next pass.
                  if (this.nextScreen == this.currentScreen) {
                     this.nextScreen = null;
                     this.hasPendingScreen = false;
                  }
                  instance.pressedKeys = 0;
                  this.messages.removeAllElements();
               } else {
                  // While the menu is visible, neither music nor screen logic advances, but the
                  // frame is still repainted to draw the menu.
                  if (!this.menuVisible) {
                     try {
                        if (this.volume > 0) {
                           if (this.currentTrack != this.requestedTrack) {
                              if (this.musicPlayer != null) {
                                 this.musicPlayer.deallocate();
                                 this.musicPlayer.stop();
                                 this.musicPlayer.close();
                                 this.musicPlayer = null;
                              }

                              if (this.requestedTrack >= 0) {
                                 // Builds a looping MIDI player (loop count -1 repeats forever)
                                 // from the track's resource, prepares it, applies the saved
                                 // volume, then starts it.
                                 this.musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream(this.trackNames[this.requestedTrack]), "audio/midi");
                                 this.musicPlayer.setLoopCount(-1);
                                 this.musicPlayer.realize();
                                 this.musicPlayer.prefetch();
                                 VolumeControl control = (VolumeControl)instance.musicPlayer.getControl("VolumeControl");
                                 control.setLevel(this.volume);
                                 this.musicPlayer.start();
                              }

                              // Updated even when the request is -1, so requesting -1 closes the
                              // player and stays silent. If player creation throws, this line is
                              // skipped and the change is retried on the next frame.
                              this.currentTrack = this.requestedTrack;
                           } else if (this.currentTrack >= 0 && this.musicPlayer == null) {
                              this.musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream(this.trackNames[this.currentTrack]), "audio/midi");
                              this.musicPlayer.setLoopCount(-1);
                              this.musicPlayer.realize();
                              this.musicPlayer.prefetch();
                              VolumeControl control = (VolumeControl)instance.musicPlayer.getControl("VolumeControl");
                              control.setLevel(this.volume);
                              this.musicPlayer.start();
                           }
                        } else if (this.musicPlayer != null) {
                           this.musicPlayer.deallocate();
                           this.musicPlayer.stop();
                           this.musicPlayer.close();
                           this.musicPlayer = null;
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                     if (this.currentScreen != null) {
                        this.currentScreen.update();
                     }
                  }
               }

               // serviceRepaints blocks until paint finishes, so drawing never overlaps the next
               // update.
               this.canvas.repaint();
               this.canvas.serviceRepaints();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // Yields and sleeps in 1 ms steps until frameInterval has passed since frameStart. For
         // example, a 20 ms frame waits about 40 ms more.
         while (System.currentTimeMillis() - frameStart < (long)frameInterval) {
            Thread.yield();

            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         // Integer division, so a frame of exactly 60 ms gives 1000 / 60 = 16.
         fps = 1000L / (System.currentTimeMillis() - frameStart);
         Runtime.getRuntime().freeMemory();
      }

      // Reached only after requestExit; the MIDlet is destroyed and then reports its own
      // destruction.
      this.midlet.destroyApp(true);
      this.midlet.notifyDestroyed();
   }
}
