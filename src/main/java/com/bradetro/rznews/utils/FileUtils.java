/*
 * Fetches text and images over HTTP, caches them as files under external storage, and reads them
 * back. Text flows from downLoad through saveFile and back via readFile; images flow from
 * downLoadImg through saveImgFile and back via readImgFile. The other fetchers return a body
 * directly and differ only in their failure value: null from HttpGet and readhttpFile, and the
 * string "false" from readHttpFile1. I/O and network failures are caught inside the methods and
 * reported only through return values.
 */
package com.bradetro.rznews.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class FileUtils {
	/**
	 * 根路径的名称
	 */
	public static final String CACHEPATH = Environment
			.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "rz";
	public static final String IMAGEPATH = CACHEPATH + File.separator
			+ "images";

	/**
	 * 检查是否含有外部存储卡
	 */
	public static boolean isExitsSdcard() {
		// Only the fully mounted state counts, so read-only media yields false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * HTTP GET 请求，返回响应内容
	 */
	public static String HttpGet(String httpUrl) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(httpUrl);
			HttpResponse response = httpclient.execute(httpget);
			// Any status other than 200, even another 2xx code, returns null, the same value a
			// thrown exception gives.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8"); // 返回结果
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 下载字符串文件
	 */
	public static StringBuffer downLoad(String urlStr) {
		StringBuffer sb = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			// The connection gives up after 2 s and each read after 3 s, and a timeout lands in
			// the catch below.
			urlConnection.setConnectTimeout(2000);
			urlConnection.setReadTimeout(3000);
			InputStream in = urlConnection.getInputStream();
			// No charset is passed, so the platform default charset decodes the bytes.
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					in));

			String inputLine = null;

			// The buffer is created only once the stream is open, so a failure before this returns
			// null and a failure while reading returns the lines read so far.
			sb = new StringBuffer();
			while ((inputLine = buffer.readLine()) != null) {
				// readLine drops line breaks, so a body of two lines "a" and "b" comes back as
				// "ab".
				sb.append(inputLine);
			}
			buffer.close();
			urlConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * 保存文件
	 */
	public static boolean saveFile(String fileUrl, String fileName) {
		FileOutputStream outStream = null;
		OutputStreamWriter write = null;
		try {
			StringBuffer sb = FileUtils.downLoad(fileUrl);
			if (sb == null) // 下载失败时不动已缓存的文件
				return false;

			// Passing false truncates the file, so an empty download replaces the cached file with
			// an empty one.
			outStream = new FileOutputStream(fileName, false);
			// Writes UTF-8, the charset readFile decodes with.
			write = new OutputStreamWriter(outStream, "utf-8");
			write.write(sb.toString());
			write.flush();
			write.close();
			outStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读文件
	 */
	public static String readFile(String fileName) {
		File xmlFile = new File(fileName);
		StringBuffer sb = new StringBuffer();
		// A missing file gives "" rather than null, the same result as an empty file.
		if (!xmlFile.exists()) {
			return "";
		}

		BufferedReader fr = null;
		try {
			fr = new BufferedReader(new InputStreamReader(new FileInputStream(
					xmlFile), "utf-8"));
			String s;
			while ((s = fr.readLine()) != null) {
				sb.append(s);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 出错时返回已读到的内容
		return sb.toString();
	}

	/**
	 * 下载图片
	 * 
	 * @param urlStr
	 */
	public static Bitmap downLoadImg(String urlStr) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			InputStream in = urlConnection.getInputStream();
			// decodeStream returns null for data it cannot decode, so null covers both bad image
			// data and a failed request.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 保存图片
	 * 
	 * @param fileUrl
	 * @param fileName
	 */
	public static boolean saveImgFile(String fileUrl, String fileName) {
		try {
			Bitmap bitmap = FileUtils.downLoadImg(fileUrl);
			// When no bitmap comes back, nothing is written and an existing cached image stays.
			if (bitmap == null)
				return false;
			File file = new File(fileName);
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(file));
			// Re-encodes as JPEG at quality 80 whatever the source format, so transparency is
			// lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			Log.i("info", "图片已保存!");
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取图片
	 * 
	 * @param imgFileName
	 */
	public static Bitmap readImgFile(String imgFileName) {
		Bitmap bitmap = null;
		try {
			// decodeFile returns null for a missing or non-image file, so null means nothing
			// usable is cached.
			bitmap = BitmapFactory.decodeFile(imgFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 网络获取信息2 {@link HttpClient} {@link HttpGet} {@link EntityUtils}
	 */
	public static String readHttpFile1(String url) {
		// The string "false" is returned both for a non-200 status and for any exception, so a
		// body that is exactly "false" looks the same as a failure.
		String info = "false";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);

			// Only the connect timeout is set, so reading the response has no limit here.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 2000);

			HttpResponse httpResponse = client.execute(get);
			// 判断请求是否成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				// 获得服务器返回的数据
				info = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

				Log.i("", "----->>请求服务器端成功");
			} else {
				Log.i("", "----->>请求服务器端失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = "false";
		}
		return info;
	}

	/**
	 * 访问网络读取文件
	 * 
	 * @param url
	 * @return String
	 */
	public static String readhttpFile(String url) {
		HttpURLConnection urlConn = null;
		// A successful request with an empty body yields "", while any exception sets null below.
		String result = "";
		String readLine = null;
		try {
			URL u = new URL(url);
			urlConn = (HttpURLConnection) u.openConnection();
			// Allows 5 s to connect and 10 s per read, longer than downLoad's limits.
			urlConn.setConnectTimeout(5000);
			urlConn.setReadTimeout(10000);
			InputStreamReader in = new InputStreamReader(
					urlConn.getInputStream());
			BufferedReader buffReader = new BufferedReader(in);
			while ((readLine = buffReader.readLine()) != null) {
				result += readLine;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
			Log.i("出现异常", "服务器链接出现异常");
		} finally {
			if (urlConn != null) {
				// Runs in finally, so the connection is released on success and failure alike.
				urlConn.disconnect();
			}
		}
		return result;

	}

}
