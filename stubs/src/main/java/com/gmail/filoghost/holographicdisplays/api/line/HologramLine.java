// Stand-in for HolographicDisplays' API (com.gmail.filoghost.holographicdisplays.api.line.HologramLine): one text
// line of a hologram.
package com.gmail.filoghost.holographicdisplays.api.line;

public class HologramLine {
	private final String text;

	public HologramLine(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "TextLine [text=" + text + "]";
	}
}
