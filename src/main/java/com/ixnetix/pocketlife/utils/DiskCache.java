/*
 * Reads back one Java-serialized object from a named file in the application's cache directory and
 * returns it as a plain Object for the caller to cast.
 */
package com.ixnetix.pocketlife.utils;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.BaseClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class DiskCache<T extends BaseClass> {
	public static Object readCache(String cacheName) {
		Object data=null;
		ObjectInputStream input=null;
		try {
			// getCacheDir()方法用于获取/data/data/<application package>/cache目录
			String filePath = AppApplication.getInstance().getCacheDir().getAbsolutePath() + "/" + cacheName;
			File file = new File(filePath);
			// A file that does not exist, an I/O error or an unknown class all end with null
			// returned. The finally block closes the stream however the read ends.
			if (file.exists()) {
				input = new ObjectInputStream(new FileInputStream(file));
				data = input.readObject();
			}
		} catch (IOException e) {
			 e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		return data;
	}
}
