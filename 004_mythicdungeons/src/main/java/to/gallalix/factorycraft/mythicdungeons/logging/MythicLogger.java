/*
 * Sends plugin messages to the server log at info, warning or severe level through the logger of
 * the instance MythicDungeons.inst() returns.
 */
package to.gallalix.factorycraft.mythicdungeons.logging;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.files.ConfigManager;

/*
 * Logs to the server console; debug messages only up to the configured debug level
 */
public class MythicLogger {
    public static void log(String message) {
        MythicDungeons.inst().getLogger().info(message);
    }

    public static void debug(int level, String message) {
        // The debug level is read from the configuration at each call. A level-2 message is logged
        // as "[Debug 2] ..." only when the configured level is 2 or more.
        if (level <= ConfigManager.getDebugLevel()) {
            MythicDungeons.inst().getLogger().info("[Debug " + level + "] " + message);
        }
    }

    public static void warn(String message) {
        MythicDungeons.inst().getLogger().warning(message);
    }

    public static void error(String message) {
        MythicDungeons.inst().getLogger().severe(message);
    }
}
