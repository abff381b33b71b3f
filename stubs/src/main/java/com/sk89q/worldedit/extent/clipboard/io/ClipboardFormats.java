// Stand-in for WorldEdit's ClipboardFormats (com.sk89q.worldedit.extent.clipboard.io): finds the format of a schematic file.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ClipboardFormats {
	/** The stand-in's own text format when the file starts with its header line, else null. */
	public static ClipboardFormat findByFile(File file) {
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String first = in.readLine();
			return first != null && first.trim().equals(ClipboardFormat.STANDIN.getHeader()) ? ClipboardFormat.STANDIN : null;
		} catch (IOException e) {
			return null;
		}
	}
}
