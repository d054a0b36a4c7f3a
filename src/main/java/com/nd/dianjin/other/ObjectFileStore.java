/*
 * Stores one Java-serialized object in a file at a path and reads it back. Neither method throws
 * checked exceptions: readObject returns null for a missing file or an I/O or class-lookup
 * failure, and writeObject logs the error and deletes the file it was writing. Streams are closed
 * in finally blocks, the object stream before the file stream.
 */
package com.nd.dianjin.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectFileStore {

	public static Object readObject(String path) {
		File file = new File(path);
		// A missing file is the normal empty case and yields null without logging anything.
		if (!file.exists()) {
			return null;
		}

		Object result = null;
		FileInputStream fileInput = null;
		ObjectInputStream objectInput = null;

		try {
			fileInput = new FileInputStream(file);
			objectInput = new ObjectInputStream(fileInput);
			result = objectInput.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (objectInput != null) {
				try {
					objectInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static void writeObject(String path, Object object) {
		// A null object is ignored, so any existing file is left as it was rather than cleared.
		if (object == null) {
			return;
		}

		File file = new File(path);
		FileOutputStream fileOutput = null;
		ObjectOutputStream objectOutput = null;

		try {
			// Opening the file truncates any previous content before the new object is written.
			fileOutput = new FileOutputStream(file);
			objectOutput = new ObjectOutputStream(fileOutput);
			objectOutput.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
			// Deleting the partly written file means a later readObject finds no file and returns
			// null, rather than failing on a truncated stream.
			file.delete();
		} finally {
			if (objectOutput != null) {
				try {
					objectOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
