/*
 * Builds the splash frame to check its four components and a progress bar that starts at zero
 * width against a 198-wide icon, and checks OSCheck against fixed os.name values.
 */
package launch.application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApplicationTest {

	@Test
	public void splashLoadsItsImagesAndLabels() throws Exception {
		ApplicationFrame frame = new ApplicationFrame();
		frame.createUI();
		assertEquals(4, frame.getContentPane().getComponentCount());
		assertEquals(0, frame.progressBar.getWidth());
		assertEquals(198, frame.progressBar.getIcon().getIconWidth());
		frame.dispose();
	}

	@Test
	public void osCheckDecidesFromOsName() {
		String osName = System.getProperty("os.name");
		String[] names = { "Windows 11", "Mac OS X", "Linux", "SunOS" };
		OSType[] types = { OSType.Windows, OSType.MacOS, OSType.Linux, OSType.Other };
		try {
			for (int i = 0; i < names.length; i++) {
				System.setProperty("os.name", names[i]);
				assertEquals(types[i], OSCheck.operatingSystemType());
			}
		} finally {
			// Restores the real os.name even when an assertion fails, so later code in the same
			// JVM sees the true value.
			System.setProperty("os.name", osName);
		}
	}

}
