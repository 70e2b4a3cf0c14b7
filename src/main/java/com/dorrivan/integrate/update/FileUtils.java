/*
 * Builds paths under the app's external cache directory and writes a stream into a file there.
 * write2SDFromInput creates the subdirectory, then the empty file, then copies the stream in
 * 4096-byte chunks and returns the path. The root is read once in the constructor from the SDK's
 * context, so that context must be set before any instance is made.
 */
package com.dorrivan.integrate.update;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private String SDCardRoot;

	public FileUtils() {
		// 得到应用外部缓存目录
		SDCardRoot = SDKDYB.getInstance().getContext().getExternalCacheDir() + File.separator;
		LogUtil.d("sdcardRoot=" + SDCardRoot);
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public String createFileInSDCard(String fileName, String dir)
			throws IOException {
		String filepathString = SDCardRoot + dir + File.separator + fileName;

		File file = new File(filepathString);

		// createNewFile leaves an existing file in place, and the FileOutputStream opened later
		// truncates it, so a repeat write with the same name replaces the old contents.
		file.createNewFile();
		return filepathString;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dir
	 */
	public File createSDDir(String dir) throws IOException {
		File dirFile = new File(SDCardRoot + dir);
		// mkdir creates only the last level and does not fail when the directory exists, so dir
		// must be a single name directly under the root.
		dirFile.mkdir();
		return dirFile;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName, String dir) {
		File file = new File(SDCardRoot + dir + File.separator + fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public String write2SDFromInput(String fileName, String dir,
			InputStream input) {
		OutputStream output = null;
		// The path is returned even when copying throws after the file was created, so a returned
		// path alone does not show the write completed.
		String filepath = "";
		try {
			createSDDir(dir);
			filepath = createFileInSDCard(fileName, dir);
			LogUtil.d("filepath=" + filepath);
			File file = new File(filepath);
			output = new FileOutputStream(file);
			// 分段读写
			byte[] buffer = new byte[4096];
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			LogUtil.e("写数据异常：" + e);
		} finally {

			try {
				output.close();
			} catch (Exception e) {
				System.out.println(e);
			}

		}
		return filepath;
	}
}
