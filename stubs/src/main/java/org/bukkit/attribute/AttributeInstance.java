package org.bukkit.attribute;

/**
 * Stand-in for Bukkit's AttributeInstance: a base value with no modifiers, so the value is the
 * base.
 */
public interface AttributeInstance {

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();
}
