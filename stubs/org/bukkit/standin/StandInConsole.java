// Stand-in for the Minecraft server, written for this project: the server console as a command sender; keeps what is sent to it and prints it when echoing.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class StandInConsole implements CommandSender {
	private final List<String> messages = new ArrayList<>();
	private final boolean echo;

	public StandInConsole(boolean echo) {
		this.echo = echo;
	}

	@Override
	public synchronized void sendMessage(String message) {
		messages.add(message);
		if (echo) {
			System.out.println(message.replaceAll("\u00a7[0-9a-fk-or]", ""));
		}
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	public synchronized List<String> getMessages() {
		return new ArrayList<>(messages);
	}
}
