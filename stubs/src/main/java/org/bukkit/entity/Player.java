// Stand-in for Bukkit's Player: an online player of the stand-in server. Messages sent to him are printed as
// "[<name>] <text>".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {

	private final String name;
	private final UUID uniqueId;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private Player killer;

	/** The UUID is made as an offline-mode server makes it. */
	public Player(String name) {
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/** An op has every permission; any other player only those granted to him. */
	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void setOp(boolean value) {
		op = value;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
