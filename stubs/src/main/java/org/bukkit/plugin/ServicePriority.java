// Stand-in for Bukkit's ServicePriority: how a registered service provider ranks.
package org.bukkit.plugin;

public enum ServicePriority {
	Highest
}
