/*
 * Streams a URL into a file in a given directory while widening the shared application frame's
 * progress bar, and extracts a zip archive into the directory that holds it. Both methods print
 * the IOException's stack trace and return false rather than throwing, so callers branch on the
 * boolean. Application.frame must already exist before downloadFile runs, because each chunk read
 * may resize its bar.
 */
package launch.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import launch.application.Application;
import launch.util.Utils;

public class DownloadUtility {

	public static boolean downloadFile(String fileName, String link, String directory) {
		try {
			URLConnection connection = new URL(link).openConnection();
			long size = connection.getContentLengthLong();
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(new File(directory, fileName))) {
				byte[] buffer = new byte[8192];
				long read = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					read += count;
					// A server that sends no length reports -1, so the bar is left alone rather
					// than dividing by zero.
					if (size > 0) {
						// The percentage is computed in long, so large files don't overflow; 50000
						// of 100000 bytes gives 50, handed with the 198-pixel full width to
						// Utils.getPixelAmt, and the height stays 43.
						Application.frame.progressBar.setSize(Utils.getPixelAmt((int) (read * 100 / size), 198), 43);
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean unZip(String directory, String zipName) {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(directory, zipName)))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(directory, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// A file entry can sit in a subfolder that has no directory entry of its own,
					// so its parent is created first.
					file.getParentFile().mkdirs();
					// Copies only the current entry's bytes from the zip stream, replacing any
					// file from an earlier extraction.
					Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
