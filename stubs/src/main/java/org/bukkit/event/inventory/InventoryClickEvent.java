package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the view they have open.
 */
public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity who;
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, InventoryView view, Inventory clicked, int slot) {
        this.who = who;
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    /**
     * A null clicked inventory makes this throw NullPointerException, where Bukkit gives null for
     * a click outside the view.
     */
    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
