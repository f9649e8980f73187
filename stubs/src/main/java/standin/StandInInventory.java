package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The stand-in host's inventory: a chest (its own view, with its title) or a player's inventory
 * (41 slots: 36 for storage, 0-8 the hotbar, and the off hand at 40). Stacks hold up to 64.
 */
public class StandInInventory implements PlayerInventory, InventoryView {

    static final int OFF_HAND = 40;
    /**
     * Every material stacks to 64 here; Bukkit uses each item's own maximum stack size, which is 1
     * for tools and 16 for ender pearls.
     */
    private static final int MAX_STACK = 64;

    private final ItemStack[] slots;
    private final int storage;
    private final String title;
    int held;

    StandInInventory(int size, int storage, String title) {
        this.slots = new ItemStack[size];
        this.storage = storage;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // The slot keeps the given stack itself, so later changes to that stack show in the slot;
        // Bukkit stores a copy.
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            // The first pass tops up similar stacks, the second fills empty slots.
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < storage && amount > 0; i++) {
                    if (pass == 0 ? items[n].isSimilar(slots[i]) : slots[i] == null) {
                        if (slots[i] == null) {
                            slots[i] = items[n].clone();
                            slots[i].setAmount(0);
                        }
                        int moved = Math.min(amount, MAX_STACK - slots[i].getAmount());
                        slots[i].setAmount(slots[i].getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            putLeft(left, n, items[n], amount);
        }
        return left;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            for (int i = 0; i < slots.length && amount > 0; i++) {
                if (items[n].isSimilar(slots[i])) {
                    int taken = Math.min(amount, slots[i].getAmount());
                    amount -= taken;
                    if (taken == slots[i].getAmount()) {
                        slots[i] = null;
                    } else {
                        slots[i].setAmount(slots[i].getAmount() - taken);
                    }
                }
            }
            putLeft(left, n, items[n], amount);
        }
        return left;
    }

    private static void putLeft(HashMap<Integer, ItemStack> left, int index, ItemStack item, int amount) {
        if (amount > 0) {
            ItemStack rest = item.clone();
            rest.setAmount(amount);
            left.put(index, rest);
        }
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }

    /**
     * Returns the held stack itself, or an empty air stack, as Bukkit does.
     */
    @Override
    public ItemStack getItemInMainHand() {
        return slots[held] == null ? new ItemStack(Material.AIR, 0) : slots[held];
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(held, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return slots[OFF_HAND] == null ? new ItemStack(Material.AIR, 0) : slots[OFF_HAND];
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }
}
