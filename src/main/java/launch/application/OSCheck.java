/*
 * Maps the lowercased os.name property to an OSType by substring; the mac/darwin test runs first
 * because "darwin" also contains "win".
 */
package launch.application;

public class OSCheck {

	public static OSType operatingSystemType() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.contains("mac") || os.contains("darwin")) {
			return OSType.MacOS;
		} else if (os.contains("win")) {
			return OSType.Windows;
		} else if (os.contains("nux")) {
			return OSType.Linux;
		}
		return OSType.Other;
	}

}
