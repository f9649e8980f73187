/*
 * Every item's meta is a SkullMeta here; in Bukkit only a player head's meta is, and casting
 * another item's meta to SkullMeta throws ClassCastException.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The stand-in host's item meta, for every item: a display name, lore and, for heads, the owning
 * player. Two metas are equal when these are.
 */
public class StandInMeta implements SkullMeta, Cloneable {

    private String displayName;
    private List<String> lore;
    private OfflinePlayer owner;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    @Override
    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public StandInMeta clone() {
        try {
            return (StandInMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInMeta && Objects.equals(displayName, ((StandInMeta) other).displayName)
                && Objects.equals(lore, ((StandInMeta) other).lore) && Objects.equals(owner, ((StandInMeta) other).owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }
}
