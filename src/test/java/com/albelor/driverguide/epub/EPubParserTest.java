/*
 * Tests EPubParser on epubs assembled in a temporary folder. Each archive is unpacked into a
 * hidden folder named .ar_ plus the file name's part before the underscore. parseePub turns each
 * navPoint of OEBPS/toc.ncx, nested ones included, into an EpubInfo in document order. The tests
 * cover a full table of contents, missing tags, an entry whose path climbs out of the folder, and
 * archives without a toc or that are not zips.
 */
package com.albelor.driverguide.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albelor.driverguide.model.EpubInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EPubParserTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two top-level entries, the first with one nested child, make three navPoints. The second
	 * title uses non-Latin script, so it takes multi-byte UTF-8.
	 */
	private static final String NCX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE ncx PUBLIC \"-//NISO//DTD ncx 2005-1//EN\" \"http://www.daisy.org/z3986/2005/ncx-2005-1.dtd\">\n"
			+ "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
			+ nav("Lights", "ch1.xhtml", "lamp", nav("Fog light", "ch1.xhtml#fog", "fog", ""))
			+ nav("محرك", "ch2.xhtml", "engine", "")
			+ "</navMap></ncx>";

	/**
	 * One navPoint with its label text, search tag and content src, with any children nested
	 * inside it.
	 */
	private static String nav(String text, String src, String search, String children) {
		return "<navPoint><navLabel><text>" + text + "</text></navLabel><search>" + search
				+ "</search><content src=\"" + src + "\"/>" + children + "</navPoint>";
	}

	private File epub(String name, String... entries) throws Exception {
		File file = new File(tmp.getRoot(), name);
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		// entries alternates names and contents, so it is read in pairs.
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry(entries[i]));
			zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
		return file;
	}

	@Test
	public void unpacksAndListsEveryNavPointInOrder() throws Exception {
		File file = epub("homepage_en.epub", "OEBPS/toc.ncx", NCX, "OEBPS/ch1.xhtml", "<html/>");
		List<EpubInfo> list = new EPubParser(file.getPath()).parseePub();

		assertTrue(new File(tmp.getRoot(), ".ar_homepage/OEBPS/ch1.xhtml").exists());
		// The nested Fog light entry counts, giving three items. Only the first two are checked
		// field by field.
		assertEquals(3, list.size());
		String[][] want = {{"Lights", "ch1.xhtml", "lamp"}, {"Fog light", "ch1.xhtml#fog", "fog"}};
		for (int i = 0; i < want.length; i++) {
			assertEquals(i, list.get(i).getIndex());
			assertEquals(want[i][0], list.get(i).getTitle());
			assertEquals(want[i][1], list.get(i).getHtmlLink());
			assertEquals(want[i][2], list.get(i).getSearchTag());
		}
	}

	@Test
	public void missingTagGivesEmptyString() throws Exception {
		File file = epub("info_en.epub", "OEBPS/toc.ncx",
				"<ncx><navMap><navPoint><navLabel><text>A</text></navLabel></navPoint></navMap></ncx>");
		EpubInfo info = (EpubInfo) new EPubParser(file.getPath()).parseePub().get(0);

		assertEquals("", info.getSearchTag());
		assertEquals("", info.getHtmlLink());
	}

	@Test
	public void skipsEntriesThatLeaveTheFolder() throws Exception {
		// Written as named, the ../ entry would land next to the epub, outside the unpack folder.
		File file = epub("button_en.epub", "../escaped.txt", "x", "OEBPS/toc.ncx", NCX);
		// Construction alone unpacks the archive; parseePub is not called.
		new EPubParser(file.getPath());

		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		assertTrue(new File(tmp.getRoot(), ".ar_button/OEBPS/toc.ncx").exists());
	}

	@Test
	public void noTocOrACorruptArchiveGivesAnEmptyList() throws Exception {
		File noToc = epub("warranty_en.epub", "OEBPS/ch1.xhtml", "<html/>");
		File corrupt = new File(tmp.getRoot(), "tyre_en.epub");
		Files.write(corrupt.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));

		// A zip without a toc and a file that is not a zip both give an empty list rather than an
		// exception.
		assertTrue(new EPubParser(noToc.getPath()).parseePub().isEmpty());
		assertTrue(new EPubParser(corrupt.getPath()).parseePub().isEmpty());
	}
}
