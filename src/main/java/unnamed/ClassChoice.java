/*
 * Menu of class-change choices belonging to a ClassChangePrompt. Item 2 only closes the menu.
 * Items 44 to 47 each need a matching player kind and job type; on a match the menu closes and a
 * trial dialog opens for the prompt's NPC type. On a mismatch the menu stays open and a
 * CharacterDialog shows what that choice requires. getOwner returns the prompt this menu belongs
 * to.
 */
package unnamed;

final class ClassChoice extends ListMenu {
    private final ClassChangePrompt owner;

    ClassChoice(ClassChangePrompt owner, Container parent, short[] items) {
        super(null, items);
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(Container container, short item) {
        // dialog stays null for item 2 and for any item not handled below, so nothing new is shown
        // in those cases.
        CharacterDialog dialog = null;
        boolean allowed = true;

        // Item 2 skips the check. For kind 0, item 44 needs job type 0 and item 45 needs job type
        // 1. For kind 1, item 46 needs job type 2 and item 47 needs job type 3. Any other pairing
        // of kind and item leaves allowed true.
        if (item != 2) {
            switch (SaveManager.getPlayer().getKind()) {
                case 0:
                    if (item == 44) {
                        if (SaveManager.getPlayer().getJobType() != 0) {
                            allowed = false;
                        }
                    } else if (item == 45 && SaveManager.getPlayer().getJobType() != 1) {
                        allowed = false;
                    }
                    break;
                case 1:
                    if (item == 46) {
                        if (SaveManager.getPlayer().getJobType() != 2) {
                            allowed = false;
                        }
                    } else if (item == 47 && SaveManager.getPlayer().getJobType() != 3) {
                        allowed = false;
                    }
                    break;
            }
        }

        // Each accepted entry closes the menu first, then builds its dialog. Each dialog gets this
        // menu and the type of the NPC that showed the ClassChangePrompt.
        if (allowed) {
            switch (item) {
                case 2:
                    container.close();
                    break;
                case 44:
                    container.close();
                    dialog = new PunisherKnightTrialDialog(this, null, ClassChangePrompt.getOwner(owner).getType(), "\u597d\u7684\uff0c\u65e2\u7136\u4f60\u5df2\u7ecf\u51b3\u5b9a\u6210\u4e3a\u60e9\u6212\u9a91\u58eb\uff0c\u90a3\u4e48\u4e0b\u9762\u6211\u5c06\u4f20\u9001\u4f60\u53bb|c003AE1\u5fb7\u8003\u62c9\u6d1e\u7a74|\u6765\u63a5\u53d7\u8f6c\u804c\u8bd5\u70bc\uff0c\u4f60\u7684\u4efb\u52a1\u662f\u6740\u6b7b30\u4e2a|cFF0000\u9ab7\u9ac5\u6218\u58eb|\uff0c\u9650\u5236\u65f6\u95f4\u662f|cFF0000150\u79d2|\uff0c\u795d\u4f60\u597d\u8fd0\u3002");
                    break;
                case 45:
                    container.close();
                    dialog = new HolyKnightTrialDialog(this, null, ClassChangePrompt.getOwner(owner).getType(), "\u597d\u7684\uff0c\u65e2\u7136\u4f60\u5df2\u7ecf\u51b3\u5b9a\u6210\u4e3a\u5723\u5802\u9a91\u58eb\uff0c\u90a3\u4e48\u4e0b\u9762\u6211\u5c06\u4f20\u9001\u4f60\u53bb|c003AE1\u5766\u83f2\u4e9a\u9057\u8ff9|\u6765\u63a5\u53d7\u8f6c\u804c\u8bd5\u70bc\uff0c\u4f60\u7684\u4efb\u52a1\u662f\u6740\u6b7b30\u4e2a|cFF0000\u5fb3\u8d1d\u65af\u5b88\u536b|\uff0c\u9650\u5236\u65f6\u95f4\u662f|cFF0000150\u79d2|\u795d\u4f60\u597d\u8fd0\u3002");
                    break;
                case 46:
                    container.close();
                    dialog = new ElementalMageTrialDialog(this, null, ClassChangePrompt.getOwner(owner).getType(), "\u597d\u7684\uff0c\u65e2\u7136\u4f60\u5df2\u7ecf\u51b3\u5b9a\u6210\u4e3a\u5143\u7d20\u6cd5\u5e08\uff0c\u90a3\u4e48\u4e0b\u9762\u6211\u5c06\u4f20\u9001\u4f60\u53bb|c003AE1\u6c99\u6f20|\u6765\u63a5\u53d7\u8f6c\u804c\u8bd5\u70bc\uff0c\u4f60\u7684\u4efb\u52a1\u662f\u6740\u6b7b30\u4e2a|cFF0000\u706b\u7130\u5143\u7d20|\uff0c\u9650\u5236\u65f6\u95f4\u662f|cFF0000150\u79d2|\uff0c\u795d\u4f60\u597d\u8fd0\u3002");
                    break;
                case 47:
                    container.close();
                    dialog = new ShadowMageTrialDialog(this, null, ClassChangePrompt.getOwner(owner).getType(), "\u597d\u7684\uff0c\u65e2\u7136\u4f60\u5df2\u7ecf\u51b3\u5b9a\u6210\u4e3a\u6697\u5f71\u6cd5\u5e08\uff0c\u90a3\u4e48\u4e0b\u9762\u6211\u5c06\u4f20\u9001\u4f60\u53bb|c003AE1\u96ea\u5c71|\u6765\u63a5\u53d7\u8f6c\u804c\u8bd5\u70bc\uff0c\u4f60\u7684\u4efb\u52a1\u662f\u6740\u6b7b30\u4e2a|cFF0000\u51b0\u96ea\u82b1|\uff0c\u9650\u5236\u65f6\u95f4\u662f|cFF0000150\u79d2|\uff0c\u795d\u4f60\u597d\u8fd0\u3002");
                    break;
            }

            // The dialog goes to whichever screen is current after container.close() has run.
            if (dialog != null) {
                GameMain.getCurrentScreen().showDialog(dialog);
            }
        } else {
            // allowed can only be false for items 44 to 47, so one of the cases below always
            // replaces this initial text.
            String prompt = "";
            switch (item) {
                case 44:
                    // Like the trial text, each requirement text uses the |c<hex color>...| markup
                    // to color parts of the message.
                    prompt = "\u8f6c\u804c\u4e3a|cFF0000\u60e9\u6212\u9a91\u58eb|\u9700\u8981\u88c5\u5907|cFF0000\u5927\u5251|";
                    break;
                case 45:
                    prompt = "\u8f6c\u804c\u4e3a|cFF0000\u5723\u5802\u9a91\u58eb|\u9700\u8981\u88c5\u5907|cFF0000\u5251\u76fe|";
                    break;
                case 46:
                    prompt = "\u8f6c\u804c\u4e3a|cFF0000\u5143\u7d20\u6cd5\u5e08|\u9700\u8981\u88c5\u5907|cFF0000\u6cd5\u6756|";
                    break;
                case 47:
                    prompt = "\u8f6c\u804c\u4e3a|cFF0000\u6697\u5f71\u6cd5\u5e08|\u9700\u8981\u88c5\u5907|cFF0000\u6cd5\u7403|";
                    break;
            }
            // On a denial the menu container is left open, unlike with every accepted entry.
            CharacterDialog characterDialog = new CharacterDialog(null, ClassChangePrompt.getOwner(owner).getType(), prompt);
            GameMain.getCurrentScreen().showDialog(characterDialog);
        }
    }

    /**
     * Static accessor for the ClassChangePrompt passed in at construction.
     */
    static ClassChangePrompt getOwner(ClassChoice self) {
        return self.owner;
    }
}
