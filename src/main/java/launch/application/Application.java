/*
 * Startup entry point. It records the operating system type, then builds and shows the splash
 * frame, then hands control to Launcher, which updates files and starts the client.
 */
package launch.application;

import launch.download.Launcher;

public class Application {

	public static ApplicationFrame frame;

	public static OSType OS;
	
	public static void main(String[] args) throws InterruptedException {
		
		Application.OS = OSCheck.operatingSystemType();
		try {
			frame = new ApplicationFrame();
			frame.createUI();
			frame.setVisible(true);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			Launcher launcher = new Launcher();
			launcher.init();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
