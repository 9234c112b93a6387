/*
 * Keeps every added number as a row of an in-memory phones table and answers ContentResolver
 * queries from it; add fills the table, query serves both the lookup of a contact by id and the
 * plain numbers query, and the write methods change nothing.
 */
package telterex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's address book for the tests ("com.android.contacts"): one row per number,
 * contacts/<id> gives that contact, data/phones gives the numbers.
 */
public class FakeContactsProvider extends ContentProvider {

    /**
     * Created in onCreate, which runs when the provider is set up, so add works only after that.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names match the ContactsContract constants display_name and data1, so rows
        // written through those constants line up with plain queries.
        db.execSQL("CREATE TABLE phones (contact_id INTEGER, display_name TEXT, data1 TEXT)");
        return true;
    }

    public void add(long contactId, String name, String number) {
        ContentValues row = new ContentValues();
        row.put("contact_id", contactId);
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        db.insert("phones", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A contacts/<id> uri gives one distinct row per contact (its id as _id, plus its name)
        // however many numbers it has; any other uri queries the numbers with the caller's
        // projection, selection and order.
        if (uri.getPath().startsWith("/contacts/")) {
            return db.query(true, "phones", new String[]{"contact_id AS _id", "display_name"},
                    "contact_id=?", new String[]{uri.getLastPathSegment()}, null, null, null, null);
        }
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
