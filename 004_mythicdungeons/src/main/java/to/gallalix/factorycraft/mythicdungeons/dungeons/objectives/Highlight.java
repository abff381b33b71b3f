/*
 * Stores how a point looks in each of three phases. The constructor swaps any null list for a new
 * empty one, so the getters never return null and callers can add to the lists in place. The list
 * objects stay the same for the Highlight's life, while the three height offsets can be changed.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import java.util.ArrayList;
import java.util.List;

/*
 * How a point of a dungeon shows itself in its three phases (idle, active, after): particle effects, and
 * hologram lines at a height offset; a phase left out has empty lists (the editor adds to them)
 */
public class Highlight {
    /**
     * The list contents can change, but the fields can never point at other lists.
     */
    private final List<String> phase1Effect, phase2Effect, phase3Effect;
    private final List<String> phase1Hologram, phase2Hologram, phase3Hologram;
    private double phase1Offset, phase2Offset, phase3Offset;

    public Highlight(List<String> phase1Effect, List<String> phase2Effect, List<String> phase3Effect, List<String> phase1Hologram,
            List<String> phase2Hologram, List<String> phase3Hologram, double phase1Offset, double phase2Offset, double phase3Offset) {
        // A non-null list is kept as the same object, so changes the caller makes to it later show
        // up here too.
        this.phase1Effect = phase1Effect != null ? phase1Effect : new ArrayList<>();
        this.phase2Effect = phase2Effect != null ? phase2Effect : new ArrayList<>();
        this.phase3Effect = phase3Effect != null ? phase3Effect : new ArrayList<>();
        this.phase1Hologram = phase1Hologram != null ? phase1Hologram : new ArrayList<>();
        this.phase2Hologram = phase2Hologram != null ? phase2Hologram : new ArrayList<>();
        this.phase3Hologram = phase3Hologram != null ? phase3Hologram : new ArrayList<>();
        this.phase1Offset = phase1Offset;
        this.phase2Offset = phase2Offset;
        this.phase3Offset = phase3Offset;
    }

    public List<String> getPhase1Effect() {
        return phase1Effect;
    }

    public List<String> getPhase2Effect() {
        return phase2Effect;
    }

    public List<String> getPhase3Effect() {
        return phase3Effect;
    }

    public List<String> getPhase1Hologram() {
        return phase1Hologram;
    }

    public List<String> getPhase2Hologram() {
        return phase2Hologram;
    }

    public List<String> getPhase3Hologram() {
        return phase3Hologram;
    }

    public double getPhase1Offset() {
        return phase1Offset;
    }

    public double getPhase2Offset() {
        return phase2Offset;
    }

    public double getPhase3Offset() {
        return phase3Offset;
    }

    /**
     * Offsets are plain doubles with no range check; Buff's default highlight uses 2 for each
     * phase.
     */
    public void setPhase1Offset(double phase1Offset) {
        this.phase1Offset = phase1Offset;
    }

    public void setPhase2Offset(double phase2Offset) {
        this.phase2Offset = phase2Offset;
    }

    public void setPhase3Offset(double phase3Offset) {
        this.phase3Offset = phase3Offset;
    }
}
