/*
 * Opens a sign editor on a player's client to collect four lines of text, then passes them to a
 * callback. line and consumer configure the instance. show places a sign that only the player
 * sees, sends its text and the open-editor packet through ProtocolLib, and registers a packet
 * listener. When that player submits the sign, the listener restores the real block, removes
 * itself and runs the callback on the main server thread.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.inputs;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedRegistrable;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;
import com.comphenix.protocol.wrappers.nbt.NbtList;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;

public class SignGUI {

    MythicDungeons plugin = MythicDungeons.inst();
    /**
     * Four sign lines, created on first use as empty strings; the index given to line must be 0 to
     * 3, or the array access throws.
     */
    String[] display;
    Location loc;
    Block block;
    Consumer<String[]> consumer;
    PacketListener listener;

    public SignGUI line(int line, String text) {
        if (display == null) {
            display = new String[]{"", "", "", ""};
        }
        display[line] = ChatColor.translateAlternateColorCodes('&', text);
        return this;
    }

    public SignGUI consumer(Consumer<String[]> consumer) {
        this.consumer = consumer;
        return this;
    }

    public void show(Player player) {
        // Removes a listener left by an earlier show on this instance, so a second call doesn't
        // leave two listeners answering the same submission.
        if (listener != null) unregisterListener();
        if (display == null) {
            display = new String[]{"", "", "", ""};
        }
        loc = player.getLocation();
        // The fake sign goes four blocks below the player's block Y; for a player standing at y
        // 64.7 the sign sits at block y 60.
        loc.setY(loc.clone().getBlockY() - 4);
        block = loc.getBlock();
        // Only this player's client sees the sign; the block in the server world is not changed.
        player.sendBlockChange(loc, Material.OAK_SIGN.createBlockData());

        PacketContainer openSignPacket = MythicDungeons.protocolManager.createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        openSignPacket.getBlockPositionModifier().write(0, position);

        PacketContainer tileEntityPacket = MythicDungeons.protocolManager.createPacket(PacketType.Play.Server.TILE_ENTITY_DATA);
        try {
            // Current sign format: front and back each hold a messages list with one JSON text
            // component per display line, and both sides get the same lines.
            NbtCompound root = NbtFactory.ofCompound("null");
            NbtCompound frontText = NbtFactory.ofCompound("front_text");
            NbtCompound backText = NbtFactory.ofCompound("back_text");
            NbtList backMessages = NbtFactory.ofList("messages");
            NbtList frontMessages = NbtFactory.ofList("messages");
            for (String line : display) {
                String lineJson = String.format("{\"text\":\"%s\"}", line);
                backMessages.add(lineJson);
                frontMessages.add(lineJson);
            }

            backText.put("messages", backMessages);
            frontText.put("messages", frontMessages);

            root.put("back_text", backText);
            root.put("front_text", frontText);

            tileEntityPacket.getBlockEntityTypeModifier().write(0, WrappedRegistrable.blockEntityType("sign"));
            tileEntityPacket.getNbtModifier().write(0, root);
        } catch (Exception e) {
            MythicLogger.debug(1, "Cannot use new Sign GUI method, fallback to old one.");
            try {
                NbtCompound root = NbtFactory.ofCompound("null");
                root.put("Text1", "{\"text\":\"" + display[0] + "\"}");
                root.put("Text2", "{\"text\":\"" + display[1] + "\"}");
                root.put("Text3", "{\"text\":\"" + display[2] + "\"}");
                root.put("Text4", "{\"text\":\"" + display[3] + "\"}");
                root.put("id", "minecraft:sign");
                root.put("x", loc.getBlockX());
                root.put("y", loc.getBlockY());
                root.put("z", loc.getBlockZ());

                try {
                    tileEntityPacket.getIntegers().write(0, 9);
                } catch (Exception e1) {
                    MythicLogger.debug(1, "Cannot write integer to TileEntityData. Using reflection.");
                    // When the integer field cannot be written, the block entity type is read by
                    // reflection from a static field of the server's TileEntityTypes class and
                    // written as the packet's second field.
                    Class<?> te = Class.forName("net.minecraft.world.level.block.entity.TileEntityTypes");
                    Field f = te.getDeclaredField("h");
                    tileEntityPacket.getModifier().write(1, f.get(te));
                }

                tileEntityPacket.getNbtModifier().write(0, root);
            } catch (Exception ignored) {
                MythicLogger.debug(1, "Cannot write TileEntityTypes to TileEntityData. Signs will be empty but input will still be detected.");
            }
        }
        tileEntityPacket.getBlockPositionModifier().write(0, position);

        try {
            MythicDungeons.protocolManager.sendServerPacket(player, tileEntityPacket);
            MythicDungeons.protocolManager.sendServerPacket(player, openSignPacket);
        } catch (Exception e) {
            e.printStackTrace();
            MythicLogger.error("Cannot send SignGUI packet to player.");
        }

        MythicDungeons.protocolManager.addPacketListener(listener = new PacketAdapter(plugin, PacketType.Play.Client.UPDATE_SIGN) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                // Only the player this sign was shown to answers it
                if (!event.getPlayer().equals(player)) {
                    return;
                }
                PacketContainer packet = event.getPacket();
                final Player player = event.getPlayer();
                final String[] lines = packet.getStringArrays().read(0);

                // Resends the saved real block so the fake sign disappears from the client.
                player.sendBlockChange(loc, block.getBlockData());

                // Unregistering before the callback means a later sign edit from this player is
                // not passed to this consumer again.
                unregisterListener();

                // ProtocolLib may call this outside the main thread, so the callback is scheduled
                // as a server task where Bukkit API calls are allowed.
                Bukkit.getScheduler().runTask(plugin, () -> consumer.accept(lines));
            }
        });
    }

    public void unregisterListener() {
        MythicDungeons.protocolManager.removePacketListener(listener);
    }

}
