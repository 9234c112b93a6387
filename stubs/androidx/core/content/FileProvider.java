package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AndroidX's FileProvider (served only as an AAR), for what the project asks of it:
 * Device.takePhoto turns the camera's output file into a content URI with getUriForFile, and the camera
 * app writes the photo through that URI (ContentResolver.openOutputStream, which comes to openFile).
 * The folders it hands out are the elements of the XML named by the provider's
 * "android.support.FILE_PROVIDER_PATHS" meta-data: a files-path or external-files-path element shares
 * its "path" below that app folder under its "name", and a file in it is content://authority/name/rest.
 */
public class FileProvider extends ContentProvider {

    private static final String PATHS = "android.support.FILE_PROVIDER_PATHS";

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        for (Map.Entry<String, File> shared : sharedFolders(context, authority).entrySet()) {
            String folder = shared.getValue().getAbsolutePath() + File.separator;
            if (path.startsWith(folder)) {
                Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                        .appendPath(shared.getKey());
                for (String part : path.substring(folder.length()).split(File.separator)) {
                    uri.appendPath(part);
                }
                return uri.build();
            }
        }
        throw new IllegalArgumentException(file + " is in no folder that " + authority + " shares");
    }

    /** name -> folder, read from the paths XML of the provider at authority. */
    private static Map<String, File> sharedFolders(Context context, String authority) {
        PackageManager packages = context.getPackageManager();
        ProviderInfo provider = packages.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        Map<String, File> folders = new HashMap<>();
        try (XmlResourceParser xml = provider.loadXmlMetaData(packages, PATHS)) {
            for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
                File base = null;
                if (event == XmlResourceParser.START_TAG && "files-path".equals(xml.getName())) {
                    base = context.getFilesDir();
                } else if (event == XmlResourceParser.START_TAG && "external-files-path".equals(xml.getName())) {
                    base = context.getExternalFilesDir(null);
                }
                if (base != null) {
                    folders.put(xml.getAttributeValue(null, "name"), new File(base, xml.getAttributeValue(null, "path")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the " + PATHS + " of " + authority + " can't be read", e);
        }
        return folders;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The shared file the URI names, opened in the mode given ("w" for the camera). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> parts = uri.getPathSegments();
        File folder = parts.size() < 2 ? null : sharedFolders(getContext(), uri.getAuthority()).get(parts.get(0));
        if (folder == null) {
            throw new FileNotFoundException(uri + " names no shared file");
        }
        File file = new File(folder, TextUtils.join(File.separator, parts.subList(1, parts.size())));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("this provider only opens files");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("this provider only opens files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("this provider only opens files");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("this provider only opens files");
    }
}
