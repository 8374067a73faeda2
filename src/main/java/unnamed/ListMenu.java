/*
 * Modal vertical menu whose entries are ids into StringTables.menuLabels. Paint centres the
 * entries as 80 by 18 boxes and highlights the selected one only in state 1. Keys are handled only
 * in state 1: up and down wrap, and confirm passes the selected id to the parent menu's
 * onItemSelected, or to this menu's own when there is no parent. Pointer input is refused in state
 * 2.
 */
package unnamed;

import game.soullight.StringTables;

/**
 * 列表菜单
 */

public class ListMenu extends Container
{
    /**
     * Menu-label ids, one per row; when it is null, paint draws nothing.
     */
    private short[] items;
    private int selected;
    /**
     * Row spacing, matching the 18-pixel box height.
     */
    private int itemHeight;


    public ListMenu(Container container, short[] arr)
    {
        super(container);
        this.items = arr;
        this.itemHeight = 18;
        selected = 0;
    }


    /**
     * 绘制子项
     * @param g 图形上下文
     */
    protected void paintForeground(Graphics2 g)
    {
        // States 0, 1, 2, 3 and 5 paint the list; any other state draws nothing.
        switch (this.getState())
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                if (items != null)
                {
                    int itemY;
                    //绘制所有按钮,选中项使用不同颜色
                    int listHeight = items.length * itemHeight;
                    int centerX = getWidth() >> 1;
                    // The list is centred vertically; for example, 3 items in a height of 100 give
                    // 54 pixels of list, and the first row centre is at y 23.
                    itemY = (getHeight3() - listHeight) >> 1;

                    for (int i = 0; i < items.length; i++)
                    {
                        //选中项且处于显示状态
                        if (i == selected && getState() == 1)
                        {
                            //选中绘制
                            g.setColor(colors[0][1]);
                            g.fillRect(centerX - 40, itemY - 9, 80, 18);
                            g.setColor(colors[0][0]);
                            g.drawRect(centerX - 40, itemY - 9, 80, 18);
                        }
                        else
                        {
                            //非选中绘制
                            g.setColor(colors[1][1]);
                            g.fillRect(centerX - 40, itemY - 9, 80, 18);
                            g.setColor(colors[1][0]);
                            g.drawRect(centerX - 40, itemY - 9, 80, 18);
                        }
                        //显示文字子项
                        UiRenderer.drawShadowTextGray(g, StringTables.menuLabels[items[i]], centerX, itemY, 3);
                        itemY += itemHeight;
                    }
                }
                break;
        }
    }


    /**
     * Index 0 holds the selected colours and index 1 the normal ones, each as {border, fill}.
     */
    private final static int[][] colors = new int[][]{{0x614837, 0x813622}, {0x524A45, 0x807064}};

    protected final boolean canClose()
    {
        return true;
    }

    protected final void onOpen()
    {
    }

    /**
     * Returns true, reporting the menu as modal; the other hooks here either return true or do
     * nothing.
     */
    protected final boolean isModal()
    {
        return true;
    }

    protected final void onClose()
    {
    }

    protected final boolean canBack()
    {
        return true;
    }

    protected final boolean canConfirm()
    {
        return true;
    }

    protected final void onShow()
    {
    }

    protected final void onHide()
    {
    }

    /**
     * 按键处理
     * @param type 类型
     * @param code 代码
     * @return 成功标志
     */
    protected final boolean onKey(int type, int code)
    {
        if (getState() == 1) //在显示状态
        {
            switch (type)
            {
                case 0:
                    switch (code)
                    {
                        case 1: //向上移
                        case 2048:
                            if (this.selected > 0) //未到顶部
                            {
                                selected--;
                            }
                            else //跳到最后子项
                            {
                                // Up from the first row wraps to the last; down from the last row
                                // wraps to the first.
                                selected = items.length - 1;
                            }
                            return true;
                        case 2: //向下移
                        case 131072:
                            if (selected < items.length - 1) //未到底部
                            {
                                selected++;
                            }
                            else //跳到第一项
                            {
                                selected = 0;
                            }
                            return true;
                        case 16: //选择
                        case 32:
                        case 16384:
                            // A parent menu, when present, receives the selection instead of this
                            // menu.
                            if (this.getParentMenu() != null)
                            {
                                getParentMenu().onItemSelected(this, items[selected]);
                            }
                            else
                            {
                                onItemSelected(this, items[selected]);
                            }
                            return true;
                    }
                    break;
            }
        }
        // Keys not handled here, and all keys outside state 1, go to the superclass.
        return super.onKey(type, code);
    }

    protected final boolean onPointer(int state, int arg1)
    {
        // In state 2, pointer events are consumed as false without reaching the superclass.
        if (getState() == 2)
        {
            return false;
        }
        return super.onPointer(state, arg1);
    }
}
