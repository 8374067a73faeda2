package unnamed;

/**
 * 基础控件类，处理坐标、尺寸和交互状态。
 *
 * 支持位置、尺寸、可见性、按压状态，以及延迟计数的控件抽象。
 */
public class Widget {
    /**
     * Draw offsets are in the parent's coordinates; paint shifts by x and y so the hooks can draw
     * in widget-local coordinates.
     */
    private Widget frame;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Content size is kept apart from width and height: only setContentSize changes it, and
     * getSize reports it.
     */
    private int contentWidth;
    private int contentHeight;
    private boolean focusable;
    private boolean visible;
    private boolean pressed;
    private boolean done;
    /**
     * Frames left before update starts calling onDelayExpired. It starts at zero, so a new widget
     * fires on its first update.
     */
    private int delay;

    /** 构造默认空控件。 */
    public Widget() {
        this.frame = null;
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
        this.focusable = false;
        this.visible = false;
        this.pressed = false;
        this.done = false;
    }

    /**
     * 获取当前帧动画。
     *
     * @return 帧动画
     */
    public final Widget getFrame() {
        return this.frame;
    }

    /**
     * 设置帧动画。
     *
     * @param anim 帧动画
     */
    protected final void setFrame(Widget anim) {
        this.frame = anim;
    }

    /**
     * 获取控件 X 坐标。
     *
     * @return X
     */
    public final int getX() {
        return this.x;
    }

    /**
     * 获取控件 Y 坐标。
     *
     * @return Y
     */
    public final int getY() {
        return this.y;
    }

    /**
     * 获取控件宽度。
     *
     * @return 宽度
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * 获取控件高度。
     *
     * @return 高度
     */
    public final int getHeight3() {
        return this.height;
    }

    /**
     * 获取内容宽度。
     *
     * @return 内容宽度
     */
    public final int getContentWidth() {
        return this.contentWidth;
    }

    /**
     * 获取内容高度。
     *
     * @return 内容高度
     */
    public final int getContentHeight() {
        return this.contentHeight;
    }

    /**
     * 获取控件位置。
     *
     * @return 位置点
     */
    public final Point getPosition() {
        // Returns a new Point on each call, so changing it does not move the widget; use
        // applyPosition for that.
        return new Point(this.x, this.y);
    }

    /**
     * 获取内容尺寸。
     *
     * @return 尺寸
     */
    public final Size getSize() {
        // Reports the content size, not the bounds set through setBounds.
        return new Size(this.contentWidth, this.contentHeight);
    }

    /**
     * 设置控件边界。
     *
     * @param x 新 X
     * @param y 新 Y
     * @param w 新宽度
     * @param h 新高度
     */
    public void setBounds(int x, int y, int w, int h) {
        int oldX = this.x;
        int oldY = this.y;
        int oldW = this.width;
        int oldH = this.height;
        boolean posChanged = oldX != x || oldY != y;
        boolean sizeChanged = oldW != w || oldH != h;
        // The fields are written before the callbacks run, so a hook that reads getX or getWidth
        // sees the new bounds.
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        // Each hook fires only on a real change, and onMoved runs before onResize when both
        // change. For example, setBounds(10, 0, 5, 5) on a widget at 0, 0, 5, 5 calls only
        // onMoved(0, 0, 10, 0).
        if (posChanged) {
            onMoved(oldX, oldY, x, y);
        }
        if (sizeChanged) {
            onResize(w, h);
        }
    }

    /**
     * 设置控件位置并保持大小不变。
     *
     * @param x 新 X
     * @param y 新 Y
     */
    public final void setPosition(int x, int y) {
        setBounds(x, y, this.width, this.height);
    }

    /**
     * 设置控件宽高并保持位置不变。
     *
     * @param w 新宽度
     * @param h 新高度
     */
    public final void setSize(int w, int h) {
        setBounds(this.x, this.y, w, h);
    }

    /**
     * 设置内容尺寸（不改变控件成员尺寸）。
     *
     * @param w 新内容宽度
     * @param h 新内容高度
     */
    public final void setContentSize(int w, int h) {
        this.contentWidth = w;
        this.contentHeight = h;
    }

    /**
     * 根据点设置位置。
     *
     * @param pt 位置点
     */
    public final void applyPosition(Point pt) {
        setPosition(pt.x, pt.y);
    }

    /**
     * 相对移动控件位置（dx, dy）。
     *
     * @param dx delta x
     * @param dy delta y
     */
    public final void move(int dx, int dy) {
        // The move is relative: a widget at (10, 20) ends up at (7, 25) after move(-3, 5).
        setPosition(this.x + dx, this.y + dy);
    }

    /**
     * 控件是否可见。
     *
     * @return 是否可见
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * 控件是否被按下。
     *
     * @return 是否被按下
     */
    public final boolean isPressed() {
        return this.pressed;
    }

    /**
     * 控件是否完成工作。
     *
     * @return 是否完成
     */
    public final boolean isDone() {
        return this.done;
    }

    /**
     * 控件是否可获得焦点。
     *
     * @return 是否可聚焦
     */
    public final boolean isFocusable() {
        return this.focusable;
    }

    /**
     * 设置控件可见性。
     *
     * @param visible 是否可见
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置控件按下状态。
     *
     * @param pressed 是否按下
     */
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * 将控件标记为完成（参数不起作用，始终置为完成）。
     *
     * @param done 未使用
     */
    public final void setDone(boolean done) {
        this.done = true;
    }

    /**
     * 设置控件可聚焦性。
     *
     * @param focusable 是否可聚焦
     */
    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * 获取延迟计数器。
     *
     * @return 延迟值
     */
    public final int getDelay() {
        return this.delay;
    }

    /**
     * 设置延迟计数器。
     *
     * @param delay 延迟
     */
    public final void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * 将可见、按下、可聚焦状态全部置为 true。
     */
    protected void resetState() {
        this.visible = true;
        this.pressed = true;
        this.focusable = true;
    }

    /**
     * 控件显示时的回调。
     */
    protected void onShow() {
    }

    /**
     * 渲染控件（平移坐标系后依次绘制背景、前景、装饰）。
     *
     * @param g2 图形上下文
     */
    public void paint(Graphics2 g2) {
        if (isVisible()) {
            // The offsets are captured once, so the reverse translate matches even if a hook moves
            // the widget. An invisible widget draws nothing.
            int tx = this.x;
            int ty = this.y;
            g2.translate(tx, ty);
            paintBackground(g2);
            paintForeground(g2);
            paintDecoration(g2);
            g2.translate(-tx, -ty);
        }
    }

    /**
     * 背景绘制钩子。
     *
     * @param g2 图形上下文
     */
    protected void paintBackground(Graphics2 g2) {
    }

    /**
     * 前景绘制钩子。
     *
     * @param g2 图形上下文
     */
    protected void paintForeground(Graphics2 g2) {
    }

    /**
     * 装饰绘制钩子。
     *
     * @param g2 图形上下文
     */
    protected void paintDecoration(Graphics2 g2) {
    }

    /**
     * 驱动延迟逻辑（延迟计数）。
     */
    public void update() {
        // Each call uses up one frame. With a delay of 3, three calls count down to 0 and the
        // fourth calls onDelayExpired. It then runs on every later call until the delay is set
        // again, and a negative delay fires at once.
        if (this.delay > 0) {
            this.delay--;
            return;
        }
        onDelayExpired();
    }

    /**
     * 延迟耗尽时的回调。
     */
    protected void onDelayExpired() {
    }

    /**
     * 事件回调。
     *
     * @param type  事件码
     * @param x     X
     * @param y     Y
     * @return true 表示已处理
     */
    protected boolean onEvent(int type, int x, int y) {
        return false;
    }

    /**
     * 键事件包装。
     *
     * @param type   事件类型
     * @param keyCode 键码
     * @return true 表示已处理
     */
    protected boolean dispatchKey(int type, int keyCode) {
        return onKey(type, keyCode);
    }

    /**
     * 键事件回调。
     *
     * @param type   事件类型
     * @param keyCode 键码
     * @return true 表示已处理
     */
    protected boolean onKey(int type, int keyCode) {
        return false;
    }

    /**
     * 位置变化回调。
     *
     * @param oldX 旧 X
     * @param oldY 旧 Y
     * @param newX 新 X
     * @param newY 新 Y
     */
    protected void onMoved(int oldX, int oldY, int newX, int newY) {
    }

    /**
     * 尺寸变化回调。
     *
     * @param w 新宽度
     * @param h 新高度
     */
    protected void onResize(int w, int h) {
    }

    /**
     * 子控件位置变化后的回调（场景层据此重新排序）。
     */
    public void invalidate() {
    }
}
