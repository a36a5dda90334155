/*
 * Unpacks a guide archive into a hidden folder beside it, named from a keyword in the archive's
 * file name, then reads that folder's OEBPS/toc.ncx into a list of EpubInfo entries. The
 * constructor unpacks at once and keeps the folder in destinationPath. The instance parseePub()
 * hands that folder to the static parseePub(String), which also works alone on a folder unpacked
 * earlier.
 */
package com.albelor.driverguide.epub;

import android.util.Log;

import com.albelor.driverguide.model.EpubInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EPubParser {

	/**
	 * Folder the archive is unpacked into. It stays empty when the path has no slash or its last
	 * segment holds none of the keywords, and then nothing is unpacked.
	 */
	private String destinationPath = "";

	public EPubParser(final String path) {
		if (path != null) {
			if (path.contains("/")) {

				String[] paths = path.split("/");

				// Keywords are tested in this order and the first match wins. For
				// /sdcard/guide/tyre_info.epub the last segment holds both "info" and "tyre", but
				// "info" is checked first, so destinationPath becomes /sdcard/guide/.ar_info.
				if (paths[paths.length - 1].contains("homepage")) {
					// Cutting the last segment's length off the full path keeps the trailing
					// slash, so the suffix names a folder in the archive's own directory.
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_homepage";

				} else if (paths[paths.length - 1]
						.contains("info")) {
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_info";
				} else if (paths[paths.length - 1]
						.contains("combimeter")) {
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_combimeter";
				} else if (paths[paths.length - 1]
						.contains("button")) {
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_button";
				} else if (paths[paths.length - 1]
						.contains("tyre")) {
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_tyre";
				} else if (paths[paths.length - 1]
						.contains("engine")) {
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_engine";
				} else if (paths[paths.length - 1]
						.contains("warranty")) {
					destinationPath = path.substring(0, path.length()
							- paths[paths.length - 1].length());
					destinationPath += ".ar_warranty";
				}
			}
		}

		if (!destinationPath.equalsIgnoreCase("")) {
			try {

				// An IOException here is only printed, so the object is still built and the caller
				// gets no sign that unpacking failed.
				unzip(path, destinationPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("DEST IS EMPTY", "_________________");
		}

	}

	/**
	 * Builds one char per byte read, with no charset decoding, and loops while available() reports
	 * bytes left. A missing file gives an empty string, and a read error keeps whatever was read
	 * before it.
	 */
	private static String readFile(String fileName) {

		File targetFile = new File(fileName);

		FileInputStream stream = null;
		try {
			stream = new FileInputStream(targetFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		}

		StringBuilder builder = null;

		try {
			while (stream.available() > 0) {

				if (builder == null)
					builder = new StringBuilder();

				builder.append((char) stream.read());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		String theFileAsAString = "";

		if (builder != null)
			theFileAsAString = builder.toString();

		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return theFileAsAString;
	}

	private static void unzip(String zipFilePath, String extractPath)
			throws IOException {

		Log.i("in", zipFilePath);

		List<String> zips = new ArrayList<String>();

		File arq = new File(zipFilePath);

		File target = new File(extractPath);

		// Entries are copied straight from the archive to disk. An entry that fails to copy is
		// printed and skipped, and the remaining entries still go through.
		ZipFile zip = new ZipFile(arq, ZipFile.OPEN_READ);
		for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			String entryName = entry.getName();
			File file = new File(target, entryName);

			// skip entries that would be written outside the extraction folder
			if (!file.getCanonicalPath().startsWith(
					target.getCanonicalPath() + File.separator)) {
				continue;
			}

			if (entryName.endsWith(".zip")) {
				zips.add(file.getAbsolutePath());
			}

			// Parent folders are made for every entry, directory entries included, so a directory
			// entry needs no further step.
			file.getParentFile().mkdirs();
			try {
				if (!entry.isDirectory()) {
					BufferedInputStream is = new BufferedInputStream(
							zip.getInputStream(entry));

					int currentByte;
					// establish buffer for writing file
					byte data[] = new byte[2048];

					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							2048);

					try {
						// read and write until last byte is encountered
						while ((currentByte = is.read(data, 0, 2048)) != -1) {

							dest.write(data, 0, currentByte);
						}

						dest.flush();
					} finally {
						is.close();
						dest.close();
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		zip.close();

	}

	public ArrayList parseePub() {
		return parseePub(destinationPath);
	}

	/**
	 * The same for an epub already unpacked into folder.
	 */
	public static ArrayList parseePub(String folder) {

		ArrayList list = new ArrayList<>();

		// The path is fixed relative to the unpacked folder, so the table of contents must sit at
		// OEBPS/toc.ncx.
		String filePath = folder + "/OEBPS/toc.ncx";

		XMLParser parser = new XMLParser();

		Document document = parser.getDomElement(readFile(filePath));
		// A missing or malformed toc.ncx (e.g. the archive could not be unpacked) gives an empty
		// list.
		if (document == null)
			return list;

		NodeList nodeList = document.getElementsByTagName("navPoint");

		// getElementsByTagName lists navPoints in document order, nested ones included, so index
		// is each entry's place in that flattened order.
		for (int i = 0; i < nodeList.getLength(); i++) {
			EpubInfo info = new EpubInfo();
			Element navPointElement = (Element) nodeList
					.item(i);
			info.setIndex(i);
			info.setHtmlLink(parser.getAttributeValue(navPointElement,
					"content", "src"));
			info.setTitle(parser.getValue(navPointElement, "text"));
			info.setSearchTag(parser.getValue(navPointElement, "search"));
			list.add(info);
		}

		return list;

	}

}
