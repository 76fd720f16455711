// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

import java.io.Closeable;
import java.io.IOException;

public interface ClipboardReader extends Closeable {
	Clipboard read() throws IOException;
}
