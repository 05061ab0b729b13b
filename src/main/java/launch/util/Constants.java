/*
 * Config URL from the config.link system property, else a built-in default.
 */
package launch.util;

public class Constants {

	public static final String CONFIG_LINK = System.getProperty("config.link", "https://config.example/DuskThorn-launcher-config.json?key=YOUR_KEY_HERE&dl=1");
	
}
