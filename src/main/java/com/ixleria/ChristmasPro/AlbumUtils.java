/*
 * Saves a picture file into the device's shared image collection through the activity's
 * ContentResolver. A singleton keeps the activity. installImagetoAlbum inserts a row named after
 * the file, with a MIME type guessed from its extension, and copies the file's bytes into the
 * stream that the new row's uri opens.
 */
package com.ixleria.ChristmasPro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class AlbumUtils {

	private static AlbumUtils _instance;

	public Activity context;

	private AlbumUtils(Activity context) {
		this.context = context;
	}

	/**
	 * Keeps the first activity it is given, as UmengAnalytics does.
	 */
	public static AlbumUtils shareAlbumUtils(Activity context){
		if(_instance==null){
			_instance = new AlbumUtils(context);
		}
		return _instance;
	}

	/**
	 * Copies the picture file at path into the device's photo album. A missing file is printed.
	 */
	public void installImagetoAlbum(String path){
		// For a path ending in "/card.png" the last slash is found, so the name is "card.png". A
		// path with no slash gives -1 + 1 = 0, which keeps the whole string.
		String name = path.substring(path.lastIndexOf('/') + 1);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// guessContentTypeFromName goes by the extension only and gives null for an extension it
		// does not know.
		values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
		ContentResolver resolver = context.getContentResolver();
		try (InputStream in = new FileInputStream(path);
				OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the file, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
