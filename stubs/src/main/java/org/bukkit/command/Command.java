package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command: what the plug-in's executors and tab completers are handed.
 */
public abstract class Command {
}
