package com.torlaria.teldalio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * 压缩文件或文件夹
	 * @param srcFilePath 要压缩的文件或文件夹
	 * @param zipFilePath 生成的zip文件
	 */
	public static void ZipFolder(String srcFilePath, String zipFilePath) throws Exception {
		File src = new File(srcFilePath);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
			zipFile(src, src.getName(), out);
		} finally {
			out.close();
		}
	}

	private static void zipFile(File file, String entryName, ZipOutputStream out) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			out.putNextEntry(new ZipEntry(entryName + "/"));
			out.closeEntry();
			for (int i = 0; children != null && i < children.length; i++) {
				zipFile(children[i], entryName + "/" + children[i].getName(), out);
			}
			return;
		}
		out.putNextEntry(new ZipEntry(entryName));
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
