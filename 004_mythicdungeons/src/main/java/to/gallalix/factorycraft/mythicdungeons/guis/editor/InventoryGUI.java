package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.guis.Slot;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;

/*
 * An editor menu over a map of items (each use shows the entries and adds those clicked in the player's own
 * inventory); Return (slot 45) hands the map to the consumer
 */
public class InventoryGUI<K, V> extends EditorGUI {
    protected Map<K, V> map;
    private Consumer<Map<K, V>> consumer;

    public InventoryGUI(Player player, Map<K, V> map, String title) {
        super(player, 54, title);
        this.map = map;
    }

    public InventoryGUI<K, V> consumer(Consumer<Map<K, V>> consumer) {
        this.consumer = consumer;
        return this;
    }

    @Override
    public void setContents() {
        setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
            @Override
            public void onLeftClick() {
                if (consumer != null) {
                    consumer.accept(map);
                }
            }
        });
    }
}
