/*
 * Builds paths for images stored as "<name>.jpeg" in the app's internal or external files
 * directory. It copies picked images from a content Uri and shrinks large ones, streams a download
 * response into a file with progress callbacks, and reads a stream into a string. Each path
 * produced by resolveImagePath or resolveExternalImagePath is recorded in pathCache, and
 * clearCache deletes those files and empties the map.
 */
package com.calmeto.alliance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import okhttp3.ResponseBody;

public class ImageFileHelper {
	/**
	 * Maps a file name including ".jpeg" to the absolute path last resolved for it. A repeated
	 * name overwrites the earlier entry, and the value is null when no path could be built.
	 */
	public static Map<String, String> pathCache = new HashMap<String, String>();

	/**
	 * Builds the internal path first. The external path is used only when the internal lookup
	 * yields null. For example, name "avatar" becomes "avatar.jpeg" under the files directory.
	 */
	public static String resolveImagePath(Context context, String name) {
		String result = null;
		String fileName = name + ".jpeg";
		try {
			result = getInternalFilePath(context, fileName);
			if (result == null) {
				result = getExternalFilePath(context, fileName);
			}
		} catch (Exception ex) {
			return null;
		}
		pathCache.put(fileName, result);
		return result;
	}

	/**
	 * 获取app外部存储位置
	 */
	public static String resolveExternalImagePath(Context context, String imgName) {
		String result = null;
		String fileName = imgName + ".jpeg";
		try {
			result = getExternalFilePath(context, fileName);
		} catch (Exception ex) {
			return null;
		}
		pathCache.put(fileName, result);
		return result;
	}


	/**
	 * 获取app内部存储位置
	 */
	public static String getInternalFilePath(Context context, String imgName) {
		String result = null;
		try {
			// This only builds the path; it does not check that the file exists.
			result = context.getFileStreamPath(imgName).getAbsolutePath();
		} catch (Exception ex) {
		}
		return result;
	}

	public static String getExternalFilePath(Context context, String imgName) {
		String result = null;
		try {
			// Returns null when getExternalFilesDir returns null, because the resulting exception
			// is caught.
			result = context.getExternalFilesDir(null).getAbsolutePath()
					+ File.separator + imgName;
		} catch (Exception ex) {
		}
		return result;
	}
	
	/**
	 * 创建文件
	 */
	public static File createApkFile(Context context) {
		// Only a File object named by the current millis is made here, and nothing is written to
		// disk. Unlike the path helpers, a null external directory throws from this method.
		File file = new File(context.getExternalFilesDir(null).getAbsolutePath()
					+ File.separator + System.currentTimeMillis() + ".apk");
		AppLogger.logWithTag(ImageFileHelper.class.getSimpleName(), "file " + file.getAbsolutePath());
		return file;
	}

	/**
	 * 将请求的文件数据写入到本地文件中
	 */
	public static void downloadToFile(Response<ResponseBody> response, File file, DownloadListener downloadListener) {

		InputStream is = null;
		FileOutputStream fos = null;
		long total = 0;
		long fileSizeDownloaded = 0;
		try {
			is = response.body().byteStream();
			total = response.body().contentLength();
			// Integer division rounds down: 5000 bytes logs as 4KB, and an unknown length of -1
			// logs as 0KB.
			AppLogger.logWithTag(ImageFileHelper.class.getSimpleName(), "total size: " + total / 1024 + "KB");
			fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len = 0;
			// Reads chunks of up to 4096 bytes and reports the running byte count after each
			// chunk. total is -1 when the body has no declared length.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				fileSizeDownloaded += len;
				downloadListener.onProgress(file.getAbsolutePath(), fileSizeDownloaded, total);
			}
			if (total == -1) {
				AppLogger.logInfo("totalLength " + total + " onLoadFinish ");
				downloadListener.onFinish(total, file.getAbsolutePath());
			}
		} catch (FileNotFoundException e) {
			downloadListener.onError(e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			downloadListener.onError(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			downloadListener.onError(e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Buffers the whole stream in memory and decodes it with the platform default charset. It
	 * returns null on an IOException, and the input stream is closed on every path.
	 */
	public static String readStreamToString(InputStream in) {
		String result;
		ByteArrayOutputStream bos = null;
		try {
			byte[] buffer = new byte[1024];
			bos = new ByteArrayOutputStream();
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			result = bos.toString();
			in.close();
			bos.close();
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Copies the Uri's bytes to the path from resolveImagePath, which also records that path in
	 * pathCache. It then reads only the image dimensions and may rewrite the file smaller. It
	 * returns the path, or null if opening, resolving or writing fails.
	 */
	public static String copyImageFromUri(Context context, Uri uri,
			String imgName) {
		String result = null;
		try (InputStream is = context.getContentResolver().openInputStream(uri)) {
			String targetPath = resolveImagePath(context, imgName);
			if (targetPath != null) {
				try (FileOutputStream fos = new FileOutputStream(targetPath)) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}

					is.close();
					fos.close();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(targetPath, options);

					// Example: a 4000x3000 image gives maxSize 4000 and sampleSize 4, so it is
					// decoded at about 1000x750 and rewritten over the same file as JPEG quality
					// 90. Images whose longest side is under 2000 px stay unchanged. The decoder
					// may round the sample size down to a power of two.
					int maxSize = options.outHeight > options.outWidth ? options.outHeight
							: options.outWidth;
					int sampleSize = maxSize / 1000;
					if (sampleSize > 1) {
						options.inJustDecodeBounds = false;
						options.inSampleSize = sampleSize;
						Bitmap bitmap = BitmapFactory.decodeFile(targetPath,
								options);
						// An image that can't be decoded keeps its copy unchanged.
						if (bitmap != null) {
							FileOutputStream compressedOut = new FileOutputStream(targetPath);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
									compressedOut);
							compressedOut.close();
						}
					}

				} catch (FileNotFoundException e) {
					// Clearing targetPath makes the method return null, even though the path was
					// already added to pathCache.
					AppLogger.logInfo("File not found: " + e.getMessage());
					targetPath = null;
				} catch (IOException e) {
					AppLogger.logInfo("Error accessing file: "
							+ e.getMessage());
					targetPath = null;
				}
				result = targetPath;
			}

		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * Deletes each cached file that exists. A failing entry, such as a null path, is skipped so
	 * the rest are still handled, and then the whole map is emptied.
	 */
	public static void clearCache(){
		for(String key : pathCache.keySet()){
			try {
				String imgPath = pathCache.get(key);
				File file = new File(imgPath); 
				if(file != null && file.exists()){
					file.delete();
				}
			}
			catch(Exception ex){
				
			}
		}
		pathCache.clear();
	}
}
