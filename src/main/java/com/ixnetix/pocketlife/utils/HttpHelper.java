/*
 * Downloads a URL into a local file and uploads a local file as a multipart POST. The public
 * methods only choose between a plain MultipartEntity and a ProgressMultipartEntity wrapping the
 * caller's listener, then delegate. Each transfer puts a new DefaultHttpClient in the shared
 * httpClient field and shuts its connection manager down in finally. I/O and protocol failures are
 * reported as 0 or "0" rather than thrown.
 */
package com.ixnetix.pocketlife.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {
	/**
	 * The enum name is sent verbatim as the upload's "type" part, so renaming a constant changes
	 * what the server receives.
	 */
	public static enum Type {
		files,images,videos,sounds,tribe,argue,face,weibo,bgmp3
	}
	final String tag = "HttpHelper";
	HttpClient httpClient;

	/**
	 * 下载文件并保存到output，成功返回1，失败返回0
	 */
	public final int download(String output, String path){
		return downloadFile(output, path, new MultipartEntity());
	}
	
	public final int downloadWithProgress(String output, String path, ProgressListener listener){
		return downloadFile(output, path, new ProgressMultipartEntity(listener));
	}
	
	/**
	 * The body is written only on status 200; any other status returns 0 without creating the
	 * file. The entity argument is used only for its progress callback and is never sent.
	 */
	private int downloadFile(String output, String path, MultipartEntity entity) {
		Logger.debug(tag, "开始下载"+path);
		Logger.debug(tag, "保存到"+output);
		InputStream is = null;
		FileOutputStream fos = null;
		int buffersize = 1024;
		boolean isok = false;
		httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(path);

		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			isok = httpResponse.getStatusLine().getStatusCode() == 200;
			if (isok) {
				if (httpEntity != null) {
					// This can be negative when the server gives no length, and that value reaches
					// the progress callback unchanged.
					long total = httpEntity.getContentLength();
					File file = new File(output);
					fos = new FileOutputStream(file);
					is = httpEntity.getContent();
					byte[] buffer = new byte[buffersize];
					int fileSizeDownloaded = 0;
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						fileSizeDownloaded += len;
						// A plain MultipartEntity reports no progress; only the progress subclass
						// is notified, after each chunk of up to 1024 bytes.
						if(entity!=null && entity instanceof ProgressMultipartEntity){
							((ProgressMultipartEntity)entity).notifyProgress(fileSizeDownloaded, total);
						}
					}
					fos.flush();
					fos.close();
				}
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			isok = false;
			e.printStackTrace();
		} catch (IOException e) {
			isok = false;
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		// A 200 response with no entity still counts as success and returns 1.
		return isok?1:0;
	}

	/**
	 * 上传文件，返回服务器响应内容，失败时返回"0"
	 */
	private String uploadFile(String filepath, Type type, String username, MultipartEntity entity) {
		String returnString = "0";
		httpClient = new DefaultHttpClient();

		httpClient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		try {
			HttpPost httpPost = new HttpPost(
					"http://upload.example/android_upload.php");
			File file = new File(filepath);
			FileBody filebody = new FileBody(file, "multipart/form-data");
			StringBody filename = new StringBody(username);
			StringBody filetype = new StringBody(type.toString());

			entity.addPart("uploadedfile", filebody);
			entity.addPart("username", filename);
			entity.addPart("type", filetype);
			try {
				String fname = file.getName();
				// This strips the last extension, so "a.b.mp3" becomes "a.b". A name without a dot
				// makes lastIndexOf return -1 and substring throw; the inner catch then leaves
				// this part out and the upload goes on.
				String shortname = fname.substring(0, fname.lastIndexOf("."));
				// The name is URL-encoded as UTF-8, so "my song" is sent as "my+song".
				StringBody body = new StringBody(URLEncoder.encode(shortname,"UTF-8"));
				entity.addPart("uploadedfilename", body);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);// 返回数据
			HttpEntity httpEntity = httpResponse.getEntity();

			if (httpEntity != null) {
				returnString = EntityUtils.toString(httpEntity);
				returnString = returnString.trim();
			}
			if (httpEntity != null) {
				httpEntity.consumeContent();
			}

		} catch (ClientProtocolException e) {
			returnString = "0";
		} catch (IOException e) {
			returnString = "0";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return returnString;

	}
	
	public final String upload(String filepath, Type type, String username) {
		return uploadFile(filepath, type, username, new MultipartEntity());
	}
	
	public final String uploadWithProgress(String filepath, Type type, String username, ProgressListener listener) {
		return uploadFile(filepath, type, username, new ProgressMultipartEntity(listener));
	}
	
}
