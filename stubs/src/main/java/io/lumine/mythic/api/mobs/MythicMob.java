// Stand-in for a MythicMobs mob type (io.lumine.mythic.api.mobs.MythicMob): its internal name and display name.
package io.lumine.mythic.api.mobs;

import java.util.function.Supplier;

public class MythicMob {
	private final String internalName;
	private final String displayName;

	public MythicMob(String internalName, String displayName) {
		this.internalName = internalName;
		this.displayName = displayName;
	}

	public String getInternalName() {
		return internalName;
	}

	/** The display name (null when the type has none), read with get(). */
	public Supplier<String> getDisplayName() {
		return displayName == null ? null : () -> displayName;
	}
}
