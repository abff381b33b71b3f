package to.gallalix.factorycraft.mythicdungeons.guis.menu;

/*
 * The base of the players' menus
 */
public abstract class MythicGUI {
    /*
     * The slots the menus place their items in, changeable from menu.yml (an int or a list of ints)
     */
    public enum Slots {
        CONFIRM_PANE("Menus.Confirm.Slots.Pane", 0, 1, 2, 3, 4, 5, 6, 7, 8, 36, 37, 38, 39, 40, 41, 42, 43, 44),
        CONFIRM_MESSAGE("Menus.Confirm.Slots.Message", 13),
        CONFIRM_CONFIRM("Menus.Confirm.Slots.Confirm", 19, 20, 21, 28, 29, 30),
        CONFIRM_CANCEL("Menus.Confirm.Slots.Cancel", 23, 24, 25, 32, 33, 34),
        CREATE_PANE("Menus.Create.Slots.Pane", 0, 1, 2, 3, 4, 5, 6, 7, 8, 36, 37, 38, 39, 40, 41, 42, 43, 44),
        CREATE_MIN("Menus.Create.Slots.Min", 10),
        CREATE_MAX("Menus.Create.Slots.Max", 11),
        CREATE_PUBLIC("Menus.Create.Slots.Public", 13),
        CREATE_PASSWORD("Menus.Create.Slots.Password", 14),
        CREATE_PASSWORD_SET("Menus.Create.Slots.Password_Set", 23),
        CREATE_PRIVATE("Menus.Create.Slots.Private", 15),
        CREATE_ALLINVITE_OFF("Menus.Create.Slots.AllInvite_Off", 16),
        CREATE_ALLINVITE_ON("Menus.Create.Slots.AllInvite_On", 16),
        CREATE_NOTE("Menus.Create.Slots.Note", 22),
        CREATE_CANCEL("Menus.Create.Slots.Cancel", 39),
        CREATE_CREATE("Menus.Create.Slots.Create", 41);

        private final String path;
        private int[] slots;

        Slots(String path, int... slots) {
            this.path = path;
            this.slots = slots;
        }

        public String getPath() {
            return path;
        }

        public int[] getSlots() {
            return slots;
        }

        public void setSlots(int[] slots) {
            this.slots = slots;
        }

        public int getSlot() {
            return slots[0];
        }
    }
}
