package com.we.app.other;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 把下载目录中的APK以 content:// 地址交给系统安装器（API 24起不能传 file://）。
 * 地址路径即文件的绝对路径，只开放本应用目录下的 .apk 文件。
 */
public class ApkFileProvider extends ContentProvider {

	static final String APK_TYPE = "application/vnd.android.package-archive";

	static Uri getUri(Context context, File file) {
		return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".adcocoa.files")
				.path(file.getAbsolutePath()).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(uri.getPath());
		try {
			String path = file.getCanonicalPath();
			Context context = getContext();
			File ext = context.getExternalFilesDir(null);
			boolean inside = path.startsWith(context.getFilesDir().getCanonicalPath())
					|| (ext != null && path.startsWith(ext.getCanonicalPath()));
			if (!inside || !path.endsWith(".apk")) {
				throw new FileNotFoundException(uri.toString());
			}
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return APK_TYPE;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
