// Stand-in for WorldEdit's ClipboardReader (com.sk89q.worldedit.extent.clipboard.io): reads a clipboard from a schematic
// in the stand-in's text format (see ClipboardFormat); the origin is the minimum point when not given.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;

public class ClipboardReader implements Closeable {
	private final BufferedReader in;

	ClipboardReader(InputStream in) {
		this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * Reads this stub's plain-text lines, unlike WorldEdit's readers, which decode NBT schematic
	 * data.
	 */
	public Clipboard read() throws IOException {
		BlockVector3 min = null;
		BlockVector3 max = null;
		BlockVector3 origin = null;
		List<String[]> blocks = new ArrayList<>();
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "min":
					min = vector(w);
					break;
				case "max":
					max = vector(w);
					break;
				case "origin":
					origin = vector(w);
					break;
				case "block":
					blocks.add(w);
					break;
				default:
					break; // the header, comments and blank lines
				}
			} catch (RuntimeException e) {
				throw new IOException("Bad schematic line: " + line);
			}
		}
		if (min == null || max == null) {
			throw new IOException("Schematic without min and max");
		}
		Clipboard clipboard = new Clipboard(min, max, origin == null ? min : origin);
		for (String[] w : blocks) {
			clipboard.setBlock(vector(w), new BlockType("minecraft:" + Material.valueOf(w[4]).name().toLowerCase(Locale.ROOT)).getDefaultState());
		}
		return clipboard;
	}

	private static BlockVector3 vector(String[] w) {
		return BlockVector3.at(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
