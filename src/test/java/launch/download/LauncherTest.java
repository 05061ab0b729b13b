/*
 * Integration tests for the launcher. A loopback HTTP server on a free port serves files written
 * under target/served, and config.link points the launcher at a config JSON written there. Tests
 * write the served files they need, call serveAndGrabConfig so Launcher holds a fresh config, then
 * drive the static Launcher and DownloadUtility methods and check files in the config and cache
 * directories. They share static Launcher state and oldConfig on disk, so a test resets the values
 * it depends on instead of assuming an order.
 */
package launch.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import launch.application.Application;
import launch.application.ApplicationFrame;

public class LauncherTest {

	static Path served = Paths.get("target", "served");
	/**
	 * The saved versions file: checkForUpdates compares served versions against it, and
	 * saveConfigs writes it.
	 */
	static Path oldConfig = Launcher.configDirectory.resolve("oldConfig.json");
	static HttpServer server;
	static String host;

	@BeforeClass
	public static void serve() throws Exception {
		Files.createDirectories(served);
		// Port 0 lets the system pick a free port, and backlog 0 takes the default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Dropping the leading slash makes /cache.zip resolve to target/served/cache.zip.
			Path file = served.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(200, Files.size(file));
				Files.copy(file, exchange.getResponseBody());
			} else {
				// Length -1 sends no body, so downloadFile meets the 404 as an IOException and
				// returns false.
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		// Built after start, so it carries the port the system chose; every served link is formed
		// from it.
		host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("config.link", host + "DuskThorn-launcher-config.json");
		// downloadFile resizes Application.frame.progressBar, so the frame must exist before any
		// download.
		Application.frame = new ApplicationFrame();
		Application.frame.createUI();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
		Application.frame.dispose();
	}

	/**
	 * Writes a config with the given versions whose jar and zip links point at this server, then
	 * has Launcher fetch and parse it.
	 */
	static void serveAndGrabConfig(int cacheVersion, int clientVersion) throws IOException {
		Files.writeString(served.resolve("DuskThorn-launcher-config.json"), "{\"cache_version\": " + cacheVersion
				+ ", \"client_version\": " + clientVersion + ", \"client_jar\": \"" + host
				+ "DuskThorn-Client.jar\", \"cache_zip\": \"" + host + "cache.zip\"}");
		Launcher.grabConfig();
	}

	@Test
	public void downloadFileFetchesTheFileAndFillsTheBar() throws Exception {
		// 100000 zero bytes need at least 13 reads of 8192, so the bar is resized repeatedly
		// before reaching the full width.
		Files.write(served.resolve("DuskThorn-Client.jar"), new byte[100000]);
		String directory = Launcher.configDirectory.toString();
		assertTrue(DownloadUtility.downloadFile("client.jar", host + "DuskThorn-Client.jar", directory));
		assertEquals(100000, Files.size(Launcher.configDirectory.resolve("client.jar")));
		// A complete download is 100 percent, which fills the whole 198 pixels.
		assertEquals(198, Application.frame.progressBar.getWidth());
		assertFalse(DownloadUtility.downloadFile("missing.jar", host + "missing.jar", directory));
	}

	@Test
	public void downloadCacheUnpacksSubFolders() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(served.resolve("cache.zip")))) {
			// Maps gets an explicit directory entry while sprites has none, so both branches of
			// unZip are exercised.
			zip.putNextEntry(new ZipEntry("maps/"));
			zip.putNextEntry(new ZipEntry("maps/map1.txt"));
			zip.write("map".getBytes());
			zip.putNextEntry(new ZipEntry("sprites/sprite1.txt"));
		}
		serveAndGrabConfig(1, 1);
		// Fetches the archive named by cache_zip and unpacks it into the cache directory.
		Launcher.downloadCache();
		assertEquals("map", Files.readString(Launcher.cacheDirectory.resolve("maps/map1.txt")));
		assertTrue(Files.exists(Launcher.cacheDirectory.resolve("sprites/sprite1.txt")));
		// A missing archive fails to open, so unZip returns false.
		assertFalse(DownloadUtility.unZip(Launcher.cacheDirectory.toString(), "missing.zip"));
	}

	@Test
	public void updatesWhatIsNewerThanTheSavedVersions() throws Exception {
		Files.deleteIfExists(oldConfig);
		// Clears the current versions and removes oldConfig, so the served 1 and 1 count as newer.
		Launcher.currentCacheVersion = Launcher.currentClientVersion = -1;
		serveAndGrabConfig(1, 1);
		Launcher.checkForUpdates();
		assertTrue(Launcher.needCacheUpdate && Launcher.needClientUpdate);

		// Saved versions equal to the served ones call for no update.
		Files.writeString(oldConfig, "{\"cache_version\": 1, \"client_version\": 1}");
		serveAndGrabConfig(1, 1);
		Launcher.checkForUpdates();
		assertFalse(Launcher.needCacheUpdate || Launcher.needClientUpdate);

		// Raising only cache_version to 2 flags the cache alone, showing the two checks are
		// independent.
		serveAndGrabConfig(2, 1);
		Launcher.checkForUpdates();
		assertTrue(Launcher.needCacheUpdate);
		assertFalse(Launcher.needClientUpdate);
	}

	static void assertSavedVersions(int cacheVersion, int clientVersion) throws IOException {
		JsonObject saved = JsonParser.parseString(Files.readString(oldConfig)).getAsJsonObject();
		assertEquals(cacheVersion, saved.get("cache_version").getAsInt());
		assertEquals(clientVersion, saved.get("client_version").getAsInt());
	}

	@Test
	public void saveConfigsKeepsTheServedVersions() throws Exception {
		serveAndGrabConfig(3, 4);
		Launcher.saveConfigs();
		// No copy of the served config remains in the config directory; its versions land in
		// oldConfig.
		assertFalse(Files.exists(Launcher.configDirectory.resolve("DuskThorn-launcher-config.json")));
		assertSavedVersions(3, 4);
	}

	@Test
	public void aFailedUpdateKeepsTheInstalledClientAndVersions() throws Exception {
		Path client = Launcher.configDirectory.resolve(Launcher.clientName);
		Files.writeString(client, "installed");
		Files.writeString(oldConfig, "{\"cache_version\": 1, \"client_version\": 1}");
		// With both files unserved, every download gets a 404.
		Files.deleteIfExists(served.resolve("DuskThorn-Client.jar"));
		Files.deleteIfExists(served.resolve("cache.zip"));
		serveAndGrabConfig(2, 2);
		Launcher.downloadCache();
		Launcher.downloadClient();
		// After failed downloads the saved versions stay 1 and 1 rather than the served 2 and 2.
		Launcher.saveConfigs();
		// The installed jar is left untouched when its replacement can't be fetched.
		assertEquals("installed", Files.readString(client));
		assertSavedVersions(1, 1);

		// Once the jar is served, the same call replaces the installed one.
		Files.writeString(served.resolve("DuskThorn-Client.jar"), "new");
		serveAndGrabConfig(2, 2);
		Launcher.downloadClient();
		assertEquals("new", Files.readString(client));
	}

	@Test
	public void aMalformedConfigIsNotSaved() throws Exception {
		Files.deleteIfExists(oldConfig);
		Files.writeString(served.resolve("malformed-config.json"), "{\"client_version\": 2}");
		// Starts Application's main in a child JVM with this class path and user.home, with
		// config.link aimed at a config that has client_version only.
		Process launcher = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
				"-Dconfig.link=" + host + "malformed-config.json", "launch.application.Application")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Fails if the launch has not ended within 60 seconds.
		assertTrue(launcher.waitFor(60, TimeUnit.SECONDS));
		// No oldConfig means the incomplete config was not saved.
		assertFalse(Files.exists(oldConfig));
	}

}
