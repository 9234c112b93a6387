/*
 * Stores a Storage Access Framework tree URI and uses it to create folders and read or write files
 * on external storage. The URI string lives in private SharedPreferences "SAFconfig" under
 * "sdrooturi", so saveSdRootURI must run before reads, writes or the two-argument createDirectory
 * can do anything. Stored files sit in a child folder named fileName and are named by the MD5 of
 * path, fileName and PathSecret.fileNameSecret, so readers and writers must pass identical path
 * and fileName. writeFile stores content in the handleUdid format, while readFile returns the raw
 * stream undecoded.
 */
package com.of.dfp.uuid.path;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class SAFUtil {
	public static void saveSdRootURI(Uri sdRootUri, Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("SAFconfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit writes synchronously, so the URI is readable as soon as this returns.
		editor.putString("sdrooturi", sdRootUri.toString());
		editor.commit();
	}

	private static String getSdRootUriString(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("SAFconfig", Context.MODE_PRIVATE);
		return sharedPreferences.getString("sdrooturi", null);
	}

	public static Uri getSdRootUri(Context context)
	{
		String uriString = getSdRootUriString(context);
		// Null or empty means no tree has been stored, and callers treat the resulting null Uri as
		// a reason to skip.
		if (TextUtils.isEmpty(uriString)) {return null;}
		Uri result = null;
		try {
			result = Uri.parse(uriString);
		}
		catch (Exception e)
		{
			PathUtil.printE(e);
		}
		return result;
	}

	/**
	 * Cached external storage path, filled on the first createDirectory call and reused by all
	 * later calls.
	 */
	static String sdPath;

	public static void createDirectory(Context context, String dir)
	{
		String uriString = getSdRootUriString(context);
		createDirectory(context, uriString, dir);
	}

	public static void createDirectory(Context context, String uriString, String dir)
	{
		if (TextUtils.isEmpty(sdPath)) {sdPath = SDCustomPath.getExtendedMemoryPath(context);}
		File destDir = new File(sdPath + "/" + dir);
		// Existence is checked through the plain file path, so an existing folder returns here
		// without any SAF call.
		if (destDir.exists()) {
			PathUtil.i("目录" + dir + "已存在");
			return;
		}
		// Tree document URIs need API 21; on older versions nothing is created.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try
			{
				ContentResolver contentResolver = context.getContentResolver();
				// Turns the tree URI into the document URI of its root, which createDocument needs
				// as the parent.
				Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(uriString), DocumentsContract.getTreeDocumentId(Uri.parse(uriString)));
				Uri createUri = DocumentsContract.createDocument(contentResolver, rootUri, DocumentsContract.Document.MIME_TYPE_DIR, dir);
				if (createUri != null) {
					PathUtil.i(String.format("Create directory : %s, Document Uri : %s, Create directory Uri : %s", dir, rootUri, createUri));
				}
				else {
					PathUtil.i(String.format("Failed to create a directory : %s, Uri %s", dir, rootUri));
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}

    public static InputStream readFile(Context context, String path, String fileName) throws FileNotFoundException
	{
		InputStream result = null;
        try
        {
            Uri sdRootUri = getSdRootUri(context);
            if (sdRootUri == null) {
                PathUtil.i("getSdRootUri = null");
                return null;
            }
            String md5_path_fileNameSecret = PathUtil.md5(path + File.separator + fileName + PathSecret.fileNameSecret);
            DocumentFile rootDocumentFile = DocumentFile.fromTreeUri(context, sdRootUri);
            // findFile returns null for a missing name; a missing folder makes the next line throw
            // a NullPointerException that is logged and yields null, while a missing file reaches
            // the caller as FileNotFoundException.
            DocumentFile cacheDirDocumentFile = rootDocumentFile.findFile(fileName);
            DocumentFile cacheFile = cacheDirDocumentFile.findFile(md5_path_fileNameSecret);
            if (cacheFile == null) {throw new FileNotFoundException("SAF 没找到文件 " + md5_path_fileNameSecret);}
            result = context.getContentResolver().openInputStream(cacheFile.getUri());
        }
        catch (java.io.FileNotFoundException fileNotFoundException) {
            throw new FileNotFoundException(fileNotFoundException.getMessage());
        }
        catch (Exception e)
        {
            PathUtil.printE(e);
        }
        return result;
	}

    public static void writeFile(Context context, String path, String fileName, String contentString)
	{
		Uri sdRootUri = getSdRootUri(context);
		if (sdRootUri == null) {
			PathUtil.i("getSdRootUri = null");
			return;
		}
        try
        {
            String md5_path_fileNameSecret = PathUtil.md5(path + File.separator + fileName + PathSecret.fileNameSecret);
            // The tag given to handleUdid is path/fileName/hashedName, so any check_and_getUdid
            // call on this content must rebuild exactly that string.
            byte[] content = PathLocalVerify.handleUdid(path + File.separator + fileName + File.separator + md5_path_fileNameSecret, contentString);
            DocumentFile rootDocumentFile = DocumentFile.fromTreeUri(context, sdRootUri);
            DocumentFile cacheDirDocumentFile = rootDocumentFile.findFile(fileName);
            DocumentFile cacheFile = cacheDirDocumentFile.findFile(md5_path_fileNameSecret);
            if (cacheFile == null) {
                // Creates the file with an empty MIME type when absent; a missing folder makes
                // this throw, and nothing is written.
                cacheFile = cacheDirDocumentFile.createFile("", md5_path_fileNameSecret);
            }
            ContentResolver contentResolver = context.getContentResolver();
            OutputStream outputStream = contentResolver.openOutputStream(cacheFile.getUri());
            // finally closes the stream even if write fails; that exception then reaches the outer
            // catch and is only logged.
            try {
                outputStream.write(content);
            } finally {
                outputStream.close();
            }
        }
        catch (Exception e)
        {
            PathUtil.printE(e);
        }
	}
}
