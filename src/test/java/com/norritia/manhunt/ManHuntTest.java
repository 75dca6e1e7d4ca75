/*
 * Runs the mod end to end: each test boots a separate JVM through the Knot launcher, which applies
 * the mod's mixins and calls its main entrypoints before the stub server reads the console.
 * Assertions only look for substrings of the combined output, so expected lines joined with
 * newlines also require that nothing was printed between them. A second start in the same test
 * sees the files the first one left in the temporary folder.
 */
package com.norritia.manhunt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test runs the start in a fresh folder, writes console lines (a "wait" line waits 32 s) and reads what it prints
class ManHuntTest {
    /**
     * Start of an inv line for a compass carrying the hunter tag; the tests add "null target=null"
     * to also require no custom name and no lodestone target.
     */
    private static final String HUNTER_COMPASS = "CompassItem data=CustomData[tag={huntercompass=true}] name=";

    @TempDir
    Path dir;

    private String start(String script) throws Exception {
        // The class path comes from Surefire's system property, and the temporary folder as
        // working directory makes server.properties and the world folder relative to it; merging
        // stderr lets Mixin's log lines be asserted too.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("surefire.test.class.path"),
                "net.fabricmc.loader.impl.launch.knot.Knot").directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing the stream ends the server's standard input and so its console loop; without
        // that, readAllBytes below could wait forever.
        try (PrintStream console = new PrintStream(server.getOutputStream(), true)) {
            // An empty script still sends one empty line, since splitting "" gives [""], so
            // start("") makes the server report a bad line and run one tick.
            for (String line : script.split(";")) {
                console.println(line);
                Thread.sleep(line.equals("wait") ? 32_000 : 0);
            }
        }
        return new String(server.getInputStream().readAllBytes());
    }

    private static void assertSeen(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part + " not in:\n" + out);
        }
    }

    @Test
    void startAppliesTheMixinsAndRefusesWhatItShould() throws Exception {
        // /nothing fails for the console, Alice's /compass is refused while she is not op, the
        // console /compass needs a player, and stop ends input before the last line.
        assertSeen(start("join Alice;/nothing;Alice /compass;/compass;stop;/compass Alice"),
                "Mixing LivingEntityWaypointMixin from manhunt.mixins.json", "mode=compass, runners=0\n", "\nUnknown or incomplete command\n"
                + "Alice: Unknown or incomplete command\nA player is required to run this command here\nStopping");
    }

    @Test
    void compassCommandsGiveHunterCompasses() throws Exception {
        // The four compass lines are Alice's two (her own /compass and /compass all), Bob's two
        // (all and by name), and none for the runner Carol.
        assertSeen(start("join Alice;join Bob;join Carol;op Alice;/speedrunner add Carol;Alice /compass;/compass all;/compass Dave;"
                + "/compass Bob;suggest compass ;inv Alice;inv Bob;inv Carol"), "Gave a hunter compass to 2 hunters\nPlayer Dave is not online\n"
                + "Gave a hunter compass to Bob\n[all, Alice, Bob, Carol]\n" + (HUNTER_COMPASS + "null target=null\n").repeat(4) + "Stopping");
    }

    @Test
    void speedrunnersAreAddedListedAndRemoved() throws Exception {
        // Adding Bob twice is reported as success both times, yet the list shows him once.
        assertSeen(start("join Alice;join Bob;/speedrunner list;/speedrunner add @a;/speedrunner add Bob;/speedrunner list;"
                + "/speedrunner remove Alice;/speedrunner list"), "No speedrunners have been added\nAlice successfully added\n"
                + "Bob successfully added\nBob successfully added\nAlice\nBob\nAlice successfully removed\nBob\nStopping");
    }

    @Test
    void modeSwitchesTheLocatorBarWhichHidesHuntersFromRunners() throws Exception {
        // In locator mode the hunter Alice sees Bob in 55ff55 and both runners in ff5555, while
        // the runner Carol sees only Dave, in 55ff55; back in compass mode, bar Alice prints
        // nothing, so the two mode messages are adjacent.
        assertSeen(start("join Alice;join Bob;join Carol;join Dave;/speedrunner add Carol;/speedrunner add Dave;/manhunt mode;"
                + "bar Alice;bar Carol;/manhunt mode;bar Alice;/manhunt mode compass"), "Locator Bar\nwaypoint Bob 55ff55\nwaypoint Carol ff5555\n"
                + "waypoint Dave ff5555\nwaypoint Dave 55ff55\nManhunt mode set to: Compass\nManhunt mode set to: Compass\n");
    }

    @Test
    void stateSurvivesARestartAndAnUnreadableFileGivesTheDefaults() throws Exception {
        start("join Alice;/speedrunner add Alice;/manhunt mode locator");
        assertSeen(start(""), "mode=locator, runners=1");
        Files.writeString(dir.resolve("world/manhunt.json"), "{");
        assertSeen(start(""), "using defaults", "mode=compass, runners=0");
    }

    @Test
    void confirmedResetHaltsAndTheNextStartDeletesTheNamedWorld() throws Exception {
        Files.writeString(dir.resolve("server.properties"), "level-name=hunt");
        // The wait line reaches the server as an unknown line, and its 32-second pause lets the
        // next reset lapse, so the second confirm finds nothing pending; the last pair warns and
        // halts, so /speedrunner list never runs.
        assertSeen(start("/manhunt reset confirm;/manhunt reset;wait;/manhunt reset confirm;/manhunt reset;/manhunt reset confirm;"
                + "/speedrunner list"), "runners=0\nNo pending reset", "unknown line)\nNo pending reset", "WARNING", "stopping server\nStopping");
        // An extra world folder checks that only the folder named by level-name is emptied; hunt
        // exists again because the server recreates its level folder on start.
        Files.createDirectories(dir.resolve("world"));
        Files.writeString(dir.resolve("hunt/old"), "");
        assertSeen(start(""), "deleted world folder 'hunt'");
        assertTrue(Files.exists(dir.resolve("world")) && Files.exists(dir.resolve("hunt")) && !Files.exists(dir.resolve("hunt/old")));
    }

    @Test
    void hunterCompassTracksTheNearestRunnerInItsDimensionAndKeepsTheTarget() throws Exception {
        // The expected target is Near's position at the moment of use, not Far's and not Away's in
        // the nether; Near's later move and the ticks after each line leave it unchanged.
        assertSeen(start("join Hunter;join Near;join Far;join Away;/compass Hunter;/speedrunner add @a;/speedrunner remove Hunter;"
                + "tp Near 5 70 -3;tp Far 50 64 0;tp Away 1 64 0 the_nether;use Hunter;tp Near 9 64 0;inv Hunter"), "Tracking Near] target="
                + "LodestoneTracker[target=Optional[GlobalPos[dimension=ResourceKey[location=minecraft:overworld], pos=BlockPos[x=5, y=70, z=-3]]]");
    }

    @Test
    void compassIsLeftAloneWhenPlainInLocatorModeOrWithNoRunnerInItsDimension() throws Exception {
        // Three uses must change nothing: hunter compass with the only runner in the end, plain
        // compass with a runner nearby, hunter compass in locator mode.
        assertSeen(start("join Hunter;join Plain;join Runner;/compass Hunter;give Plain;/speedrunner add Runner;tp Runner 5 64 0 the_end;"
                + "use Hunter;tp Runner 5 64 0 overworld;use Plain;/manhunt mode locator;use Hunter;inv Hunter;inv Plain"),
                HUNTER_COMPASS + "null target=null\nCompassItem data=null name=null target=null\nStopping");
    }

    @Test
    void hunterCompassesComeBackAfterDeath() throws Exception {
        // Swap moves one hunter compass to the offhand and give adds a plain one; after death and
        // respawn exactly two hunter compass lines follow the last Gave message, with no plain
        // compass line.
        assertSeen(start("join Hunter;/compass Hunter;/compass Hunter;swap Hunter;give Hunter;die Hunter;inv Hunter;respawn Hunter;inv Hunter"),
                "Gave a hunter compass to Hunter\n" + (HUNTER_COMPASS + "null target=null\n").repeat(2) + "Stopping");
    }
}
