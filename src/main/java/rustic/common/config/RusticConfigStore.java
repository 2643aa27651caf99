/*
 * Loads and saves a RusticConfig as a Java properties file, mapping each public instance field to
 * a key of the same name by reflection. Both directions sanitize the config, so values kept on
 * disk and in memory stay within range.
 */
package rustic.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public final class RusticConfigStore {

	private RusticConfigStore() {
	}

	/**
	 * A missing file or missing key keeps the field's default, and a value that fails to parse is
	 * ignored silently. List values are split on commas with empty pieces kept, so "a,,b" gives
	 * three entries and an empty value gives one empty string.
	 */
	public static RusticConfig load(Path file) throws IOException {
		RusticConfig result = new RusticConfig();
		Properties props = new Properties();
		if (Files.exists(file))
			try (InputStream in = Files.newInputStream(file)) {
				props.load(in);
			}
		for (Field field : RusticConfig.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			String string = props.getProperty(field.getName());
			if (string == null)
				continue;
			try {
				// Booleans parse leniently: anything other than true, ignoring case, becomes
				// false, while int and float values are trimmed first.
				if (field.getType() == boolean.class)
					field.setBoolean(result, Boolean.parseBoolean(string));
				else if (field.getType() == int.class)
					field.setInt(result, Integer.parseInt(string.trim()));
				else if (field.getType() == float.class)
					field.setFloat(result, Float.parseFloat(string.trim()));
				else if (List.class.isAssignableFrom(field.getType()))
					field.set(result, new ArrayList<>(Arrays.asList(string.split(",", -1))));
			} catch (IllegalAccessException | NumberFormatException ignored) {
			}
		}
		result.sanitize();
		return result;
	}

	public static void save(Path file, RusticConfig cfg) throws IOException {
		// Sanitizes the passed config in place before writing, so the caller's object changes too.
		// Each list is written as its entries joined by commas.
		cfg.sanitize();
		Properties props = new Properties();
		for (Field field : RusticConfig.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			try {
				Object value = field.get(cfg);
				if (value instanceof List<?> list)
					props.setProperty(field.getName(), String.join(",", list.stream().map(String::valueOf).toList()));
				else
					props.setProperty(field.getName(), String.valueOf(value));
			} catch (IllegalAccessException ex) {
				throw new IOException(ex);
			}
		}
		// Creates the parent directories first, so a save into a folder that does not exist yet
		// succeeds.
		Files.createDirectories(file.toAbsolutePath().getParent());
		try (OutputStream out = Files.newOutputStream(file)) {
			props.store(out, "Rustic Recrafted 1.21.1 - gameplay changes require a world reload");
		}
	}
}
