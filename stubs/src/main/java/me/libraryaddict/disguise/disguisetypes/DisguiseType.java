// Stand-in for LibsDisguises' API (me.libraryaddict.disguise.disguisetypes.DisguiseType): the kinds of disguise.
package me.libraryaddict.disguise.disguisetypes;

public enum DisguiseType {
	ZOMBIE
}
