/*
 * Checks plugin start-up and the heart commands on a simulated server. It covers the files and
 * commands present after enabling, withdrawing hearts into items, giving, setting and checking
 * hearts, and refusals for the console, for players without permission, at the heart cap and in
 * combat. It also covers reloading edited messages, using a heart item from either hand, and the
 * absorption given at low heart counts. Hearts are read from max health at two points per heart,
 * so 10 hearts prints as max health 20.0.
 */
package me.ixtabex.lifesteal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1-7 and 16: loading, the heart commands, using a heart, and absorption.
 */
class LoadAndHeartJobsTest extends ServerTestBase {

    /**
     * This is the printed form of the heart item: its material, its display name in quotes and its
     * lore in brackets.
     */
    private static final String HEART = "FERMENTED_SPIDER_EYE \"Custom Heart\" [This is the custom heart]";

    @Test
    void enablingWritesFilesAndRegistersCommandsRecipesAndPlaceholder() {
        assertPrints(startOutput, "Enabling HeartHarvester");
        // No "Could not" in the start-up output means that enabling logged no load failure.
        assertFalse(startOutput.contains("Could not"), startOutput);
        for (String file : new String[] {"config.yml", "messages.yml", "banned_players.yml"}) {
            assertTrue(Files.exists(data(file)), file);
        }
        for (String command : new String[] {"heartwithdraw", "heartgive", "heartset", "healthcheck", "heartreload", "eliminate", "revive", "revivegive", "recipe"}) {
            assertNotNull(server.getPluginCommand(command), command);
        }
        // The placeholder prints 10 for a fresh player because 20.0 max health is 10 hearts.
        assertPrints(run("recipes", "join Steve", "papi Steve %maxhealth_base_value%"),
                "heartharvester:custom_heart", "heartharvester:revive_beacon", "\n10\n");
    }

    @Test
    void withdrawTurnsHeartsIntoItems() {
        // Withdrawing 3 of 10 hearts takes max health from 20.0 to 14.0 and pulls health down with
        // it.
        assertPrints(run("join Steve", "Steve /heartwithdraw 3", "health Steve", "inv Steve"),
                "[Steve] You have successfully withdrawn 3 hearts.", "max health 14.0, health 14.0", "0: 3 x " + HEART);
        // Hearts are counted from max health, so a player below full health can still withdraw.
        assertPrints(run("use Steve", "health Steve", "Steve /heartwithdraw 7", "health Steve"), "max health 16.0, health 14.0", "withdrawn 7 hearts", "max health 2.0");
    }

    @Test
    void itemsThatDoNotFitAreDroppedAtThePlayersFeet() {
        // 2304 is 36 x 64, enough beacons to fill all 36 main inventory slots, so every later item
        // has to drop.
        run("join Steve", "/revivegive Steve 2304");
        assertPrints(run("Steve /heartwithdraw 2", "/heartgive Steve 1", "/revivegive Steve 1"),
                "dropped 2 x " + HEART, "dropped 1 x " + HEART, "dropped 1 x BEACON");
    }

    @Test
    void playerCommandsRefuseTheConsole() {
        for (String command : new String[] {"/healthcheck", "/heartwithdraw 1", "/recipe heart"}) {
            assertPrints(run(command), "[console] Only players can use this command.");
        }
    }

    @Test
    void withdrawRefusesNonNumbersNonPositiveAmountsAndTheLastHeart() {
        run("join Steve");
        // Neither text nor zero is accepted as an amount.
        assertPrints(run("Steve /heartwithdraw abc"), "[Steve] Invalid number.");
        assertPrints(run("Steve /heartwithdraw 0"), "[Steve] Invalid number.");
        // Withdrawing all 10 hearts would leave 0, so it is refused, max health stays 20.0 and no
        // items are given.
        assertPrints(run("Steve /heartwithdraw 10", "health Steve", "inv Steve"),
                "[Steve] You cannot go below 1 heart(s)!", "max health 20.0");
        assertFalse(run("inv Steve").contains("0: "));
    }

    @Test
    void giveSetAndCheckHearts() {
        run("join Steve", "join Alex");
        assertPrints(run("/heartgive Alex 2", "inv Alex"), "[console] You have given Alex 2 heart(s)!", "0: 2 x " + HEART);
        assertPrints(run("/heartgive Bob 2"), "[console] Player not found.");
        assertPrints(run("/heartgive Alex x"), "[console] Invalid amount.");
        // Setting 25 is capped at 20 hearts, which is 40.0 max health.
        assertPrints(run("/heartset Alex 25", "health Alex"), "You have set Alex's hearts to 20.", "max health 40.0, health 40.0");
        // The partial name "Al" resolves to the online player Alex.
        assertPrints(run("Steve /healthcheck", "Steve /healthcheck Al"), "[Steve] Steve has 10 hearts.", "[Steve] Alex has 20 hearts.");
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        run("join Steve");
        // A player who is not an operator is refused each admin command, and after "op" the same
        // player may run them.
        for (String command : new String[] {"/heartgive Steve 1", "/heartset Steve 5", "/heartreload", "/eliminate Steve", "/revive Alex", "/revivegive Steve 1"}) {
            assertPrints(run("Steve " + command), "[Steve] You do not have permission to use this command.");
        }
        assertPrints(run("op Steve", "Steve /heartset Steve 5"), "You have set Steve's hearts to 5.");
    }

    @Test
    void reloadShowsEditedMessagesAtOnce() throws Exception {
        run("join Steve");
        // The edited message does not appear until /heartreload runs, which shows that messages
        // are cached between reloads.
        edit("messages.yml", "&a{playername} has {maxHearts} hearts.", "&e{playername}: {maxHearts} hearts");
        assertPrints(run("Steve /healthcheck"), "Steve has 10 hearts.");
        assertPrints(run("/heartreload", "Steve /healthcheck"), "[Steve] Steve: 10 hearts");
    }

    @Test
    void usingAHeartAddsOneAndConsumesIt() {
        // Of two hearts one is used, giving 22.0 and leaving one item in slot 0.
        assertPrints(run("join Steve", "/heartgive Steve 2", "hold Steve 0", "use Steve", "health Steve", "inv Steve"),
                "max health 22.0", "0: 1 x " + HEART);
    }

    @Test
    void heartUseIsRefusedAtTheCapAndInCombat() {
        run("join Steve", "/heartgive Steve 2", "/heartset Steve 20");
        // At the 20-heart cap the heart is refused and both items stay in the inventory.
        assertPrints(run("use Steve", "health Steve", "inv Steve"),
                "[Steve] You have reached the maximum amount of hearts!", "max health 40.0", "0: 2 x " + HEART);
        assertPrints(run("/heartset Steve 5", "combat Steve", "use Steve", "health Steve", "inv Steve"),
                "[Steve] You cannot use revive/hearts while in combat!", "max health 10.0", "0: 2 x " + HEART);
        // 600 ticks, 30 seconds at the game's 20 ticks per second, are enough for the combat state
        // to end, after which the use succeeds.
        assertPrints(run("tick 600", "use Steve", "health Steve"), "max health 12.0");
    }

    @Test
    void onlyARightClickUsesAHeartOnceForTheHandHoldingIt() {
        run("join Steve", "/heartgive Steve 3");
        // The swing does nothing, and the use on a block consumes exactly one of the three hearts.
        assertPrints(run("swing Steve", "useon Steve", "health Steve", "inv Steve"), "max health 22.0", "0: 2 x " + HEART);
    }

    @Test
    void heartUseTakesTheOffHandEvenWithAPlainSpiderEyeInTheMainHand() {
        run("join Steve", "/heartgive Steve 2");
        PlayerInventory inventory = server.getPlayer("Steve").getInventory();
        // Moving the hearts to the off hand leaves the main hand empty, and slot 40 is the off
        // hand in the printed inventory.
        inventory.setItemInOffHand(inventory.getItem(0));
        inventory.setItem(0, null);
        assertPrints(run("use Steve", "health Steve", "inv Steve"), "max health 22.0", "40: 1 x " + HEART);
        inventory.setItem(0, new ItemStack(Material.FERMENTED_SPIDER_EYE));
        // The plain spider eye has no heart name, so the heart in the off hand is used instead and
        // the plain eye stays as it was; the newline after it shows that it printed no name.
        assertPrints(run("use Steve", "health Steve", "inv Steve"), "max health 24.0", "0: 1 x FERMENTED_SPIDER_EYE\n");
    }

    @Test
    void absorptionFollowsTheHeartTiers() {
        run("join Steve");
        // One heart gives 8.0 absorption, 4 and 5 hearts give 2.0, and 6 hearts give none; each
        // "tick 20" lets the absorption update run first.
        assertPrints(run("/heartset Steve 1", "tick 20", "health Steve"), "absorption 8.0");
        assertPrints(run("/heartset Steve 4", "tick 20", "health Steve"), "absorption 2.0");
        assertPrints(run("/heartset Steve 5", "tick 20", "health Steve"), "absorption 2.0");
        assertPrints(run("/heartset Steve 6", "tick 20", "health Steve"), "absorption 0.0");
        // Absorption from another source, such as a golden apple, is not cleared.
        server.getPlayer("Steve").setAbsorptionAmount(8);
        // Steve is at 6 hearts here, where the tiers give no absorption, yet the 8.0 set from
        // outside stays.
        assertPrints(run("tick 20", "health Steve"), "absorption 8.0");
    }
}
