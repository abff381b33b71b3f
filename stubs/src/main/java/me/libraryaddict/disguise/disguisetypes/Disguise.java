// Stand-in for LibsDisguises' API (me.libraryaddict.disguise.disguisetypes.Disguise): a disguise of some type.
package me.libraryaddict.disguise.disguisetypes;

public abstract class Disguise {
	private final DisguiseType type;
	private final FlagWatcher watcher = new FlagWatcher();

	protected Disguise(DisguiseType type) {
		this.type = type;
	}

	public DisguiseType getType() {
		return type;
	}

	public FlagWatcher getWatcher() {
		return watcher;
	}
}
