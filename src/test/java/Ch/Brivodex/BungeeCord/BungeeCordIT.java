package Ch.Brivodex.BungeeCord;

import static Ch.Brivodex.Coins.CoinSystemIT.has;
import static Ch.Brivodex.Coins.CoinSystemIT.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

/** The BungeeCord side: the stand-in proxy in a process of its own, with target/CoinSystem.jar in plugins/. */
class BungeeCordIT {

	static final String MYSQL_YML = "Host: 127.0.0.1\nPort: '3306'\nUser: root\nPassword: ''\nDatabase: test\n";

	static Path folder() throws Exception {
		// Each call makes a new folder under the working directory, so runs never see each other's
		// files.
		Path folder = Files.createTempDirectory(Path.of("."), "proxy");
		Files.createDirectories(folder.resolve("plugins"));
		// The coins.jar system property gives the path of the built plugin jar to test.
		Files.copy(Path.of(System.getProperty("coins.jar")), folder.resolve("plugins/CoinSystem.jar"), StandardCopyOption.REPLACE_EXISTING);
		return folder;
	}

	static String proxy(Path folder) throws Exception {
		String stubs = System.getProperty("stubs.dir");
		// Uses the running JVM's own java binary, with stubs.jar and every jar in its lib folder
		// on the class path; the working directory is the temp folder, so plugins/ resolves there.
		Process proxy = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				stubs + "/stubs.jar" + File.pathSeparator + stubs + "/lib/*", "standin.Proxy")
				.directory(folder.toFile()).redirectErrorStream(true).start();
		// One input line is written and stdin is then closed, so the proxy reaches the end of its
		// input.
		proxy.getOutputStream().write("end\n".getBytes(StandardCharsets.UTF_8));
		proxy.getOutputStream().close();
		// This read blocks until the process closes its output, so it holds the whole log.
		String out = new String(proxy.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Exit code 0 is required, and the log is the failure message.
		assertEquals(0, proxy.waitFor(), out);
		return out;
	}

	@Test
	void enableWritesMysqlYmlAndConnectsOnceItIsEdited() throws Exception {
		Path folder = folder();
		// No mysql.yml exists yet, so this first run writes the defaults and cannot connect.
		has(proxy(folder), "[CoinSystem] Konnte nicht zur Datenbank verbinden", "[CoinSystem] Überprüfen sie Ihre Userdaten",
				"[CoinSyste] This is only API for your Plugins");
		Path yml = folder.resolve("plugins/CoinSystemAPI/mysql.yml");
		has(Files.readString(yml), "Host: localhost", "Port: '3306'", "User: root", "Password: '1234'", "Database: BanSystem");
		// Overwrites the generated defaults, so the second run can connect.
		Files.writeString(yml, MYSQL_YML);
		has(proxy(folder), "[CoinSystem] Erfolgreich zur Datenbank verbunden", "[CoinSyste] This is only API for your Plugins");
	}

	@Test
	void proxyPluginCreatesAndRenamesAUser() throws Exception {
		sql("DROP TABLE IF EXISTS CoinSystem");
		// All three columns are text, so Coins is stored as a string such as '0'.
		sql("CREATE TABLE CoinSystem (UUID VARCHAR(100), Name VARCHAR(100), Coins VARCHAR(100))");
		Path folder = folder();
		Files.createDirectories(folder.resolve("plugins/CoinSystemAPI"));
		// Written before the first run, so the plugin connects at once instead of writing
		// defaults.
		Files.writeString(folder.resolve("plugins/CoinSystemAPI/mysql.yml"), MYSQL_YML);
		// Resource name of the compiled class, e.g. Ch/Brivodex/BungeeCord/EvePlugin.class.
		String eve = EvePlugin.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(folder.resolve("plugins/Eve.jar")))) {
			jar.putNextEntry(new JarEntry("bungee.yml"));
			// bungee.yml names the main class and lists CoinSystemAPI as a dependency.
			jar.write(("name: Eve\nmain: " + EvePlugin.class.getName() + "\ndepends: [CoinSystemAPI]\n").getBytes(StandardCharsets.UTF_8));
			jar.putNextEntry(new JarEntry(eve));
			// Only this one class goes into the jar, so EvePlugin must not need other test
			// classes.
			jar.write(EvePlugin.class.getResourceAsStream("/" + eve).readAllBytes());
		}
		String out = proxy(folder);
		has(out, "[CoinSystem] Eve wurde erfolgreich in die Datenbank hinzugefügt", "[CoinSystem] Der Name von Eva wurde erfolgreich überschrieben");
		assertFalse(out.contains("Exception"), out);
		// sql joins columns with spaces and rows with newlines, so "Eva 0" means exactly one row
		// for the UUID: renamed, and with 0 coins.
		assertEquals("Eva 0", sql("SELECT Name, Coins FROM CoinSystem WHERE UUID='uuid-eve'"));
	}
}
