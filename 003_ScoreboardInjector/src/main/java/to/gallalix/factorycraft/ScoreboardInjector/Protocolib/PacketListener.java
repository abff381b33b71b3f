/*
 * Watches outgoing chat packets through ProtocolLib and, when a message contains every configured
 * string of a detector, gives the receiving player a new sidebar scoreboard built from that
 * detector's settings. The message is turned into legacy text with & color codes to compare with
 * the config's strings, and scoreboard work is scheduled onto the server thread.
 */
package to.gallalix.factorycraft.ScoreboardInjector.Protocolib;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

import to.gallalix.factorycraft.ScoreboardInjector.Main;
import to.gallalix.factorycraft.ScoreboardInjector.Utils.Utils;

public class PacketListener {
	public static void enableListener(){
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.getInstance(), 
			PacketType.Play.Server.CHAT) {
		@Override
		public void onPacketSending(PacketEvent event) {
			PacketContainer packet = event.getPacket();
			Player player = event.getPlayer();
			// Get Chat
			// A message sent through the component API holds its text in the BaseComponent[] field
			WrappedChatComponent chat = packet.getChatComponents().read(0);
			String jsonText = chat != null ? chat.getJson() : ComponentSerializer.toString(packet.getSpecificModifier(BaseComponent[].class).read(0));
			String message = BaseComponent.toLegacyText(ComponentSerializer.parse(jsonText));
			// Example: "§aShop opened" becomes "&aShop opened", matching detector strings written
			// with & codes.
			message = message.replaceAll("§", "&");
			for (String detector:Utils.getDetectorList()) {
				// Counts how many of this detector's strings appear; a string listed twice counts
				// twice.
				int count = 0;
				for (String detectorText:Utils.getDetectorText(detector)) {
					if (message.contains(detectorText)) {
						count = count + 1;
					}
					// All detector texts were found in the message
					if (count == Utils.getDetectorText(detector).size()) {
						if (Utils.isScoreboardTextChangeEnabled(detector)) {
				            // Scoreboard Text Change, on the main thread: packets may be sent from another thread
				            Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
				            ScoreboardManager manager = Bukkit.getScoreboardManager();
				            Scoreboard board = manager.getNewScoreboard();
				            Objective objective = board.registerNewObjective("board", "dummy");
				            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
				            String title = Utils.getScoreboardTextChangeTitle(detector);
				            objective.setDisplayName(title);
				            // Scoreboard Content
				            for (String line:Utils.getScoreboardTextChangeText(detector)) {
				            	// Each line is "score text", split at the first space: "3 Coins:
				            	// 5" gives score 3 beside the entry "Coins: 5".
				            	String[] splitLine = line.split(" ", 2);
				            	Score score = objective.getScore(splitLine[1]);
				            	score.setScore(Integer.valueOf(splitLine[0]));
				            }
				            // Replaces the player's current scoreboard, so each match rebuilds it
				            // from scratch.
				            player.setScoreboard(board);
				            });
						}
					}
				}
			}

		}
	});
  }
    
}
