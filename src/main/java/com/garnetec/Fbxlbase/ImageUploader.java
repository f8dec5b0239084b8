/*
 * Uploads one image file as a multipart HTTP POST on a background thread and reports progress and
 * the result through an UploadListener. upload stores the URL, path, field name and listener on
 * the single instance, then starts an UploadThread whose uploadFile calls executeUpload.
 * executeUpload wraps the body in a ProgressRequestBody so each written chunk updates a
 * percentage. It reads the reply body on status 200 and throws otherwise, and uploadFile turns
 * either outcome into one onComplete call. Each upload call replaces the settings stored by the
 * one before.
 */
package com.garnetec.Fbxlbase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageUploader {

	private static ImageUploader instance = null;
	private UploadListener listener = null;
	private static String uploadUrl = null;
	private static String filePath = null;
	private static String fileFieldName = null;
	/**
	 * Total body size, measured just before sending; the progress percentage divides the bytes
	 * written by it.
	 */
	private static long contentLength;

	/**
	 * Both callbacks run on the upload thread, not on the caller's thread, so receivers that touch
	 * the UI must switch threads themselves.
	 */
	public interface UploadListener {
		
		/**
		 * Percent of the request body written, e.g. 5000 of 20000 bytes gives 25.
		 */
		void onProgress(int progress);
		
		void onComplete(int responseCode, String message);
	}

	private ImageUploader() {
	}

	public static ImageUploader getInstance() {
		if (instance == null) {
			instance = new ImageUploader();
		}
		return instance;
	}

	
	/**
	 * Success is reported as onComplete(1, body), and any exception or a status other than 200 as
	 * onComplete(0, "{}"). With a null path, nothing is reported at all.
	 */
	private void uploadFile() {
		if (filePath != null) {
			String actionUrl = uploadUrl;
			String fileKey = fileFieldName;
			Map<String, String> params = new HashMap<String, String>();
			// Besides the file, the only form field sent is type=image/jpeg.
			params.put("type", "image/jpeg");
			File file = new File(filePath);

			try {
				String body = instance.executeUpload(actionUrl, params, file, fileKey);
				listener.onComplete(1, body);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onComplete(0, "{}");
			}
		}
	}

	// 在后台线程中上传文件
	public void upload(UploadListener listener, String actionUrl, String path, String fileFieldName) {
		// The listener and settings are stored before the thread starts, so uploadFile reads this
		// call's values.
		setOnUploadProcessListener(listener);
		uploadUrl = actionUrl;
		filePath = path;
		this.fileFieldName = fileFieldName;
		new UploadThread().start();
	}

	private class UploadThread extends Thread {
		@Override
		public void run() {
			uploadFile();
		}
	}

	public String executeUpload(final String actionUrl, Map<String, String> params, File file, final String fileKey) {

		try {
			// Turns the running byte count into a percent against contentLength, which is set
			// further down before the request is written.
			MultipartEntity multipartBody = new ProgressRequestBody(new ProgressRequestBody.ProgressListener() {
				
					@Override
					public void onProgress(long byteNum) {
								listener.onProgress((int) (byteNum / (float) contentLength * 100));  
					}
				});
		        
	        
			// 添加表单参数
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null or blank values are skipped, so a field holding only spaces is not
					// sent.
					if (entry.getValue() != null && entry.getValue().trim().length() > 0) {
						multipartBody.addPart(entry.getKey(), new StringBody(entry.getValue(), ContentType.DEFAULT_TEXT)); // 参数
					}
				}
			}
	        // A missing file is left out, and the POST then carries only the form fields.
	        if (file != null && file.exists()) {
	        	multipartBody.addPart(fileKey, new FileBody(file, ContentType.create("image/jpeg"))); //图片
	        }
	        // Must be measured after every part is added and before execute, because writing the
	        // body fires the progress callback that divides by it.
	        contentLength=multipartBody.getContentLength();
	        HttpPost httpPost = new HttpPost(actionUrl);
	        httpPost.setEntity(multipartBody);
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpResponse httpResponse = httpClient.execute(httpPost);

			int responseCode = httpResponse.getStatusLine().getStatusCode();
			StringBuffer sb1 = new StringBuffer();
			// 读取出返回信息
			if (responseCode == HttpURLConnection.HTTP_OK) {
												
				// Only a 200 reply has its body read; readLine drops line breaks, so "{\n}" comes
				// back as "{}".
				HttpEntity resEntity = httpResponse.getEntity();
				if (resEntity != null)
				{       
						
					InputStream inputStream = resEntity.getContent();
					//消息的读取
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					String line = "";
					while ((line = reader.readLine()) != null) {  
						sb1.append(line);
					}
				}
			}  
			
			// Releases the connection once the body is read; a status other than 200 then surfaces
			// as an IOException, which uploadFile catches.
			httpPost.abort(); 
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload failed, HTTP " + responseCode);
			}
			return sb1.toString();
		} catch (Throwable t) { 
			// 异常原样抛给调用者
			throw sneakyThrow(t);
		}
		
	

}

	public void setOnUploadProcessListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Rethrows any Throwable unwrapped, which lets executeUpload pass checked exceptions such as
	 * IOException out of a method that declares none; the unchecked cast converts nothing at
	 * runtime.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


}
