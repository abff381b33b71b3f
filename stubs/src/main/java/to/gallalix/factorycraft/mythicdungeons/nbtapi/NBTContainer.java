// Stand-in for the compound of the Item-NBT-API library (relocated by MythicDungeons): named values (strings, typed
// numbers, lists, compounds), written as SNBT text ({id:"minecraft:stone",Count:1b}) and read back from it.
package to.gallalix.factorycraft.mythicdungeons.nbtapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import to.gallalix.factorycraft.mythicdungeons.nbtapi.iface.ReadWriteNBT;

public class NBTContainer implements ReadWriteNBT {
	private final Map<String, Object> tags = new LinkedHashMap<>();

	public NBTContainer() {
	}

	/** Reads SNBT text; IllegalArgumentException when it is no compound. */
	public NBTContainer(String snbt) {
		Reader r = new Reader(snbt);
		Object value = r.value();
		r.skip();
		if (!(value instanceof NBTContainer) || r.pos != snbt.length()) {
			throw new IllegalArgumentException("Not an NBT compound: " + snbt);
		}
		tags.putAll(((NBTContainer) value).tags);
	}

	@Override
	public boolean hasTag(String key) {
		return tags.containsKey(key);
	}

	@Override
	public Set<String> getKeys() {
		return Set.copyOf(tags.keySet());
	}

	@Override
	public String getString(String key) {
		Object v = tags.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	@Override
	public Integer getInteger(String key) {
		Object v = tags.get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	@Override
	public NBTContainer getCompound(String key) {
		Object v = tags.get(key);
		return v instanceof NBTContainer ? (NBTContainer) v : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> getList(String key) {
		Object v = tags.get(key);
		return v instanceof List ? new ArrayList<>((List<Object>) v) : new ArrayList<>();
	}

	@Override
	public void setString(String key, String value) {
		tags.put(key, value);
	}

	@Override
	public void setInteger(String key, Integer value) {
		tags.put(key, value);
	}

	@Override
	public void setByte(String key, Byte value) {
		tags.put(key, value);
	}

	@Override
	public void setList(String key, List<Object> values) {
		tags.put(key, new ArrayList<>(values));
	}

	@Override
	public NBTContainer getOrCreateCompound(String key) {
		if (!(tags.get(key) instanceof NBTContainer)) {
			tags.put(key, new NBTContainer());
		}
		return (NBTContainer) tags.get(key);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		write(this, s);
		return s.toString();
	}

	private static void write(Object v, StringBuilder s) {
		if (v instanceof NBTContainer) {
			s.append('{');
			String sep = "";
			for (Map.Entry<String, Object> e : ((NBTContainer) v).tags.entrySet()) {
				s.append(sep).append(e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : quote(e.getKey())).append(':');
				write(e.getValue(), s);
				sep = ",";
			}
			s.append('}');
		} else if (v instanceof List) {
			s.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				s.append(sep);
				write(o, s);
				sep = ",";
			}
			s.append(']');
		} else if (v instanceof Byte) {
			s.append(v).append('b');
		} else if (v instanceof Short) {
			s.append(v).append('s');
		} else if (v instanceof Long) {
			s.append(v).append('L');
		} else if (v instanceof Float) {
			s.append(v).append('f');
		} else if (v instanceof Double) {
			s.append(v).append('d');
		} else if (v instanceof Integer) {
			s.append(v);
		} else {
			s.append(quote(String.valueOf(v)));
		}
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	/** SNBT: {k:v,...}, [v,...] (a [B;/[I;/[L; array as a list), "text" or 'text', numbers with b s L f d suffixes, bare words. */
	private static final class Reader {
		private final String text;
		private int pos;

		Reader(String text) {
			this.text = text;
		}

		void skip() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		char peek() {
			skip();
			if (pos >= text.length()) {
				throw new IllegalArgumentException("SNBT ends too early: " + text);
			}
			return text.charAt(pos);
		}

		void expect(char c) {
			if (peek() != c) {
				throw new IllegalArgumentException("Expected '" + c + "' at " + pos + " in " + text);
			}
			pos++;
		}

		Object value() {
			char c = peek();
			if (c == '{') {
				pos++;
				NBTContainer compound = new NBTContainer();
				while (peek() != '}') {
					String key = peek() == '"' || peek() == '\'' ? quoted() : word();
					expect(':');
					compound.tags.put(key, value());
					// A missing comma between entries is accepted here, and the same holds for
					// lists, whereas the game's SNBT parser requires ',' or the closing bracket
					// after each value.
					if (peek() == ',') {
						pos++;
					}
				}
				pos++;
				return compound;
			}
			if (c == '[') {
				pos++;
				// A [B;, [I; or [L; array is read as an ordinary list of its numbers, whereas the
				// game's parser keeps it as a byte, int or long array; toString then writes it
				// back as a plain list.
				if (text.startsWith(";", pos + 1) && "BIL".indexOf(text.charAt(pos)) >= 0) {
					pos += 2;
				}
				List<Object> list = new ArrayList<>();
				while (peek() != ']') {
					list.add(value());
					if (peek() == ',') {
						pos++;
					}
				}
				pos++;
				return list;
			}
			if (c == '"' || c == '\'') {
				return quoted();
			}
			return typed(word());
		}

		String quoted() {
			char q = text.charAt(pos++);
			StringBuilder s = new StringBuilder();
			while (pos < text.length() && text.charAt(pos) != q) {
				char c = text.charAt(pos++);
				s.append(c == '\\' && pos < text.length() ? text.charAt(pos++) : c);
			}
			expect(q);
			return s.toString();
		}

		String word() {
			skip();
			int from = pos;
			while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) {
				pos++;
			}
			if (from == pos) {
				throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' at " + pos + " in " + text);
			}
			return text.substring(from, pos);
		}

		static Object typed(String w) {
			try {
				switch (Character.toLowerCase(w.charAt(w.length() - 1))) {
				case 'b':
					return Byte.parseByte(w.substring(0, w.length() - 1));
				case 's':
					return Short.parseShort(w.substring(0, w.length() - 1));
				case 'l':
					return Long.parseLong(w.substring(0, w.length() - 1));
				case 'f':
					return Float.parseFloat(w.substring(0, w.length() - 1));
				case 'd':
					return Double.parseDouble(w.substring(0, w.length() - 1));
				default:
					return w.matches("[+-]?\\d+") ? (Object) Integer.parseInt(w) : (Object) Double.parseDouble(w);
				}
			} catch (NumberFormatException e) {
				return w.equals("true") ? (Object) (byte) 1 : w.equals("false") ? (Object) (byte) 0 : w;
			}
		}
	}
}
