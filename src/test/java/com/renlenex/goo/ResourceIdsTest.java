/*
 * Joins all main Java sources except R.java and the garteto/res tables into one string, and
 * collects the type/name pairs used in it with four patterns. Each field of R's nested classes
 * that is used, or matches a run-time string prefix, must equal the id Resources.getIdentifier
 * gives; then each used field of the *Ids tables is checked the same way.
 */
package com.renlenex.goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource table built by aapt must give each name of the committed R that the code uses
 * (as R.type.name, through the garteto.res *Ids tables, or by name through ResourceHelper) the id
 * the committed R holds, and the *Ids tables the same.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/**
	 * Maps each table class to its resource type; a use like StringIds.title counts as
	 * string/title.
	 */
	private static final Map<String, String> TABLES = Map.of("ColorIds", "color", "DrawableIds", "drawable",
			"LayoutIds", "layout", "PromoDialogIds", "array", "ResourceIds", "id", "StringIds", "string");

	@Test
	public void usedNamesKeepTheCommittedIds() throws Exception {
		String code;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// The R declarations and the tables are left out so their own fields don't count as
			// uses.
			code = files.filter(p -> p.toString().endsWith(".java") && !p.endsWith("com/renlenex/goo/R.java")
					&& !p.getParent().endsWith("garteto/res")).map(ResourceIdsTest::read).collect(Collectors.joining("\n"));
		}
		Set<String> used = new HashSet<>();
		List<String> prefixes = new ArrayList<>();
		// Example: "R.string.title" adds string/title; a dot or word character before R, as in a
		// qualified name, prevents the match.
		Matcher m = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)").matcher(code);
		while (m.find()) {
			used.add(m.group(1) + "/" + m.group(2));
		}
		m = Pattern.compile("\\b(\\w+Ids)\\.(\\w+)").matcher(code);
		while (m.find()) {
			// A table not in TABLES yields "null/name", which matches no field.
			used.add(TABLES.get(m.group(1)) + "/" + m.group(2));
		}
		// ResourceHelper lookups: (context, "type", "name") and getStringId(context, "name"), also with a
		// name built at run time: "market_url_" + configVersion
		m = Pattern.compile("\"(\\w+)\", \"(\\w+)\"").matcher(code);
		while (m.find()) {
			used.add(m.group(1) + "/" + m.group(2));
		}
		// Example: getStringId(context, "market_url_" + configVersion) records the prefix
		// market_url_, which later matches market_url_1 or market_url_2.
		m = Pattern.compile("getStringId\\([^;\"]*\"(\\w+)\"(\\s*\\+)?").matcher(code);
		while (m.find()) {
			if (m.group(2) == null) {
				used.add("string/" + m.group(1));
			} else {
				prefixes.add(m.group(1));
			}
		}

		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			String t = type.getSimpleName();
			for (Field field : type.getFields()) {
				String name = field.getName();
				if (used.contains(t + "/" + name) || t.equals("string")
						&& prefixes.stream().anyMatch(p -> name.matches(Pattern.quote(p) + "\\d+"))) {
					// getIdentifier returns 0 for a name the table lacks, so that fails too.
					assertEquals(t + "/" + name, field.getInt(null), resources.getIdentifier(name, t, "com.renlenex.goo"));
					checked++;
				}
			}
		}
		// Guards against patterns that silently find nothing.
		assertTrue("names checked: " + checked, checked > 100);
		// the garteto.res tables the code reads must hold the same ids
		for (Map.Entry<String, String> table : TABLES.entrySet()) {
			for (Field field : Class.forName("garteto.res." + table.getKey()).getFields()) {
				if (used.contains(table.getValue() + "/" + field.getName())) {
					assertEquals(table.getKey() + "." + field.getName(), resources.getIdentifier(field.getName(),
							table.getValue(), "com.renlenex.goo"), field.getInt(null));
				}
			}
		}
	}

	private static String read(Path path) {
		try {
			return new String(Files.readAllBytes(path), "UTF-8");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
