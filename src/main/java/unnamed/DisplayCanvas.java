/*
 * Passes painting, pointer events and show and hide notices straight to GameMain. Each key code is
 * turned into a single GameMain bit before presses and releases are forwarded.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 全屏画布：绘制交给 GameMain，按键换成 GameMain 的位码后转发。
 *
 * 数字键 n 为 1 << (9 + n)，0/#/* 为 1<<19、1<<20、1<<21；数字键先于游戏动作判断，因为模拟器把
 * 1/3/7/9 也映射为游戏动作。
 */
final class DisplayCanvas extends Canvas {
    private final GameMain main;

    DisplayCanvas(GameMain main) {
        this.main = main;
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        this.main.paint(g);
    }

    /**
     * Soft keys are checked first and give 32 and 64. A key that matches no case gives 0.
     */
    final int toGameKey(int keyCode) {
        if (this.main.isLeftSoftKey(keyCode)) {
            return 32;
        }
        if (this.main.isRightSoftKey(keyCode)) {
            return 64;
        }
        // The lower bound excludes KEY_NUM0, so keys 1 to 9 map to bits 10 to 18. For example,
        // KEY_NUM5 gives 1 << 14.
        if (keyCode > KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 1 << (9 + keyCode - KEY_NUM0);
        }
        switch (keyCode) {
        case KEY_NUM0:
            return 1 << 19;
        case KEY_POUND:
            return 1 << 20;
        case KEY_STAR:
            return 1 << 21;
        }
        // getGameAction throws IllegalArgumentException for an invalid key code. It is caught here
        // so such a key falls through to 0.
        try {
            switch (getGameAction(keyCode)) {
            case UP:
                return 1;
            case DOWN:
                return 2;
            case LEFT:
                return 4;
            case RIGHT:
                return 8;
            case FIRE:
                return 16;
            }
        } catch (IllegalArgumentException e) {
        }
        return 0;
    }

    protected final void keyPressed(int keyCode) {
        int key = toGameKey(keyCode);
        // A key that maps to 0 is dropped, so GameMain only receives mapped keys.
        if (key != 0) {
            this.main.onKeyPressed(key);
        }
    }

    protected final void keyReleased(int keyCode) {
        int key = toGameKey(keyCode);
        if (key != 0) {
            this.main.onKeyReleased(key);
        }
    }

    protected final void pointerPressed(int x, int y) {
        this.main.forwardPressEvent(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        this.main.forwardReleaseEvent(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        this.main.forwardDragEvent(x, y);
    }

    protected final void showNotify() {
        this.main.onShow();
    }

    protected final void hideNotify() {
        this.main.onHide();
    }
}
