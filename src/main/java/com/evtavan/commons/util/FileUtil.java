/*
 * File-system helpers that copy files, delete a directory's contents and exchange two directories
 * by renaming. Each method checks whether its arguments are files or directories first and reports
 * every failure as an IOException. The directory-wide methods stop at the first failing file,
 * leaving earlier changes in place.
 */
package com.evtavan.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {

	public static void copyFile(File src, File dest) throws IOException {
		if (!src.isFile()) {
			throw new IOException(src.getAbsolutePath() + " is not a file");
		}
		if (dest.isDirectory()) {
			throw new IOException(dest.getAbsolutePath() + " is not a file");
		}
		// The input is opened before the output, and the nested finally blocks close the output
		// and then the input even when copying fails; bytes go one at a time through both buffers.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				src));
		try {
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(dest));
			try {
				int b;
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void copyFiles(File src, File dest) throws IOException {
		if (!src.isDirectory()) {
			throw new IOException(src.getAbsolutePath() + " is not a directory");
		}
		if (!dest.isDirectory()) {
			throw new IOException(dest.getAbsolutePath()
					+ " is not a directory");
		}
		// Only regular files directly inside src are copied; subdirectories are skipped.
		File[] srcFiles = src.listFiles();
		for (int i = 0; i < srcFiles.length; i++) {
			if (srcFiles[i].isFile()) {
				copyFile(srcFiles[i], new File(dest, srcFiles[i].getName()));
			}
		}
	}

	public static void deleteFiles(File src) throws IOException {
		if (!src.isDirectory()) {
			throw new IOException(src.getAbsolutePath() + " is not a directory");
		}
		// Subdirectories and the directory itself are left in place.
		File[] files = src.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				if (!files[i].delete()) {
					throw new IOException("can't delete file "
							+ files[i].getAbsolutePath());
				}
			}
		}
	}

	public static void emptyFolder(File src) throws IOException {
		if (!src.isDirectory()) {
			throw new IOException(src.getAbsolutePath() + " is not a directory");
		}
		File[] files = src.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// Contents are removed first because File.delete fails on a non-empty directory; src
			// itself is kept.
			if (file.isDirectory()) {
				emptyFolder(file);
			}
			if (!file.delete()) {
				throw new IOException("can't delete file "
						+ files[i].getAbsolutePath());
			}
		}
	}

	public static void swapFolders(File src, File dest) throws IOException {
		if (!src.isDirectory()) {
			throw new IOException(src.getAbsolutePath() + " is not a directory");
		}
		if (!dest.isDirectory()) {
			throw new IOException(dest.getAbsolutePath()
					+ " is not a directory");
		}
		// Exchanges the two directories with three renames through a temporary "tmp<millis>"
		// directory placed beside src, or beside dest if src has no parent. An exception after the
		// first rename leaves src under the temporary name.
		String tempName = "tmp" + System.currentTimeMillis()
				+ File.separator;
		File tempDir;
		if(src.getParentFile()!=null){
			tempDir = new File(src.getParentFile(), tempName);
		}else if(dest.getParentFile()!=null){
			tempDir = new File(dest.getParentFile(), tempName);
		}else{
			throw new IOException("can't swap folders " + src.getAbsolutePath()+" and " + dest.getAbsolutePath());
		}
		if (!src.renameTo(tempDir)) {
			throw new IOException("can't rename directory " + src.getAbsolutePath()+" to " + tempDir.getAbsolutePath());
		}
		if (!dest.renameTo(src)) {
			throw new IOException("can't rename directory " + dest.getAbsolutePath()+" to " + src.getAbsolutePath());
		}
		if (!tempDir.renameTo(dest)) {
			throw new IOException("can't rename directory " + tempDir.getAbsolutePath()+" to " + dest.getAbsolutePath());
		}
	}

	private FileUtil() {
		super();
	}
}
