// Stand-in for the game server's API (org.bukkit.inventory.meta.ItemMeta): display name and lore of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class ItemMeta implements Cloneable, ConfigurationSerializable {
	private String displayName;
	private List<String> lore;

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<>(lore);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		ItemMeta o = (ItemMeta) obj;
		return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		if (displayName != null) {
			data.put("display-name", displayName);
		}
		if (lore != null) {
			data.put("lore", new ArrayList<>(lore));
		}
		return data;
	}

	protected void fill(Map<String, Object> args) {
		displayName = args.get("display-name") == null ? null : args.get("display-name").toString();
		lore = args.get("lore") instanceof List ? new ArrayList<>(((List<?>) args.get("lore")).stream().map(String::valueOf).toList()) : null;
	}

	public static ItemMeta deserialize(Map<String, Object> args) {
		ItemMeta meta = new ItemMeta();
		meta.fill(args);
		return meta;
	}
}
