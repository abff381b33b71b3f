/*
 * Reads schematic files into WorldEdit clipboards, picking the clipboard format from the file
 * itself. The dimensions helper loads the whole clipboard just to read its size.
 */
package to.gallalix.factorycraft.mythicdungeons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.math.BlockVector3;

/*
 * Schematic files read through WorldEdit
 */
public class SchematicUtils {

    public static Clipboard getClipboardFromFile(File file) throws IOException {
        ClipboardFormat format = ClipboardFormats.findByFile(file);
        // A file of no known format becomes an IOException, so callers handle it like a read
        // error.
        if (format == null)
            throw new IOException("Unknown schematic format: " + file.getName());
        // Try-with-resources closes the reader even when reading throws.
        try (ClipboardReader reader = format.getReader(new FileInputStream(file))) {
            return reader.read();
        }
    }

    /*
     * The schematic's length (Z), width (X) and height (Y)
     */
    public static int[] getDimensions(File file) throws IOException {
        BlockVector3 size = getClipboardFromFile(file).getDimensions();
        // The order is Z, X, Y: a clipboard 10 wide (X), 5 tall (Y) and 20 long (Z) gives [20, 10,
        // 5].
        return new int[] { size.getZ(), size.getX(), size.getY() };
    }
}
