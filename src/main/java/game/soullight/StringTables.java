/*
 * Fixed lookup tables of UI labels and place names held as static arrays; the array references are
 * final, but their elements can still be reassigned.
 */
package game.soullight;

public final class StringTables
{
  public static final String[] menuLabels = { "菜单", "地图", "返回", "属性", "技能", "装备", "背包", "任务", "系统", "功能", "帮助", "关于", "音乐", "图鉴", "保存", "退出", "对话", "买卖道具", "买卖装备", "锻造武器", "锻造防具", "强化装备", "锻造表", "装备仓库", "道具仓库", "道具仓库", "使用", "竞技场", "休息", "查看", "装备", "卡片", "存入", "取出", "购买", "卖出", "强化", "神圣强化", "学习技能", "设置按键", "返回地图", "整理", "插卡", "转职", "惩戒骑士", "圣堂骑士", "元素法师", "暗影法师", "打磨", "宠物", "丢弃", "音乐", "称号" };
  public static final String[] cityNames = { "主城", "赛城", "贝鲁雪山", "雪山深处", "德考拉洞穴", "艾莎冰晶洞", "非鲁沙漠", "坦菲亚遗迹", "帝王谷", "空中神殿" };
  /**
   * Ten entries, each paired with the cityNames entry at the same index.
   */
  public static final int[] cityIndexes = { 1, 6, 5, 5, 3, 4, 7, 3, 6, 8 };
}
