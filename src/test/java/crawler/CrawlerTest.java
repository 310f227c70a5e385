/*
 * Tests drive Crawler.main end to end through files: each test writes a dated news export, runs
 * main, then reads back the per-provider split files and the cumulative data files it produced.
 * All helpers build file names from the shared today string, so the export and the split files
 * must carry the same date.
 */
package crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

// Runs in target/test-run, where the program's Windows paths are plain file names.
class CrawlerTest {

	static final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	static final String HEADER = "Title,Source,Date";
	/**
	 * The title holds a comma, so it is quoted, and the test expects the row copied verbatim.
	 */
	static final String CNN = "\"Stocks rise, bonds fall\",CNNMoney,2026-12-18";
	static final String REUTERS = "Oil slips,Reuters,2026-12-18";

	static void export(String... lines) throws IOException {
		Files.write(Paths.get("c:\\lol\\News-" + today + ".csv"), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	static List<String> read(String name) throws IOException {
		return Files.readAllLines(Paths.get(name), StandardCharsets.UTF_8);
	}

	static List<String> split(String provider) throws IOException {
		return read("C:\\parse\\" + provider + "-" + today + ".csv");
	}

	static void exportNews() throws IOException {
		// The last row has an empty source, so it must land in no provider file.
		export(HEADER, CNN, REUTERS, "Rates hold,Bloomberg News,2026-12-18", "Orphan,,2026-12-18");
	}

	@Test
	void splitsRowsBySourceSubstring() throws IOException {
		exportNews();
		Crawler.main(new String[0]);
		assertEquals(Arrays.asList(HEADER, CNN), split("cnnmoney"));
		// The CNN row reaches both the cnnmoney and the money files, so sources match providers by
		// case-insensitive substring, not by equality.
		assertEquals(Arrays.asList(HEADER, CNN), split("money"));
		assertEquals(Arrays.asList(HEADER, REUTERS), split("reuters"));
		assertEquals(Arrays.asList(HEADER), split("forbes"));
		for (String provider : Crawler.providers)
			assertFalse(split(provider).stream().anyMatch(l -> l.startsWith("Orphan")), provider);
	}

	@Test
	void exportWithoutSourceColumnGivesHeaderOnly() throws IOException {
		// With no Source column, no row is routed, even one whose text names a provider.
		export("Title,Date", "CNNMoney,2026-12-18");
		Crawler.main(new String[0]);
		for (String provider : Crawler.providers)
			assertEquals(Arrays.asList("Title,Date"), split(provider), provider);
	}

	@Test
	void mergeAppendsDataRowsToCumulativeFiles() throws IOException {
		// Deleting the cumulative files first makes two runs yield exactly two copies of each row,
		// with no header appended.
		for (String name : new String[] {"CNNMoney", "Reuters", "Forbes"})
			Files.deleteIfExists(Paths.get("C:\\data\\" + name + ".csv"));
		exportNews();
		Crawler.main(new String[0]);
		Crawler.main(new String[0]);
		assertEquals(Arrays.asList(CNN, CNN), read("C:\\data\\CNNMoney.csv"));
		assertEquals(Arrays.asList(REUTERS, REUTERS), read("C:\\data\\Reuters.csv"));
		// The Forbes file exists but stays empty when no row matches.
		assertEquals(Arrays.asList(), read("C:\\data\\Forbes.csv"));
	}
}
