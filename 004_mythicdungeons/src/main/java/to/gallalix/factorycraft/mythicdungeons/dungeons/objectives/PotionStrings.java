/*
 * Converts potion effects to and from text of the form "<TYPE> <ticks> <amplifier>". parse turns
 * each string into a PotionEffect, and toStrings writes each effect back out with all three words.
 * Both methods build a new list and never change the list they are given.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/*
 * Potion effects written "<TYPE> <duration in ticks> <amplifier>" (duration 200 and amplifier 0 when left out)
 */
public final class PotionStrings {
    private PotionStrings() {
    }

    public static List<PotionEffect> parse(List<String> strings) {
        List<PotionEffect> potions = new ArrayList<>();
        for (String s : strings) {
            // Trimming first and then splitting on runs of whitespace makes " SPEED  100 " read
            // the same as "SPEED 100". A duration or amplifier that is not a number throws
            // NumberFormatException.
            String[] p = s.trim().split("\\s+");
            PotionEffectType type = PotionEffectType.getByName(p[0]);
            if (type == null)
                throw new IllegalArgumentException("Potion \"" + s + "\" is invalid.");
            // For example, "SPEED 100" gives SPEED for 100 ticks at amplifier 0, and a bare
            // "SPEED" gives 200 ticks at amplifier 0.
            potions.add(new PotionEffect(type, p.length > 1 ? Integer.parseInt(p[1]) : 200, p.length > 2 ? Integer.parseInt(p[2]) : 0));
        }
        return potions;
    }

    public static List<String> toStrings(List<PotionEffect> potions) {
        List<String> strings = new ArrayList<>();
        for (PotionEffect potion : potions) {
            // Every word is always written, so a parsed "SPEED" comes back as "SPEED 200 0".
            strings.add(potion.getType().getName() + " " + potion.getDuration() + " " + potion.getAmplifier());
        }
        return strings;
    }
}
