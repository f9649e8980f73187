/*
 * Checks the two shaped recipes read from config.yml, the read-only recipe views opened by
 * /recipe, and the max-health placeholder on a simulated server. Editing config.yml and then
 * restarting or running /heartreload shows that recipe shapes and ingredients follow the file,
 * including an unknown material and the CUSTOM_HEART token, which stands for the exact heart item.
 */
package me.ixtabex.lifesteal;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.Test;

/**
 * Jobs 17-19: the crafting recipes, the recipe views and the placeholder.
 */
class RecipeAndPlaceholderJobsTest extends ServerTestBase {

    @Test
    void bothRecipesComeFromConfigAndTheBeaconTakesTheExactHeart() {
        // Each recipe prints as its three shape rows, each key letter with its ingredient, and the
        // result; "exact" marks an ingredient that must match the heart item itself.
        assertPrints(run("recipes"),
                "heartharvester:custom_heart [DGD, GTG, DGD] D=DIAMOND_BLOCK G=GOLD_BLOCK T=TOTEM_OF_UNDYING -> 1 x FERMENTED_SPIDER_EYE \"Custom Heart\"",
                "heartharvester:revive_beacon [HNH, NBN, HNH] H=exact \"Custom Heart\" N=NETHERITE_INGOT B=BEACON -> 1 x BEACON \"Revive Beacon\"");
    }

    @Test
    void unknownMaterialsAreLeftOutAndCustomHeartTakesTheExactHeart() throws Exception {
        edit("config.yml", "T: TOTEM_OF_UNDYING", "T: NOT_A_MATERIAL");
        edit("config.yml", "N: NETHERITE_INGOT", "N: CUSTOM_HEART");
        String output = restart();
        // An unknown material is warned about and its key is left as null instead of failing the
        // whole recipe.
        assertPrints(output, "WARNING: Invalid material: NOT_A_MATERIAL in the heart recipe configuration.");
        assertPrints(run("recipes"), "G=GOLD_BLOCK T=null", "N=exact \"Custom Heart\"");
    }

    @Test
    void recipeViewsShowTheGridAndLockClicks() {
        run("join Steve");
        // The expected slots put the top-left cell at 3, the middle-left at 12 and the
        // bottom-right at 23, and slot 13 in the centre shows the result.
        assertPrints(run("Steve /recipe heart", "view Steve"), "Heart Recipe", "3: 1 x DIAMOND_BLOCK [Part of the recipe]",
                "13: 1 x FERMENTED_SPIDER_EYE \"Custom Heart\"", "23: 1 x DIAMOND_BLOCK");
        String clicked = run("click Steve 3", "view Steve", "inv Steve");
        assertPrints(clicked, "3: 1 x DIAMOND_BLOCK");
        // Clicking a grid cell takes nothing: the item stays in slot 3 and the output shows no
        // "took".
        assertFalse(clicked.contains("took"), clicked);
        assertPrints(run("Steve /recipe revive", "view Steve"), "Revive Recipe", "3: 1 x FERMENTED_SPIDER_EYE [Part of the recipe]",
                "13: 1 x BEACON \"Revive Beacon\"");
        assertPrints(run("Steve /recipe", "Steve /recipe x"), "[Steve] Usage: /recipe <heart|revive>");
        // Only "revive" starts with "r", so it is the only completion offered.
        assertPrints(run("tab Steve /recipe r"), "completions: revive\n");
    }

    @Test
    void recipeViewsTakeShapesWithSpacesOrFewerThanNineCells() throws Exception {
        run("join Steve");
        edit("config.yml", "- DGD\n    - GTG\n    - DGD", "- D D\n    - GTG\n    - D D");
        // A space in a shape row leaves that cell empty, while the letters around it still land in
        // their slots.
        assertPrints(run("/heartreload", "Steve /recipe heart", "view Steve"), "3: 1 x DIAMOND_BLOCK", "12: 1 x GOLD_BLOCK", "23: 1 x DIAMOND_BLOCK");
        edit("config.yml", "- D D\n    - GTG\n    - D D", "- DG\n    - TD");
        // A 2x2 shape still starts at slot 3, and the centre still shows the result.
        assertPrints(run("/heartreload", "Steve /recipe heart", "view Steve"), "3: 1 x DIAMOND_BLOCK", "13: 1 x FERMENTED_SPIDER_EYE");
    }

    @Test
    void placeholderShowsHeartsWholeOrHalf() {
        run("join Steve");
        // 7 hearts is 14.0 max health and prints as a whole number.
        assertPrints(run("/heartset Steve 7", "papi Steve %maxhealth_base_value%"), "\n7\n");
        server.getPlayer("Steve").getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(19);
        // A base value of 19 prints as 9.5 hearts, and the unknown placeholder %maxhealth_other%
        // is left as written.
        assertPrints(run("papi Steve %maxhealth_base_value% %maxhealth_other%"), "\n9.5 %maxhealth_other%\n");
    }
}
