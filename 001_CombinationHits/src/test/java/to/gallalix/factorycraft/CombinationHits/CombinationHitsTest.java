/*
 * Drives the CombinationHits plugin through a Console that loads the built classes into a
 * temporary server folder; run executes one console line and returns the lines it printed, which
 * the tests compare exactly. The tests cover the action-bar sequence, casting, expiry, cooldown,
 * per-player state, reload and the command's answers.
 */
package to.gallalix.factorycraft.CombinationHits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class CombinationHitsTest {
	@TempDir
	Path dir;
	Console c;

	@BeforeEach
	void start() {
		// The empty consumer drops live output, since every run call already returns its lines.
		c = new Console(dir.toFile(), line -> {
		}, new File("target/classes"));
	}

	private File config() {
		return dir.resolve("plugins/CombinationHits/config.yml").toFile();
	}

	/**
	 * Steve holds a sword whose lore is the Lore value of the RRRL combination, which casts
	 * FlameThrower.
	 */
	private void steveWithFist() {
		c.run("join Steve");
		c.run("hold Steve DIAMOND_SWORD");
		c.run("lore Steve 右左右左拳");
	}

	/**
	 * Concatenates the output of each click; a side may carry extra words such as block or
	 * offhand.
	 */
	private List<String> clicks(String... sides) {
		List<String> out = new java.util.ArrayList<>();
		for (String side : sides) {
			out.addAll(c.run("click Steve " + side));
		}
		return out;
	}

	@Test
	void theCommandAnswersByNameAndAliases() {
		for (String label : new String[] { "/CombinedHit", "/chit", "/ch" }) {
			assertTrue(c.run(label).contains("[console] &dMain command: /CombinedHit, /chit, /ch"), label);
		}
	}

	@Test
	void clickCombinationShowsTheSequenceAndCastsTheSkill() {
		steveWithFist();
		// The click on a block still counts; the fourth click completes RRRL, and the fifth line
		// is the skill's command run by Steve, with any later lines left unchecked.
		List<String> out = clicks("right", "right block", "right", "left");
		assertEquals(List.of("[Steve action bar] &cR", "[Steve action bar] &cR&cR", "[Steve action bar] &cR&cR&cR",
				"[Steve action bar] &cR&cR&cR&bL", "[Steve performs] /say FlameThrower"), out.subList(0, 5));
	}

	@Test
	void clicksWithoutSkillLoreOrWithTheOffHandDoNothing() {
		c.run("join Steve");
		c.run("hold Steve DIAMOND_SWORD");
		c.run("lore Steve just a sword");
		assertEquals(List.of(), clicks("right", "left"));
		c.run("lore Steve 右左右左拳");
		assertEquals(List.of(), clicks("right offhand", "left offhand block"));
	}

	@Test
	void hittingAnEntityCountsAsALeftClick() {
		c.run("join Steve");
		c.run("hold Steve DIAMOND_SWORD");
		c.run("lore Steve &bIce Spike");
		// Strips every non-digit from the spawn answer, leaving the zombie's id.
		String zombie = c.run("spawn zombie").get(0).replaceAll("\\D", "");
		assertEquals(List.of("[Steve action bar] &bL"), clicks("left"));
		c.run("tick 30");
		// Expiry is 40 ticks: without the renewal, the next 30 ticks would put the left click 60
		// ticks back and clear it.
		c.run("attack Steve " + zombie);
		// the hit renews the click's expiry time
		assertEquals(List.of(), c.run("tick 30"));
		assertTrue(clicks("right", "right").contains("[Steve performs] /say IceSpike"));
	}

	@Test
	void cooldownCountsDownShortenedByLevelThenCompletes() {
		steveWithFist();
		c.run("level Steve 20");
		clicks("right", "right", "right", "left");
		// 100 ticks less 20 / 10 * 10
		assertEquals(List.of("[Steve action bar] &7Cooldown: &e4.0s"), c.run("tick"));
		assertEquals(List.of(), clicks("right"));
		// 80 ticks at 20 per second is 4.0s; the countdown ends with 0.0s and then Skill ready.
		List<String> out = c.run("tick 80");
		assertEquals("[Steve action bar] &7Cooldown: &e0.0s", out.get(out.size() - 2));
		assertEquals("[Steve action bar] &aSkill ready", out.get(out.size() - 1));
		// above cooldown-max-level (50) the deduction stays that of level 50
		c.run("level Steve 60");
		clicks("right", "right", "right", "left");
		// 100 - 50 / 10 * 10 = 50 ticks, shown as 2.5s.
		assertEquals(List.of("[Steve action bar] &7Cooldown: &e2.5s"), c.run("tick"));
	}

	@Test
	void eachPlayerHasOwnCombinationExpiryAndCooldown() {
		steveWithFist();
		c.run("join Alex");
		c.run("hold Alex DIAMOND_SWORD");
		c.run("lore Alex 右左右左拳");
		assertEquals(List.of("[Alex action bar] &cR"), c.run("click Alex right"));
		clicks("right", "right", "right", "left");
		// Steve's cast leaves Alex's sequence intact, so his second click shows two R.
		assertEquals(List.of("[Alex action bar] &cR&cR"), c.run("click Alex right"));
		c.run("click Alex right");
		c.run("click Alex left");
		// Both casts happen in the same tick with the full 100-tick cooldown, which 101 ticks
		// outlast.
		List<String> out = c.run("tick 101");
		assertTrue(out.contains("[Steve action bar] &aSkill ready"));
		assertTrue(out.contains("[Alex action bar] &aSkill ready"));
		c.run("click Steve right");
		c.run("click Alex right");
		out = c.run("tick 40");
		assertTrue(out.contains("[Steve action bar] &7Combination cleared"));
		assertTrue(out.contains("[Alex action bar] &7Combination cleared"));
	}

	@Test
	void combinationExpiresAfterItsTime() {
		steveWithFist();
		clicks("right", "right");
		// The sequence lasts 39 ticks and clears on the 40th; the next click starts over.
		assertEquals(List.of(), c.run("tick 39"));
		assertEquals(List.of("[Steve action bar] &7Combination cleared"), c.run("tick"));
		assertEquals(List.of("[Steve action bar] &cR"), clicks("right"));
	}

	@Test
	void reloadReadsTheChangedConfigAndFallsBackOnTheDefaultsWhenItIsEmpty() throws IOException {
		steveWithFist();
		clicks("right");
		// The held item keeps the old lore, which now matches no skill, so the left click prints
		// nothing.
		Files.writeString(config().toPath(), Files.readString(config().toPath()).replace("Name: RRRL", "Name: LLLL").replace("Lore: 右左右左拳", "Lore: Fire"));
		assertTrue(c.run("/ch reload").contains("[console] &5[&dCombinationHits&5] &aConfiguration reloaded."));
		assertEquals("[console] LLLL", c.run("/ch getValueBySkills FlameThrower Name").get(0));
		assertEquals(List.of(), clicks("left"));

		// An empty file makes reload copy the bundled default back, so RRRL returns.
		Files.writeString(config().toPath(), "");
		assertTrue(c.run("/ch reload").contains("[console] &5[&dCombinationHits&5] &aConfiguration file empty, coping the default one."));
		assertEquals("[console] RRRL", c.run("/ch getValueBySkills FlameThrower Name").get(0));
	}

	@Test
	void resetClearsOwnOrAnotherPlayersDataAndRefusesAnUnknownPlayer() {
		steveWithFist();
		c.run("perm Steve CombinationHits.Admin");
		clicks("right");
		// Without a name, reset clears the sender's own sequence, so the next click starts again
		// at one R.
		assertEquals("[Steve] &5[&dCombinationHits&5] &aYour data was reset.", c.run("as Steve /ch reset").get(0));
		assertEquals(List.of("[Steve action bar] &cR"), clicks("right"));
		assertEquals("[console] &5[&dCombinationHits&5] &aSteve&a's data was reset.", c.run("/ch reset Steve").get(0));
		assertEquals(List.of("[Steve action bar] &cR"), clicks("right"));
		// A name of a player who is not on the server is refused.
		assertEquals("[console] &5[&dCombinationHits&5] &aNo player with that name was found in server.", c.run("/ch reset Alex").get(0));
	}

	@Test
	void queriesAnswerAsTheHelpPageSays() {
		assertEquals("[console] RRRL", c.run("/ch getValueBySkills FlameThrower Name").get(0));
		assertEquals("[console] FlameThrower", c.run("/ch getSkillsByValue RRRL Name").get(0));
		// Looks up the skill whose Name is RRRL and answers its value under Lore.
		assertEquals("[console] 右左右左拳", c.run("/ch getValueByValue RRRL Name Lore").get(0));
	}

	@Test
	void helpForNoOrUnknownArgumentsAndThePermissionMessageWithItsPrefix() {
		c.run("join Steve");
		// Without the admin permission even the bare command is refused, and the refusal carries
		// the prefix.
		assertEquals(List.of("[Steve] &5[&dCombinationHits&5] &cYou do not have permission to do that."), c.run("as Steve /ch"));
		c.run("perm Steve CombinationHits.Admin");
		assertTrue(c.run("as Steve /ch").contains("[Steve] &b/ch reload: &3Reload configuration"));
		assertTrue(c.run("as Steve /ch nothing").contains("[Steve] &b/ch reload: &3Reload configuration"));
	}
}
