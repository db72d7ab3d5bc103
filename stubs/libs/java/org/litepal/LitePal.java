// Stand-in for LitePal: holds the application context and the database in use. The default database
// is described by assets/litepal.xml (<dbname value=".."/>, <version value=".."/>, <list><mapping
// class=".."/></list>); LitePal.use() switches to another one. Tables of the mapped classes are made
// when a database is created or upgraded; any model class also gets its table (and missing columns)
// on first use.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.crud.Mapper;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static Context context;
    private static LitePalDB defaultDB;
    private static LitePalDB currentDB;
    private static Helper helper;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        defaultDB = null;
        currentDB = null;
        closeHelper();
    }

    public static synchronized void use(LitePalDB litePalDB) {
        currentDB = litePalDB;
        closeHelper();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new Helper(currentDB != null ? currentDB : defaultDB());
        }
        return helper.getWritableDatabase();
    }

    private static void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    static synchronized LitePalDB defaultDB() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (defaultDB == null) {
            String name = null;
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (name == null || name.trim().isEmpty()) {
                throw new IllegalStateException("assets/litepal.xml names no dbname");
            }
            defaultDB = new LitePalDB(name.trim(), version, classes);
        }
        return defaultDB;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final List<String> classNames;

        Helper(LitePalDB db) {
            super(context, db.dbName.endsWith(".db") ? db.dbName : db.dbName + ".db", null, db.version);
            this.classNames = db.classNames;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On upgrade this stub only creates missing tables and, through Mapper, adds missing
            // columns. LitePal also drops the tables of classes removed from the mapping list and
            // the columns of removed fields.
            createTables(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (String name : classNames) {
                try {
                    Mapper.createTable(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    // A mapped class that cannot be loaded is only logged here, whereas LitePal
                    // raises an error and does not go on.
                    Log.e("LitePal", "mapped class not found: " + name);
                }
            }
        }
    }
}
