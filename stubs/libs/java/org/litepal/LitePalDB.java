// Stand-in for LitePal: the name, version and mapped classes of one database.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {

    final String dbName;
    final int version;
    final List<String> classNames;

    LitePalDB(String dbName, int version, List<String> classNames) {
        this.dbName = dbName;
        this.version = version;
        this.classNames = classNames;
    }

    /** A database named dbName with the version and mapping list of assets/litepal.xml. */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB defaults = LitePal.defaultDB();
        return new LitePalDB(dbName, defaults.version, new ArrayList<>(defaults.classNames));
    }
}
