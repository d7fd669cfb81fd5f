/*
 * Keeps the database connection settings in a YAML file under plugins/CoinSystemAPI.
 * setStandartMySQL creates the folder and the file, writes a default for every missing key and
 * keeps existing values. readMySQL then copies the five values into the static MySQL fields.
 * setStandartMySQL must run first so that every key exists when it is read.
 */
package Ch.Brivodex.BungeeCord.FileManager;

import Ch.Brivodex.Coins.MySQL.MySQL;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class FileManager {
		
		public static File getMySQLFile() {
			return new File("plugins/CoinSystemAPI", "mysql.yml");
		}
		
		public static File getFolder() {
			return new File("plugins/CoinSystemAPI");
		}
		
		public static Configuration getMySQLFileConfiguration() throws IOException {
			// Each call loads a fresh Configuration from disk, so edits to the file are seen, but
			// changes to a returned object stay in memory until they are saved.
			return ConfigurationProvider.getProvider(YamlConfiguration.class).load(getMySQLFile());
		}
		
		public static void setStandartMySQL() throws IOException {
			if(!getFolder().exists()) {
				getFolder().mkdir();
			}
			if(!getMySQLFile().exists()) {
				getMySQLFile().createNewFile();
			}
			Configuration cfg = getMySQLFileConfiguration();
			if(!cfg.contains("Host")) {
				cfg.set("Host", "localhost");
			}
			if(!cfg.contains("Port")) {
				cfg.set("Port", "3306");
			}
			if(!cfg.contains("User")) {
				cfg.set("User", "root");
			}
			if(!cfg.contains("Password")) {
				cfg.set("Password", "1234");
			}
			if(!cfg.contains("Database")) {
			    cfg.set("Database", "BanSystem");
			}
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, getMySQLFile());
		}
		
		public static void readMySQL() throws IOException {
			Configuration cfg = getMySQLFileConfiguration();
			MySQL.host = cfg.getString("Host");
			MySQL.port = cfg.getString("Port");
			MySQL.user = cfg.getString("User");
			MySQL.password = cfg.getString("Password");
			MySQL.database = cfg.getString("Database");
		}
}
