/*
 * Reads chat messages and purchase-GUI labels from the plugin's config under LootBox paths, and
 * turns '&' colour codes into Minecraft formatting codes before returning them. Every getter reads
 * the config at call time, so only the plugin reference is kept between calls.
 */
package to.gallalix.factorycraft.LootBox.Utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;

public class LangUtils {
	/**
	 * This is read once, when the class is first initialized, so the class must not be used before
	 * Main.getInstance returns the plugin; every getter goes through this reference.
	 */
	static Plugin plugin = Main.getInstance();
	
	/**
	 * Each call looks the key up again. For example, "&aLoot" becomes the section sign followed by
	 * "aLoot", which clients show as green "Loot". A missing key makes getString return null, and
	 * the translation call fails on that null.
	 */
	public static String getPrefix(){
	    String prefix = plugin.getConfig().getString("LootBox.Prefix");
	    prefix = ChatColor.translateAlternateColorCodes('&', prefix);
	    return prefix;
	}
	
	public static String getBoxPlacement(){
	    String msg = plugin.getConfig().getString("LootBox.Box_Placement");
	    msg = ChatColor.translateAlternateColorCodes('&', msg);
	    return msg;
	}
	
	public static String getNotPlacer(){
	    String msg = plugin.getConfig().getString("LootBox.Not_Placer");
	    msg = ChatColor.translateAlternateColorCodes('&', msg);
	    return msg;
	}
	
	/**
	 * The title and button-name getters below all read one string under the PurchaseGUI section
	 * and translate it the same way as the prefix.
	 */
	public static String getTitle(){
	    String title = plugin.getConfig().getString("LootBox.PurchaseGUI.Title");
	    title = ChatColor.translateAlternateColorCodes('&', title);
	    return title;
	}
	
	/**
	 * Each line is translated in place by its index, and that same list is returned. A missing key
	 * gives an empty list, which comes back unchanged.
	 */
	public static List<String> getLore(){
	    List<String> loreList = plugin.getConfig().getStringList("LootBox.PurchaseGUI.Lore");
	    for(int i=0; i<loreList.size(); i+=1){
	        String lore = loreList.get(i);
	        lore = ChatColor.translateAlternateColorCodes('&', lore);
	        loreList.set(i, lore);
	    }
	    return loreList;
	}
	
	public static String getPrevPage(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.PrevPage");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getCurrPage(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.CurrPage");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getNextPage(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.NextPage");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getReturn(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.Return");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getExit(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.Exit");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getConfirmTitle(){
	    String title = plugin.getConfig().getString("LootBox.PurchaseGUI.ConfirmTitle");
	    title = ChatColor.translateAlternateColorCodes('&', title);
	    return title;
	}
	
	public static String getConfirmPreview(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.ConfirmPreview");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getConfirm(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.Confirm");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}
	
	public static String getCancel(){
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.Cancel");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}

	public static String getPreviewTitle() {
	    String name = plugin.getConfig().getString("LootBox.PurchaseGUI.PreviewTitle");
	    name = ChatColor.translateAlternateColorCodes('&', name);
	    return name;
	}

	/**
	 * This translates each line the same way as getLore, but reads the preview lore key.
	 */
	public static List<String> getPreviewLore() {
	    List<String> loreList = plugin.getConfig().getStringList("LootBox.PurchaseGUI.PreviewLore");
	    for(int i=0; i<loreList.size(); i+=1){
	        String lore = loreList.get(i);
	        lore = ChatColor.translateAlternateColorCodes('&', lore);
	        loreList.set(i, lore);
	    }
	    return loreList;
	}
}
