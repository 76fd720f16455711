// Stand-in for WorldEdit, written for this project: only the members Honeycombs World calls.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;

public interface ClipboardFormat {
	ClipboardReader getReader(InputStream stream) throws IOException;
}
