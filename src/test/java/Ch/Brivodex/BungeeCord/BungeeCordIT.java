package Ch.Brivodex.BungeeCord;

import static Ch.Brivodex.Coins.CoinSystemIT.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

/** The BungeeCord side: the stand-in proxy in a process of its own, with target/CoinSystem.jar in plugins/. */
class BungeeCordIT {

	static String proxy(Path folder) throws Exception {
		String stubs = System.getProperty("stubs.dir");
		Process proxy = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				stubs + "/stubs.jar" + File.pathSeparator + stubs + "/lib/*", "standin.Proxy")
				.directory(folder.toFile()).redirectErrorStream(true).start();
		proxy.getOutputStream().write("end\n".getBytes(StandardCharsets.UTF_8));
		proxy.getOutputStream().close();
		String out = new String(proxy.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, proxy.waitFor(), out);
		return out;
	}

	@Test
	void enableWritesMysqlYmlAndConnectsOnceItIsEdited() throws Exception {
		Path folder = Files.createTempDirectory(Path.of("."), "proxy");
		Files.createDirectories(folder.resolve("plugins"));
		Files.copy(Path.of(System.getProperty("coins.jar")), folder.resolve("plugins/CoinSystem.jar"), StandardCopyOption.REPLACE_EXISTING);
		has(proxy(folder), "[CoinSystem] Konnte nicht zur Datenbank verbinden", "[CoinSystem] Überprüfen sie Ihre Userdaten",
				"[CoinSyste] This is only API for your Plugins");
		Path yml = folder.resolve("plugins/CoinSystemAPI/mysql.yml");
		has(Files.readString(yml), "Host: localhost", "Port: '3306'", "User: root", "Password: '1234'", "Database: BanSystem");
		Files.writeString(yml, "Host: 127.0.0.1\nPort: '3306'\nUser: root\nPassword: ''\nDatabase: test\n");
		has(proxy(folder), "[CoinSystem] Erfolgreich zur Datenbank verbunden", "[CoinSyste] This is only API for your Plugins");
	}
}
