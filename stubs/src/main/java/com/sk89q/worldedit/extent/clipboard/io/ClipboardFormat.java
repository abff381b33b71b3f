// Stand-in for WorldEdit's ClipboardFormat (com.sk89q.worldedit.extent.clipboard.io): the stand-in's one schematic format,
// plain text: the header line "standin-schematic", then "min X Y Z", "max X Y Z", "origin X Y Z" and "block X Y Z MATERIAL" lines.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.InputStream;

public enum ClipboardFormat {
	STANDIN("standin-schematic");

	private final String header;

	ClipboardFormat(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}

	public ClipboardReader getReader(InputStream in) {
		return new ClipboardReader(in);
	}
}
