/*
 * Collects the nine Highlight values through chained setters, each returning this, and passes them
 * unchanged to the Highlight constructor in build.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

import java.util.List;

/*
 * Builds a Highlight phase by phase
 */
public class HighlightBuilder {
    /**
     * Lists left unset stay null, and Highlight turns each of them into an empty list.
     */
    private List<String> phase1Effect, phase2Effect, phase3Effect;
    private List<String> phase1Hologram, phase2Hologram, phase3Hologram;
    /**
     * Offsets left unset are 0.0.
     */
    private double phase1Offset, phase2Offset, phase3Offset;

    public HighlightBuilder setPhase1Effect(List<String> effect) {
        this.phase1Effect = effect;
        return this;
    }

    public HighlightBuilder setPhase2Effect(List<String> effect) {
        this.phase2Effect = effect;
        return this;
    }

    public HighlightBuilder setPhase3Effect(List<String> effect) {
        this.phase3Effect = effect;
        return this;
    }

    public HighlightBuilder setPhase1Hologram(List<String> lines) {
        this.phase1Hologram = lines;
        return this;
    }

    public HighlightBuilder setPhase2Hologram(List<String> lines) {
        this.phase2Hologram = lines;
        return this;
    }

    public HighlightBuilder setPhase3Hologram(List<String> lines) {
        this.phase3Hologram = lines;
        return this;
    }

    public HighlightBuilder setPhase1Offset(double offset) {
        this.phase1Offset = offset;
        return this;
    }

    public HighlightBuilder setPhase2Offset(double offset) {
        this.phase2Offset = offset;
        return this;
    }

    public HighlightBuilder setPhase3Offset(double offset) {
        this.phase3Offset = offset;
        return this;
    }

    /**
     * Can be called more than once; the Highlights it builds then share the same list objects that
     * were given to the setters.
     */
    public Highlight build() {
        return new Highlight(phase1Effect, phase2Effect, phase3Effect, phase1Hologram, phase2Hologram, phase3Hologram, phase1Offset,
                phase2Offset, phase3Offset);
    }
}
