// A small stand-in for the simulation engine's database connection, written from this project's
// calls (ModelUtilities.createEngineDatabase): the three constructors only; it opens no connection.
package com.xj.anylogic.engine.connectivity;

import com.xj.anylogic.engine.Presentable;

public class Database {

	/** A file database (Apache Derby). */
	public Database(Presentable owner, String name, String fileName) {
	}

	/** A server database given by host and database name (MS SQL). */
	public Database(Presentable owner, String name, String driverClassName, String host, String databaseName,
			String login, char[] password) {
	}

	/** A database given by its JDBC connection URL. */
	public Database(Presentable owner, String name, String driverClassName, String url, String login,
			char[] password) {
	}
}
