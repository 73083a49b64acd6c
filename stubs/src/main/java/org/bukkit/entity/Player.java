// Stand-in for a Bukkit player: operators hold every permission.
package org.bukkit.entity;

public class Player {

	private final String name;
	private final boolean operator;

	public Player(String name, boolean operator) {
		this.name = name;
		this.operator = operator;
	}

	public boolean hasPermission(String permission) {
		return operator;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
