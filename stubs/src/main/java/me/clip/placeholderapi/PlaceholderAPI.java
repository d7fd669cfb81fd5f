// Stand-in for PlaceholderAPI: keeps the hooks and replaces %<identifier>_<name>% in a text through them.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, EZPlaceholderHook> hooks = new ConcurrentHashMap<>();

	/** A hook registered again under the same identifier, as after a restart, replaces the old one. */
	public static boolean registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
		hooks.put(identifier.toLowerCase(), hook);
		return true;
	}

	/** Placeholders without a hook, or whose hook answers null, stay as they are. */
	public static String setPlaceholders(Player player, String text) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			EZPlaceholderHook hook = hooks.get(m.group(1).toLowerCase());
			String value = hook == null ? null : hook.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
