/*
 * Brings the local client jar and cache up to date, then launches the client. init runs a fixed
 * sequence: make sure the config folder exists, download the remote config for the latest versions
 * and links, read the saved versions from oldConfig.json, compare them, download whatever differs,
 * record the versions, and start the jar in a new JVM. All state lives in static fields shared by
 * these steps, so grabConfig must run before checkForUpdates and the downloads. A failed download
 * rolls the latest version back to the current one.
 */
package launch.download;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import launch.application.Application;
import launch.util.Constants;
import launch.util.Utils;

public class Launcher {

	/**
	 * -1 means unknown; the current values stay -1 when oldConfig.json is missing or unreadable,
	 * which forces both updates.
	 */
	static int currentCacheVersion = -1;
	static int latestCacheVersion = -1;
	static int currentClientVersion = -1;
	static int latestClientVersion = -1;

	static String clientName = "DuskThorn-Client.jar";

	static String clientLink;
	static String cacheLink;

	/**
	 * Both paths are resolved when the class loads, and Utils creates the folders if they are
	 * absent.
	 */
	static Path configDirectory = Utils.folderInUserDirectory("DuskThorn-config");
	static Path cacheDirectory = Utils.folderInUserDirectory(".DuskThorn");

	static boolean needClientUpdate = false;
	static boolean needCacheUpdate = false;

	public void init() {

		createDirectories();
		grabConfig();
		checkForUpdates();
		if (needCacheUpdate) {
			Application.frame.textLabel.setForeground(new Color(255, 165, 0));
			Application.frame.textLabel.setText("Attempting Cache Update");
			downloadCache();
		}
		if (needClientUpdate) {
			Application.frame.textLabel.setForeground(new Color(255, 165, 0));
			Application.frame.textLabel.setText("Attempting Client Update");
			downloadClient();
		}
		// Saved before launch so the next run compares against the versions now on disk, including
		// any that were rolled back.
		saveConfigs();
		startClient();
	}

	private static void createDirectories() {
		File configDir = configDirectory.toFile();
		// configDirectory was already created during class loading, so this only matters if it was
		// removed since then.
		if (!configDir.exists()) {
			configDir.mkdirs();
		}
	}

	static void checkForUpdates() {
		// Example: current 3 and latest 4 gives true; current 4 and latest 4 gives false.
		needCacheUpdate = currentCacheVersion == -1 || currentCacheVersion != latestCacheVersion;
		needClientUpdate = currentClientVersion == -1 || currentClientVersion != latestClientVersion;
	}

	public void startClient() {
		Application.frame.textLabel.setForeground(new Color(255, 165, 0));
		Application.frame.textLabel.setText("Launching DuskThorn Client!");

		List<String> command = new ArrayList<>();
		command.add("java");
		command.add("-jar");
		command.add(configDirectory.resolve(clientName).toString());

		ProcessBuilder processBuilder = new ProcessBuilder(command);
		// Merges the child's error output into its standard output stream.
		processBuilder.redirectErrorStream(true);

		try {
			processBuilder.start();
			// The launcher exits as soon as the child process starts and does not wait for it.
			System.exit(0);

		} catch (IOException e) {
			System.out.println("Error starting client!");
			e.printStackTrace();
		}
	}

	public static void grabConfig() {

		// Failure ends the program, because without the latest versions and links nothing can be
		// compared or downloaded.
		if (!DownloadUtility.downloadFile("DuskThorn-launcher-config.json", Constants.CONFIG_LINK, configDirectory.toString())) {
			System.out.println("failed to download configuration, exiting.");
			System.exit(0);
		}
		System.out.println("Successfully downloaded new configuration.");
		File newConfig = configDirectory.resolve("DuskThorn-launcher-config.json").toFile();
		try (FileReader fileReader = new FileReader(newConfig)) {
			JsonParser fileParser = new JsonParser();
			// A missing key makes get return null, so the getAs call throws, lands in the catch
			// below and exits.
			JsonObject json = (JsonObject) fileParser.parse(fileReader);

			latestCacheVersion = json.get("cache_version").getAsInt();
			latestClientVersion = json.get("client_version").getAsInt();
			clientLink = json.get("client_jar").getAsString();
			cacheLink = json.get("cache_zip").getAsString();
			System.out.println("Successfully loaded new configuration!");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error loading new configuration!");
			System.exit(0);
		}
		File oldConfig = configDirectory.resolve("oldConfig.json").toFile();
		// The old file is absent on a first run; the current versions then stay -1.
		try (FileReader fileReader = new FileReader(oldConfig)) {
			JsonParser fileParser = new JsonParser();
			JsonObject json = (JsonObject) fileParser.parse(fileReader);

			currentCacheVersion = json.get("cache_version").getAsInt();
			currentClientVersion = json.get("client_version").getAsInt();
			System.out.println("Successfully loaded current configuration!");
		} catch (Exception e) {
			System.out.println("Old configuration does not exist!");
		}

	}

	public static void downloadCache() {
		if (!DownloadUtility.downloadFile("cache.zip", cacheLink, cacheDirectory.toString())) {
			System.out.println("Failed to download cache from link: " + cacheLink);
			// Setting latest back to current makes saveConfigs record the old version, so the next
			// run sees the mismatch again and retries. Example: current 3, remote 4, failure saves
			// 3.
			latestCacheVersion = currentCacheVersion;
		} else {

			if (!DownloadUtility.unZip(cacheDirectory.toString(), "cache.zip")) {
				System.out.println("Failed to unzip cache.");
				latestCacheVersion = currentCacheVersion;
			}
		}
	}

	public static void downloadClient() {
		File currentClient = configDirectory.resolve(clientName).toFile();
		// Downloads into a .part file first, so the existing jar is replaced only after a
		// successful download.
		File newClient = configDirectory.resolve(clientName + ".part").toFile();
		if (!DownloadUtility.downloadFile(newClient.getName(), clientLink, configDirectory.toString())) {
			System.out.println("Failed to download client from link: " + clientLink);
			latestClientVersion = currentClientVersion;
		} else {
			if (currentClient.exists()) {
				currentClient.delete();
			}
			newClient.renameTo(currentClient);
		}
	}

	public static void saveConfigs() {
		File newFile = configDirectory.resolve("DuskThorn-launcher-config.json").toFile();
		// The downloaded remote config is removed; only the version numbers survive, in
		// oldConfig.json.
		newFile.delete();
		
		File file = configDirectory.resolve("oldConfig.json").toFile();
		// FileWriter truncates any existing oldConfig.json before the new versions are written.
		try (FileWriter writer = new FileWriter(file)) {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			JsonObject object = new JsonObject();
			object.addProperty("client_version", latestClientVersion);
			object.addProperty("cache_version", latestCacheVersion);
			writer.write(gson.toJson(object));
		} catch (Exception e) {
			System.out.println("Error saving configuration!");
		}
	}

}
