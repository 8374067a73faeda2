/*
 * Row widget for an item that caches the item's requirement text and whether the player can equip
 * it, then paints that text in white or red.
 */
package unnamed;

/**
 * 显示物品需求文字的栏
 */
public final class RequirementPanel extends ItemHolder
{
    private String text;
    private boolean highlighted;
    
    public RequirementPanel(final Item item)
    {
        super(item);
    }
    
    public final int getRowHeight()
    {
        // Two pixels of margin above and below, matching the y of 2 used in paint.
        return Graphics2.getFont().getHeight() + 4;
    }
    
    @Override
    public final void setItem(final Item item)
    {
        super.setItem(item);
        this.text = item.getRequirementText();
        // Cached at setItem time, so a later change to the player's equipability shows only after
        // setItem is called again.
        this.highlighted = SaveManager.getPlayer().canEquip(item);
    }
    
    @Override
    public final void paint(final Graphics2 graphics2)
    {
        if (highlighted)
        {
            // 满足要求时白色显示
        	graphics2.setColor(16777215);
        }
        else
        {
            // 不满足要求时红色显示
        	graphics2.setColor(14680064);
        }
        graphics2.drawString(text, 0, 2, 20);
    }
}
