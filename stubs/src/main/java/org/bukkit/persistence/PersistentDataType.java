// Stand-in for the game server's API (org.bukkit.persistence.PersistentDataType): the type of a value kept in a
// PersistentDataContainer (only STRING is used by the plug-ins).
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
	PersistentDataType<String, String> STRING = new Primitive<>(String.class);

	Class<C> getComplexType();

	final class Primitive<T> implements PersistentDataType<T, T> {
		private final Class<T> type;

		Primitive(Class<T> type) {
			this.type = type;
		}

		@Override
		public Class<T> getComplexType() {
			return type;
		}
	}
}
