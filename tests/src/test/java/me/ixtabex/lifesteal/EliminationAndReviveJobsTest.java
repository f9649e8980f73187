/*
 * Drives a simulated server through text commands and checks what it prints about deaths, bans,
 * elimination and revives. A player kill lowers the victim by one heart, which is 2.0 max health,
 * and drops a heart item. A death at the lowest heart count instead kicks and bans the player and
 * broadcasts who eliminated them. Revives are checked both by command and through a beacon that
 * opens a paged GUI of player heads. Several tests restart the server, and one rewrites
 * banned_players.yml between restarts to show that bans and hearts are read back from disk.
 */
package me.ixtabex.lifesteal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Jobs 8-15: deaths, bans, elimination, revives and the revive GUI, and hearts kept across
 * restarts.
 */
class EliminationAndReviveJobsTest extends ServerTestBase {

    @Test
    void playerKillDropsAHeartThatTheKillerCanUse() {
        run("join Steve", "join Alex");
        // Alex starts at 20.0 max health (10 hearts), so losing one heart to Steve leaves 18.0.
        assertPrints(run("kill Alex Steve", "health Alex"), "dropped 1 x FERMENTED_SPIDER_EYE \"Custom Heart\"", "Alex: max health 18.0");
        // Steve picks up the dropped heart and uses it, going from 20.0 to 22.0.
        assertPrints(run("pickup Steve", "use Steve", "health Steve"), "Steve: max health 22.0");
        // A death with no killer named leaves Alex at 18.0, and the next check shows that such a
        // death drops no heart either.
        assertPrints(run("kill Alex", "health Alex"), "Alex: max health 18.0");
        assertFalse(run("kill Alex").contains("dropped"));
    }

    @Test
    void deathAtTheMinimumClearsBansKicksAndBroadcasts() {
        // Alex holds three given hearts and is set to 2 hearts, so the first kill only takes her
        // to 1 heart and the second kill reaches the minimum.
        run("join Steve", "join Alex", "/heartgive Alex 3", "/heartset Alex 2");
        String above = run("kill Alex Steve");
        assertFalse(above.contains("kicked"), above);
        // The kick text shows the time left from a one-hour ban, and max health 0.0 marks the
        // eliminated player.
        assertPrints(run("kill Alex Steve", "inv Alex", "health Alex"),
                "Alex was kicked: You have died and have no hearts left. Get revived to join back. Time left: 0d 1h 0m 0s",
                "[Steve] Steve has eliminated Alex from the server!", "Alex: max health 0.0");
        // Slot 0 held the three given hearts; after elimination the inventory prints no slots at
        // all.
        assertFalse(run("inv Alex").contains("0: "));
        // Trying to rejoin shows the same ban message, with the time left now below one hour.
        assertPrints(run("join Alex"), "Alex could not join: You have died and have no hearts left. Get revived to join back. Time left: 0d 0h 59m");
    }

    @Test
    void combatLogPunishmentCountsAsAPlayerKill() {
        // Bob is set to 1 heart, so a combat-log death eliminates him, while Alex only loses a
        // heart.
        run("join Alex", "join Bob", "/heartset Bob 1");
        assertPrints(run("combat Alex", "quit Alex", "health Alex"), "Alex died", "dropped", "Alex left", "Alex: max health 18.0");
        // With no killing player, the broadcast names Environment as the eliminator.
        assertPrints(run("combat Bob", "quit Bob"), "Bob was kicked", "[console] Environment has eliminated Bob from the server!");
    }

    @Test
    void anExpiredBanLiftsOnLogin() throws Exception {
        run("join Alex", "/eliminate Alex");
        // The first restart gives the file on disk Alex's ban entry before the test edits it.
        restart();
        // Every number after ": " becomes 1000, which the test relies on as a ban time that has
        // already expired.
        Files.writeString(data("banned_players.yml"), Files.readString(data("banned_players.yml")).replaceAll(": \\d+", ": 1000"));
        restart();
        assertPrints(run("join Alex"), "Alex joined");
        // After the login the file must contain no "-", which the test takes as the sign that the
        // ban entry was removed.
        assertFalse(Files.readString(data("banned_players.yml")).contains("-"));
    }

    @Test
    void eliminateBansAnOnlinePlayerNamingTheSender() {
        run("join Alex");
        // The broadcast names CONSOLE because the console sent the command.
        assertPrints(run("/eliminate Alex", "join Alex"), "Alex was kicked: You have died", "[console] CONSOLE has eliminated Alex from the server!",
                "Alex could not join");
        assertPrints(run("/eliminate Zed"), "[console] Player not found.");
        assertPrints(run("/eliminate"), "[console] Usage: /eliminate <player>");
    }

    @Test
    void reviveCommandUnbansAndResetsHearts() {
        run("join Steve", "join Alex", "/heartset Alex 3", "/eliminate Alex");
        // The lower-case prefix "a" still completes to the banned Alex.
        assertPrints(run("tab Steve /revive a"), "completions: Alex");
        // Revive restores the default 20.0 max health and full health, not the 3 hearts Alex had
        // before she was eliminated.
        assertPrints(run("/revive Alex", "join Alex", "health Alex"), "[console] Alex has been revived.", "Alex joined", "Alex: max health 20.0, health 20.0");
        assertPrints(run("/revive Steve"), "[console] Player is already online.");
        assertPrints(run("/revive Bob"), "[console] Player does not need to be revived.");
        assertPrints(run("/revive"), "[console] Usage: /revive <player>");
    }

    @Test
    void reviveBeaconOpensTheGuiAndAHeadRevives() {
        // Steve gets two beacons so that one is left over after the revive.
        run("join Steve", "join Alex", "/eliminate Alex", "/revivegive Steve 2");
        assertPrints(run("inv Steve"), "0: 2 x BEACON \"Revive Beacon\" [Use this beacon to revive a player.]");
        assertPrints(run("use Steve", "view Steve"), "Revive Players", "0: 1 x PLAYER_HEAD \"Alex\"");
        // Clicking Alex's head revives her, closes the view and uses up one beacon.
        assertPrints(run("click Steve 0", "view Steve", "inv Steve", "join Alex"),
                "[Steve] You have successfully revived Alex.", "Steve has no view open", "0: 1 x BEACON", "Alex joined");
    }

    @Test
    void reviveGuiIsRefusedInCombat() {
        run("join Steve", "/revivegive Steve 1", "combat Steve");
        assertPrints(run("use Steve", "view Steve"), "[Steve] You cannot use revive/hearts while in combat!", "Steve has no view open");
        // Using the beacon on a block while in combat neither opens the GUI nor places the beacon,
        // so the count stays at 1.
        String onBlock = run("useon Steve", "inv Steve");
        assertPrints(onBlock, "0: 1 x BEACON");
        assertFalse(onBlock.contains("placed"), onBlock);
    }

    @Test
    void reviveGuiTurnsPagesOf45() {
        run("join Steve", "/revivegive Steve 1");
        // The 46 eliminated players are one more than a page of 45 heads, which fill slots 0-44.
        for (int i = 1; i <= 46; i++) {
            run("join P" + i, "/eliminate P" + i);
        }
        String first = run("use Steve", "view Steve");
        // Slot 53, the last slot of the six-row view, holds the next-page arrow, and slot 45 stays
        // empty on page one.
        assertPrints(first, "44: 1 x PLAYER_HEAD", "53: 1 x ARROW \"Next Page\"");
        assertFalse(first.contains("45: "), first);
        String second = run("click Steve 53", "view Steve");
        // Page two holds only the 46th head in slot 0, with the previous-page arrow in slot 45 and
        // no next arrow.
        assertPrints(second, "0: 1 x PLAYER_HEAD", "45: 1 x ARROW \"Previous Page\"");
        assertFalse(second.contains("1: 1 x") || second.contains("53: "), second);
        assertPrints(run("click Steve 45", "view Steve"), "44: 1 x PLAYER_HEAD", "53: 1 x ARROW \"Next Page\"");
    }

    @Test
    void heartsAndBansSurviveARestart() {
        // Steve quits before the restart, so his 7 hearts have to be kept while he is offline.
        run("join Steve", "join Alex", "/heartset Steve 7", "quit Steve", "/eliminate Alex");
        assertTrue(restart().contains("Enabling HeartHarvester"));
        // After the restart Steve reads back 14.0 and Alex is still banned and still offered by
        // tab completion.
        assertPrints(run("join Steve", "health Steve", "join Alex", "tab Steve /revive A"), "Steve: max health 14.0",
                "Alex could not join", "completions: Alex");
        assertPrints(run("/revivegive Steve 1", "hold Steve 0", "use Steve", "view Steve"), "0: 1 x PLAYER_HEAD \"Alex\"");
        assertPrints(run("click Steve 0", "view Steve", "join Alex", "health Alex"), "[Steve] You have successfully revived Alex.",
                "Steve has no view open", "Alex joined", "Alex: max health 20.0");
        // The single beacon given after the restart is used up by the revive.
        assertFalse(run("inv Steve").contains("BEACON"));
    }
}
