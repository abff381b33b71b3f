// Stand-in for LibsDisguises' API (me.libraryaddict.disguise.disguisetypes.MobDisguise): a disguise as a mob, adult
// or not.
package me.libraryaddict.disguise.disguisetypes;

public class MobDisguise extends Disguise {
	private final boolean adult;

	public MobDisguise(DisguiseType type, boolean adult) {
		super(type);
		this.adult = adult;
	}
}
