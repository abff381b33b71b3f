package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

/*
 * Items (item strings or LootTable{id=..}) a player may not bring into the dungeon
 */
public class BlacklistItem {
    private List<String> blacklistItems;

    public BlacklistItem() {
        this(new ArrayList<>());
    }

    public BlacklistItem(List<String> blacklistItems) {
        this.blacklistItems = blacklistItems;
    }

    public List<String> getBlacklistItems() {
        return blacklistItems;
    }

    public void setBlacklistItems(List<String> blacklistItems) {
        this.blacklistItems = blacklistItems;
    }
}
