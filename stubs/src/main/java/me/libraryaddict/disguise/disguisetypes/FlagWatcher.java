// Stand-in for LibsDisguises' API (me.libraryaddict.disguise.disguisetypes.FlagWatcher): how a disguise looks.
package me.libraryaddict.disguise.disguisetypes;

public class FlagWatcher {
	private boolean invisible;

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}
}
