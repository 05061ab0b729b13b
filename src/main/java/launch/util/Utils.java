/*
 * Locates or creates per-user folders and scales pixel widths by a percentage.
 */
package launch.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Utils {

	/**
	 * Tries user.home first, then APPDATA when it is set, then the bare folder relative to the
	 * working directory. The first base where the folder exists as a directory or can be created
	 * wins.
	 */
	public static Path folderInUserDirectory(String folder) {
		String appData = System.getenv("APPDATA");
		String userHome = System.getProperty("user.home");
		Path result;
		if ((result = getDirectory(userHome, folder)) != null) {
			return result;
		}

		if (appData != null && (result = getDirectory(appData, folder)) != null) {
			return result;
		} else if ((result = getDirectory(folder)) != null) {
			return result;
		}

		throw new AssertionError("Unable to find the user's home directory.");
	}
	
    private static Path getDirectory(String first, String... more) {
        Path path = Paths.get(first, more).toAbsolutePath();
        // An existing plain file with that name yields null, so the caller moves on to the next
        // base.
        if (Files.exists(path)) {
			if (Files.isDirectory(path)) {
				return path;
			} else {
				return null;
			}
		}
		try {
			return Files.createDirectories(path);
		} catch (IOException e) {
			System.out.println("Error getting directory!");
			e.printStackTrace();
		}
		return null;
		
	}

	public static int getPixelAmt(int current, int pixels) {
		// Treats current as a percentage: 50 percent of 200 pixels is 0.01*200*50 = 100, and the
		// cast truncates toward zero.
		return (int) ((0.01 * pixels) * current);
	}

}
