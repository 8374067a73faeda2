/*
 * Shows a paid-feature offer chosen by an index into parallel static tables, which must keep the
 * same length and order. The first press of key 32 builds a billing request shaped by
 * SmsBilling.getMode() and hands its title and message to a ChoiceListener thread. The purchasing
 * flag then switches painting to an animated waiting text. The public showFailure and
 * applyPurchase methods switch to the result view, and applyPurchase also grants the feature, runs
 * the onPurchaseDone hook and saves. Music stays off while the dialog is open.
 */
package unnamed;

// Paid feature dialog: shows the offer text, sends the billing SMS on "购买" and applies the bought feature to the save.
public class ShopItemDialog extends Dialog {
   /**
    * These tables are indexed by itemIndex, so a new slot needs an entry in every one of them.
    */
   private static final String[] optionTitles = new String[]{
      "开启等级上限",                  // slot 0
      "开启三倍经验金钱",              // slot 1
      "连升三级",                      // slot 2
      "购买龙王的礼物",                // slot 3
      "购买觉醒之石",                  // slot 4
      "原地复活",                      // slot 5
      "神圣强化",                      // slot 6
      "金钱礼包",                      // slot 7
      "正版激活",                      // slot 8
      "开启双倍掉宝"                   // slot 9
   };
   private static String[] optionDescriptions = new String[]{
      "开启等级上限后，你的所有角色等级上限提高到99级。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "开启三倍经验金钱，你的所有角色将获得三倍经验增长和三倍金钱获取。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "购买此特殊功能后,你的现有角色立刻升三级，并获得50000金币和三个白银宝箱花费2元(不包含通信费)|r|cff0000 注意！请确认您的道具背包里有足够的空格，否则将无法获道具|",
      "购买此特殊道具,你可以拥有真正属于自己的飞龙坐骑，和一张王者之证，使用王者之证后你可以转职成英雄职业，使人物力量，敏捷等属性突破99点上限，英雄职业不受装备限制（如英雄王可自由选择装备大剑或剑盾），并可以学习全部技能。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "购买此特殊道具,你可以重置你的所有属性点和技能点，并额外获得30点属性点和5点技能点。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "你已经死亡，购买此特殊道具，你可以原地满状态复活并补满血瓶和蓝瓶，同时让你连升2级。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "购买此特殊道具,让你可以将选中装备直接强化到10及，增加5次打磨次数，并且提升武器的品质，卡片插槽数为3个。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "购买金钱礼包，你将获得100000金币和三个英雄宝箱。只需信息费2元，需发送1条短信，2元/条(不含通信费)|r|cff0000 注意！请确认您的道具背包里有足够的空格，否则将无法获道具|",
      "试玩关卡已结束，如需继续游戏请购买全部关卡。购买后为你的所有角色开启全部关卡。只需信息费2元，需发送1条短信，2元/条(不含通信费)",
      "开启双倍掉宝后,全部角色获得稀有物品的几率提升至两倍，只需信息费2元，需发送1条短信，2元/条(不含通信费)"
   };
   /**
    * Used only in billing mode 1, where the request code is this count plus one. For example, slot
    * 7 sends 5 and slot 8 sends 1.
    */
   private static final int[] optionCounts = new int[]{
      3,  // slot 0
      1,  // slot 1
      1,  // slot 2
      2,  // slot 3
      2,  // slot 4
      2,  // slot 5
      2,  // slot 6
      4,  // slot 7
      0,  // slot 8
      1   // slot 9
   };
   /**
    * In mode 0 the payload includes column A and then column B for the slot.
    */
   private static final String[] optionCodesA = new String[]{
      "11","15","15","17","17","02","03","06","01","17"
   };
   private static final String[] optionCodesB = new String[]{
      "09","02","04","08","07","05","06","10","01","03"
   };
   private static final String[] resultMessages = new String[]{
      "开启特殊技能成功",
      "开启快速升级成功",
      "开启快速升级成功",
      "购买特殊道具成功",
      "购买特殊道具成功",
      "购买特殊道具成功",
      "购买特殊道具成功",
      "购买金钱礼包成功",
      "正版激活成功",
      "开启双倍掉宝成功"
   };
   /**
    * Set on the first buy press and never cleared here. Afterwards further buy and cancel presses
    * are ignored.
    */
   private boolean purchasing;
   /**
    * Switches paint to the result lines and lets keys 16, 32 or 16384 close the dialog.
    */
   private boolean showingResult;
   /**
    * Advanced on every waiting paint, so the raised character moves at the repaint rate.
    */
   private int blinkTick;
   private Label messageLabel;
   /**
    * Must be 0 to 9. The constructor reads optionDescriptions with it, so a value outside that
    * range throws there.
    */
   private int itemIndex;
   /**
    * Stays null until showFailure or applyPurchase. Paint reads it only while showingResult is
    * set.
    */
   private String[] resultLines;

   static {
      String[] dots = new String[]{
         ".", "..", "..."
      };
   }

   public ShopItemDialog(Container container, int index) {
      this(container, index, "");
   }

   /**
    * The prefix goes in front of the description. The label is 20 px narrower than the screen,
    * matching the 10 px left offset used when painting it.
    */
   protected ShopItemDialog(Container container, int index, String prefix) {
      super(container);
      this.itemIndex = index;
      Label.setDefaultColor(0xFFFFFF);
      this.messageLabel = new Label(
         (prefix + optionDescriptions[index]),
         GameMain.getScreenWidth() - 20,
         GameMain.getScreenHeight() - 40
      );
      this.messageLabel.setAutoWrap(true);
      // Laid out once here, so the wrapping is fixed before the first paint.
      this.messageLabel.layout();
   }

   @Override
   protected final void onOpen() {
      super.onOpen();
      // onClose turns music back on, so the two overrides must stay paired.
      GameMain.setMusicEnabled(false);
   }

   @Override
   protected void onClose() {
      super.onClose();
      GameMain.setMusicEnabled(true);
   }

   @Override
   protected final void paintForeground(Graphics2 g) {
      if (this.showingResult) {
         int centerX = this.getWidth() >> 1;
         // Half the block height at 24 px per line. For example, 3 lines are 72 px tall, so the
         // first line starts 36 px above the middle.
         int centerY = (this.resultLines.length * 24) >> 1;
         int y = (this.getHeight3() >> 1) - centerY;
         for (int i = 0; i < this.resultLines.length; i++) {
            UiRenderer.drawShadowText(g, this.resultLines[i], centerX, y, 3);
            y += 24;
         }
         g.setColor(0xFFFFFF);
         g.drawString("确定", 4, this.getHeight3() - 4, 36);
         return;
      }
      if (this.purchasing) {
         // The character at activeIndex is drawn raised, cycling each frame
         char[] dotChars = "发送短信中".toCharArray();
         int activeIndex = (this.blinkTick++) % "发送短信中".length();
         // Centers the whole string, then advances by each character's width so the separate
         // characters line up as the string would.
         int x = (this.getWidth() - Graphics2.getFont().stringWidth("发送短信中")) >> 1;
         int y = this.getHeight3() >> 1;
         g.setColor(0xFFCC00);
         for (int i = 0; i < dotChars.length; i++) {
            if (i == activeIndex) {
               g.drawChar(dotChars[i], x, y - 4, 36);
            } else {
               g.drawChar(dotChars[i], x, y, 36);
            }
            x += Graphics2.getFont().charWidth(dotChars[i]);
         }
      } else {
         UiRenderer.drawShadowText(g, optionTitles[this.itemIndex], this.getWidth() >> 1, 10, 17);
         // This is the overridable hook, so subclasses can move the description.
         int messageTop = this.getMessageTop(g);
         this.messageLabel.paintAt(g, 10, messageTop);
         UiRenderer.drawShadowText(g, "购买", 4, this.getHeight3() - 4, 36);
         g.setColor(0xFFFFFF);
         g.drawString("取消", this.getWidth() - 4, this.getHeight3() - 4, 40);
      }
   }

   /**
    * The default puts the description below the title drawn at y = 10.
    */
   public int getMessageTop(Graphics2 g) {
      return 30;
   }

   /**
    * Runs after the feature is granted and before saveAll, so changes made here are saved too.
    */
   protected void onPurchaseDone() {
   }

   /**
    * Only keyEvent 0 is handled, and the method returns false on every path.
    */
   protected final boolean onKey(int keyEvent, int keyCode) {
      if (keyEvent == 0) {
         switch (keyCode) {
            case 32:
               if (!this.purchasing) {
                  this.purchasing = true;
                  String title = null;
                  String message = null;
                  SmsBilling payment = new SmsBilling(GameMidlet.getInstance());
                  int cmType;
                  // Any mode other than 0 or 1 leaves title and message null, and the listener is
                  // still started with them.
                  switch (cmType = SmsBilling.getMode()) {
                     case 0: {
                        String[] pushParts = SmsBilling.getServiceParts(10);
                        StringBuffer payloadBuf;
                        (payloadBuf = new StringBuffer()).append(pushParts[0]);
                        payloadBuf.append(" ");
                        payloadBuf.append("176");
                        payloadBuf.append(" ");
                        payloadBuf.append("019");
                        payloadBuf.append(" ");
                        payloadBuf.append("Z600");
                        payloadBuf.append(" ");
                        payloadBuf.append(SmsBilling.getAppId());
                        payloadBuf.append(" ");
                        payloadBuf.append(SmsBilling.getChannelId());
                        payloadBuf.append(" ");
                        payloadBuf.append(SmsBilling.getDeviceId());
                        payloadBuf.append(" ");
                        payloadBuf.append(SmsBilling.getVersion());
                        payloadBuf.append(" ");
                        payloadBuf.append(SmsBilling.getUserId());
                        payloadBuf.append(" ");
                        payloadBuf.append(optionCodesA[this.itemIndex]);
                        payloadBuf.append(" ");
                        payloadBuf.append(optionCodesB[this.itemIndex]);
                        payloadBuf.append(" ");
                        payloadBuf.append("Z600");
                        title = pushParts[1];
                        message = payloadBuf.toString();
                        break;
                     }
                     case 1: {
                        // For example, slot 0 has count 3, so buildRequest gets 4.
                        int allCode = optionCounts[this.itemIndex] + 1;
                        String[] delegateParts = payment.buildRequest(allCode,
                           Integer.parseInt("176"));
                        title = delegateParts[1];
                        message = delegateParts[0];
                        break;
                     }
                  }
                  new ChoiceListener(this, title, message).start();
                  // A fast answer may show the result before the switch below, which would close
                  // it on this same press.
                  return false;
               }
               break;
            case 64:
               // Cancel works only before a purchase starts. onCancel runs before close, so
               // subclasses see the dialog still open.
               if (!this.purchasing) {
                  this.onCancel();
                  this.close();
               }
               break;
         }
         // Key 32 reaches this switch only once purchasing is already set, when the first switch
         // breaks. So a press in the result view closes the dialog instead of buying again.
         switch (keyCode) {
            case 16:
            case 32:
            case 16384:
               if (this.showingResult) {
                  this.close();
               }
         }
         return false;
      }
      return false;
   }

   protected void onCancel() {
   }

   public final void showFailure() {
      this.showingResult = true;
      // Failure text wraps to the full screen width, and nothing is saved.
      this.resultLines = GameMath.wrapText("计费失败", Graphics2.getFont(), GameMain.getScreenWidth());
   }

   public void applyPurchase() {
      this.showingResult = true;
      // Success text wraps 16 px narrower than the failure text.
      this.resultLines = GameMath.wrapText(
         (resultMessages[this.itemIndex] + "|r祝您游戏愉快|r(游戏已自动保存)"),
         Graphics2.getFont(),
         GameMain.getScreenWidth() - 16
      );
      // Slots 5 and 6 match no case here, so for them only the text, the hook and the save take
      // effect.
      switch (this.itemIndex) {
         case 0:
            SaveManager.getProfile().unlockFeature((byte) 0);
            break;
         case 1:
            SaveManager.getProfile().unlockFeature((byte) 1);
            break;
         case 2:
            SaveManager.getPlayer().levelUpBy(3);
            SaveManager.getAttackValue(Item.createMaterial(2, 3));
            SaveManager.getPlayer().addMoney(50000);
            break;
         case 3:
            SaveManager.getPlayer().markReady();
            SaveManager.getAttackValue(Item.createMaterial(5, 1));
            break;
         case 4:
            SaveManager.getPlayer().addTraining(30, 5);
            SaveManager.getPlayer().resetBattle();
            break;
         case 7:
            SaveManager.getPlayer().addMoney(100000);
            SaveManager.getAttackValue(Item.createMaterial(4, 3));
            break;
         case 8:
            SaveManager.getProfile().unlockFeature((byte) 2);
            break;
         case 9:
            SaveManager.getProfile().unlockFeature((byte) 3);
            break;
      }
      this.onPurchaseDone();
      // Saving comes last, so both the grant above and the hook's changes are written.
      SaveManager.saveAll();
   }

   public static final void openStore() {
      // Opens slot 7 without a container.
      GameMain.getCurrentScreen().showDialog(new ShopItemDialog(null, 7));
   }

   /**
    * enhance runs on a copy made with copyFrom, so the old and new stats can be read side by side.
    */
   public static final void showEquipCompare(Item equip) {
      Item upgraded;
      (upgraded = Item.createEmpty()).copyFrom(equip);
      upgraded.enhance();
      byte currentUpgrades = equip.getLevel();
      int currentPhysAtk = equip.getPhysicalAttack();
      int currentMagAtk = equip.getMagicAttack();
      int currentPhysDef = equip.getPhysicalDefense();
      int currentMagDef = equip.getMagicDefense();
      int currentHp = equip.getHpBonus();
      int currentMp = equip.getMpBonus();
      int currentSlots = equip.getGemCount();
      short currentEnhance = equip.getStatAt(4);
      byte upgradedLevel = upgraded.getLevel();
      int upgradedPhysAtk = upgraded.getPhysicalAttack();
      int upgradedMagAtk = upgraded.getMagicAttack();
      int upgradedPhysDef = upgraded.getPhysicalDefense();
      int upgradedMagDef = upgraded.getMagicDefense();
      int upgradedHp = upgraded.getHpBonus();
      int upgradedMp = upgraded.getMpBonus();
      int upgradedSlots = upgraded.getGemCount();
      short upgradedEnhance = upgraded.getStatAt(4);
      StringBuffer detail = new StringBuffer();
      detail.append(equip.getName() + "+" + currentUpgrades);
      detail.append(" -> ");
      // The name comes from equip, and the level from the enhanced copy.
      detail.append(equip.getName() + "+" + upgradedLevel);
      detail.append("|r");
      // A stat whose current value is 0 or below is left out, even if enhancing would raise it.
      if (currentPhysAtk > 0) {
         detail.append("物理攻击: " + currentPhysAtk + " -> " + upgradedPhysAtk + "|r");
      }
      if (currentMagAtk > 0) {
         detail.append("魔法攻击: " + currentMagAtk + " -> " + upgradedMagAtk + "|r");
      }
      if (currentPhysDef > 0) {
         detail.append("物理防御: " + currentPhysDef + " -> " + upgradedPhysDef + "|r");
      }
      if (currentMagDef > 0) {
         detail.append("魔法防御: " + currentMagDef + " -> " + upgradedMagDef + "|r");
      }
      if (currentHp > 0) {
         detail.append("生命值: " + currentHp + " -> " + upgradedHp + "|r");
      }
      if (currentMp > 0) {
         detail.append("魔法值: " + currentMp + " -> " + upgradedMp + "|r");
      }
      // The polish count and the slot count are listed for every item, whatever their values.
      detail.append("|cB48CDD可打磨次数: ");
      detail.append(currentEnhance + " -> " + upgradedEnhance);
      detail.append("||r");
      detail.append("|c00D8FF卡片插槽: ");
      detail.append(currentSlots + " -> " + upgradedSlots);
      detail.append("||r");
      // Passes both the original and the enhanced copy to the confirmation screen.
      GameMain.getCurrentScreen().showDialog(new EnhanceProgressScreen(null, 6, detail, equip, upgraded));
   }
}
