/*
 * Builds the message from a format when one is given. The message and optional cause go to the
 * Bukkit logger at SEVERE when the exception is built, so it is logged even if it is later caught.
 */
package com.belmerix.minecraft;

import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Exception de plugin. Le message est loggé en SEVERE dans la console.
 */
public class MinecraftPluginRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 5117649482163951689L;
	
	/**
	 * Every other constructor ends here. The cause may be null.
	 */
	public MinecraftPluginRuntimeException(Throwable t, String message) {
		super(message, t);
		Bukkit.getLogger().log(Level.SEVERE, message, t);
	}
	public MinecraftPluginRuntimeException(Throwable t, String format, Object... params) {
		this(t, String.format(format, params));
	}
	public MinecraftPluginRuntimeException(String format, Object... params) {
		this(null, String.format(format, params));
	}
	public MinecraftPluginRuntimeException(String message) {
		this(null, message);
	}
}
