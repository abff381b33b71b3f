package to.gallalix.factorycraft.mythicdungeons.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Utils {
    /*
     * Every file under a directory (and its sub-directories) whose name ends with the suffix
     */
    public static List<File> getAllFiles(String directory, String suffix) {
        return getAllFiles(directory, suffix, true);
    }

    public static List<File> getAllFiles(String directory, String suffix, boolean recursive) {
        List<File> files = new ArrayList<>();
        File[] list = new File(directory).listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isDirectory()) {
                    if (recursive) {
                        files.addAll(getAllFiles(f.getPath(), suffix, true));
                    }
                } else if (f.getName().endsWith(suffix)) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    /*
     * A time in milliseconds as mm:ss (hh:mm:ss from an hour on)
     */
    public static String getTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /*
     * Whether a location lies in the box between two corners (inclusive, any order)
     */
    public static boolean inRegion(Location loc, Location min, Location max) {
        return loc.getWorld() != null && loc.getWorld().equals(min.getWorld())
                && loc.getX() >= Math.min(min.getX(), max.getX()) && loc.getX() <= Math.max(min.getX(), max.getX())
                && loc.getY() >= Math.min(min.getY(), max.getY()) && loc.getY() <= Math.max(min.getY(), max.getY())
                && loc.getZ() >= Math.min(min.getZ(), max.getZ()) && loc.getZ() <= Math.max(min.getZ(), max.getZ());
    }
}
