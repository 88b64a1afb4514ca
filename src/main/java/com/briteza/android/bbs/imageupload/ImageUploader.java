/*
 * Uploads local images named by Uris to a server as multipart posts carrying a "Filedata" part,
 * and reports each outcome as an UploadResult. uploadAll works on the caller's thread: it posts
 * the images one by one through postFile, stops at the first failure and collects attach tags and
 * ids. awaitUploads gives each index to an UploadTask on a pool of at most three threads. Each
 * task runs uploadItem, which posts through uploadFile, then stores its result in the shared
 * results map and counts down the shared latch that awaitUploads waits on. Both paths first check
 * the network, the path, that the file exists and that it is not empty, and both delete any
 * compressed copy after posting.
 */
package com.briteza.android.bbs.imageupload;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.upload.HttpFileResponseInfo;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;
import com.selsaria.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.json.JSONObject;

public class ImageUploader {

	private static final String TAG = "HttpFileTransport";
	/**
	 * Sent as the "cookie" header by the parallel path; uploadAll uses its own cookie argument
	 * instead.
	 */
	private final String cookie;

	/**
	 * Passed as the flag to uploadFile; the value "head" makes the reply parser skip the id and
	 * read data.avatar on success.
	 */
	private final String uploadType;
	/**
	 * Each UploadTask counts this down once in a finally block, so awaitUploads returns once the
	 * count reaches zero, whether the uploads succeeded or threw; a count above the number of uris
	 * would keep it waiting.
	 */
	public CountDownLatch latch; // latch to synchronize the upload operation

	/**
	 * Base URL for the parallel path; uploadItem appends "&filetype=" plus the extension, so the
	 * URL is joined as if it already has a query part.
	 */
	private String requestUrl;
	/**
	 * Used only by uploadAll: it is reset to false for each image and set true only when
	 * compression produced a different file, which tells postFile to delete that file afterwards.
	 */
	private boolean compressed;
	private String uid = "";
	private String currentPath; // the absolute path of current image
	private String pendingId = "";

	private ArrayList<HttpFileResponseInfo> uploadedImages = null;

	/**
	 * Starts as a newline and grows by one attach tag for each image uploadAll posts with code 1;
	 * it is never reset, so repeated calls keep appending. Example: ids 7 then 9 give
	 * "\n[attach]7[/attach][attach]9[/attach]".
	 */
	private String attachmentText = "\n";
	/**
	 * Grows like attachmentText but with a trailing comma: ids 7 then 9 give "7,9,".
	 */
	private String idText = "";

	private boolean uploading = false;

	/**
	 * Created only by the builder constructor and shut down by awaitUploads once the wait ends, so
	 * one instance runs one parallel batch.
	 */
	public ExecutorService executor = null;

	/**
	 * Optional; it is called from the pool threads, not from the thread that called awaitUploads.
	 */
	UploadListener listener;

	Context context;

	private final ArrayList<Uri> uris;

	/**
	 * Keyed by task index as a decimal string ("0", "1", ...), and concurrent because up to three
	 * pool threads write to it at once; a task whose upload threw leaves no entry.
	 */
	ConcurrentHashMap<String, UploadResult> results;

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes its fields from a PostBatchBuilder made from the context but, unlike the builder
	 * constructor, leaves results and executor null, so awaitUploads needs an instance made by the
	 * other constructor.
	 */
	public ImageUploader(Context context) {
		uploadedImages = new ArrayList<HttpFileResponseInfo>();
		this.context = context;
		PostBatchBuilder batchBuilder = new PostBatchBuilder(context);
		this.uris = batchBuilder.uris;
		this.requestUrl = batchBuilder.requestUrl;
		this.cookie = batchBuilder.cookie;
		this.latch = batchBuilder.latch;
		this.uploadType = batchBuilder.uploadType;
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myinfo",
				Activity.MODE_PRIVATE);
		uid = mySharedPreferences.getString("uid", "");
	}

	/**
	 * Also creates the results map and starts the pool, whose size depends on uris, so the
	 * builder's uris must already be set.
	 */
	ImageUploader(PostBatchBuilder batchBuilder) {
		uploadedImages = new ArrayList<HttpFileResponseInfo>();
		this.context = batchBuilder.context;
		this.uris = batchBuilder.uris;
		this.requestUrl = batchBuilder.requestUrl;
		this.cookie = batchBuilder.cookie;
		this.latch = batchBuilder.latch;
		this.uploadType = batchBuilder.uploadType;
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myinfo",
				Activity.MODE_PRIVATE);
		uid = mySharedPreferences.getString("uid", "");
		results = new ConcurrentHashMap<String, UploadResult>();
		startExecutor();
	}

	/***
	 * upload file
	 * 
	 * @param requestURL
	 *            the URL of server side
	 * @param filePath
	 *            the absolute local path of image
	 * @param cook
	 *            the user's cookie
	 * @return the http response result
	 */
	private UploadResult uploadFile(String requestURL, String filePath,
			String cook, boolean isCompress, String flag) {
		// The result starts as code -1 with an empty id and stays that way if the handler never
		// writes to it.
		UploadResult result = new UploadResult();
		result.code = -1;
		result.id = "";
		try {

			File file = new File(filePath);
			RequestParams requestParams = new RequestParams();
			requestParams.put("Filedata", file);

			AsyncHttpClient client = HttpClients
					.newConfiguredClient(false);
			client.addHeader("cookie", cook);
			client.setTimeout(1000 * 30);

			// The client is synchronous: the file is sent and the handler has filled in the result
			// before post returns.
			client.post(requestURL, requestParams, new UploadResponseHandler(
					this, result, flag));

		} catch (Exception e) {
			Log.d(TAG, "result is failure from upload file");
			// Any exception while building or sending the request becomes 1206 with the
			// unknown-exception message.
			result.code = 1206;
			result.message = context.getResources().getString(
					R.string.coolyou_http_server_unkown_exception);
			e.printStackTrace();

		} finally {
			// uploadItem, the only caller, passes true only when filePath is a compressed copy, so
			// the user's original image is never deleted here.
			if (isCompress) {
				NetworkUtils.deleteFile(new File(filePath));
			}
		}
		return result;
	}

	public static String attachTag(String id) {
		Log.d("picID:", id);

		String tag = "[attach]" + id + "[/attach]";
		return tag;
	}

	private void submitTask(int index) {
		executor.submit(new UploadTask(this, index));
	}

	/**
	 * Returns a result instead of throwing when a check fails. The checks run in order (null
	 * context 1209, network 1203, empty path 1201, missing or non-file 1207, empty file 1208), and
	 * the first one that fails sets the code without any request being sent.
	 */
	UploadResult uploadItem(int location) {
		// compressed is local, so parallel tasks calling this method at the same time each keep
		// their own value.
		boolean compressed = false;
		String filePath = Uri.decode(uris.get(location).getPath()
				.toString());
		UploadResult result;

		if (null == context) {
			result = new UploadResult();
			result.code = 1209;
			result.message = "未知错误";
		}
		// 1.检测网络可用性
		else if (!NetworkUtils.isNetworkAvailable(context)) {
			result = new UploadResult();
			result.code = 1203;
			result.message = context.getResources().getString(
					R.string.coolyou_http_net_work_error);
			Log.d(TAG, "network is error!");
		}
		// 2.检测图片地址获取是否成功
		else if (filePath == null || filePath.equals("")) {
			result = new UploadResult();
			result.code = 1201;
			result.message = context.getResources().getString(
					R.string.coolyou_http_loacal_path_error);
			Log.d(TAG, "uploadFile filePath is : " + filePath);
		} else {
			File file = new File(filePath);
			// 3.检测图片是否存在，并且是文件
			if (!file.exists() || !file.isFile()) {
				result = new UploadResult();
				result.code = 1207;
				result.message = context.getResources().getString(
						R.string.coolyou_http_not_exist_error);
				Log.d(TAG,
						"uploadFile File is not exist or is not a file , filePath is"
								+ filePath);
			} else {
				long imageSize = file.length();
				Log.d(TAG, "image of upload size is:" + imageSize);
				// 4.检测图片大小是否大于0
				if (imageSize == 0) {
					result = new UploadResult();
					result.code = 1208;
					result.message = context.getResources().getString(
							R.string.coolyou_http_file_size_is_zero);
					Log.d(TAG, "filePath.length is 0!");
				} else {
					String mImagePath = filePath;
					// 压缩图片
					if (NetworkUtils.needsCompress(imageSize)) {
						TimeLogger.addMessage("Request-ReplyPost",
								"picture compress begin!");
						File mCacheFilePath = StorageUtils.a(context, "");
						String newImagePath = NetworkUtils.compressImage(context,
								filePath, mCacheFilePath.toString());
						Log.d(TAG,
								"image of upload has beencompress size:"
										+ filePath.length());
						TimeLogger
								.addMessage("Request-ReplyPost", "picture compress end!");

						// 判断是否压缩成功
						if (!(newImagePath.equals(filePath))) {
							mImagePath = newImagePath;
							compressed = true;
						}
					}

					// 后缀
					String fileType = mImagePath.substring(mImagePath
							.lastIndexOf("."));
					String fileUrl = requestUrl + "&filetype=" + fileType;
					Log.d(TAG, "requestUrl:" + fileUrl + " ,mImagePath:"
							+ mImagePath);

					result = uploadFile(fileUrl, mImagePath, cookie,
							compressed, uploadType);
				}
			}
		}

		return result;
	}

	/***
	 * upload file
	 * 
	 * @param requestURL
	 *            the URL of server side
	 * @param filePath
	 *            the absolute local path of image
	 * @param cook
	 *            the user's cookie
	 * @return the http response result
	 */
	private UploadResult postFile(String requestURL, String filePath,
			String cook, boolean isCompress, String flag) {
		// Synchronous counterpart of uploadFile using commons-httpclient, with a 20 s connect
		// timeout and a 50 s read timeout. Only status 200 is parsed; any other status returns
		// code -1, an empty id and no message.
		UploadResult result = new UploadResult();
		result.code = -1;
		result.id = "";
		InputStream httpInput;
		try {
			PostMethod postMethod = new PostMethod(requestURL);
			postMethod.setRequestHeader("cookie", cook);
			Part[] parts = { new FilePart("Filedata", new File(filePath)) };
			postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod
					.getParams()));
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(1000 * 20);
			client.getHttpConnectionManager().getParams().setSoTimeout(1000 * 50);

			int status = client.executeMethod(postMethod);
			if (status == 200) {
				httpInput = postMethod.getResponseBodyAsStream();
				BufferedReader rd;
				rd = new BufferedReader(new InputStreamReader(httpInput,
						"UTF-8"));
				String line = null;
				StringBuffer retBuffer = new StringBuffer();
				while ((line = rd.readLine()) != null) {
					retBuffer.append(line);
				}
				String retData = new String(retBuffer);
				Log.d(TAG, "upload image return is:" + retData);

				try {
					JSONObject jsonObject = new JSONObject(retData);
					// optString gives "" for a missing "result", and Integer.valueOf("") throws,
					// so a reply without a numeric result ends up as 1204.
					result.code = Integer.valueOf(jsonObject
							.optString("result"));

					if (!flag.equals("head")) {
						result.id = jsonObject.optString("id");
					}
					// For "head" uploads the id stays empty, and a success reply must carry
					// data.avatar, or getJSONObject/getString throw and the code becomes 1204.
					if ((result.code == 1) && (flag.equals("head"))) {
						JSONObject j = jsonObject.getJSONObject("data");
						result.avatar = j.getString("avatar");
					}
					result.message = jsonObject.optString("message");
				} catch (Exception e) {
					Log.d(TAG, "retData is failure data");
					result.code = 1204;
					result.message = context
							.getResources()
							.getString(R.string.coolyou_http_get_entity_error);
					e.printStackTrace();
				} finally {
					if (rd != null)
						rd.close();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "result is failure from upload file");
			result.code = 1206;
			result.message = context.getResources().getString(
					R.string.coolyou_http_server_unkown_exception);
			e.printStackTrace();
		} finally {
			// As in uploadFile, only a compressed copy is deleted, here the one uploadAll made.
			if (isCompress) {
				NetworkUtils.deleteFile(new File(filePath));
			}
		}
		return result;
	}

	public static String idSeparator(String id) {
		String separator = id + ",";
		Log.d("picID:", id);
		return separator;
	}

	private void startExecutor() {
		// The pool size is the number of uris capped at three: 2 uris give 2 threads, and 5 give 3
		// with the extra tasks queued. An empty list gives 0, which newFixedThreadPool rejects
		// with IllegalArgumentException.
		int size = uris.size();
		// 创建容量最大为3的线程池
		executor = Executors.newFixedThreadPool((size <= 3) ? size : 3);
	}

	/**
	 * 批量上传
	 * 
	 * @param requestURL
	 *            服务器端API
	 * @param uris
	 *            待上传图片的Uri列表
	 * @param cookie
	 *            用户的cookie
	 * @param flag
	 *            上传类型
	 * @return 最后一次上传的结果
	 */
	public UploadResult uploadAll(String requestURL,
			ArrayList<Uri> uris, String cookie, String flag) {

		// Stays null when the list is empty, so an empty list returns null.
		UploadResult result = null;

		if(null != context){
		for (int i = 0; i < uris.size(); i++) {
			// Reset for each image so that a compressed flag left over from the previous image
			// cannot make postFile delete this image's original.
			this.compressed = false;
			this.currentPath = Uri.decode(uris.get(i).getPath()
					.toString());

			// 1.检测网络可用性
			if (!NetworkUtils.isNetworkAvailable(context)) {
				result = new UploadResult();
				result.code = 1203;
				result.message = context.getResources().getString(
						R.string.coolyou_http_net_work_error);
				Log.d(TAG, "network is error!");
				return result;
			}

			// 2.检测(选择本地相册的)图片地址获取是否成功
			if (currentPath == null || currentPath.equals("")) {
				result = new UploadResult();
				result.code = 1201;
				result.message = context.getResources().getString(
						R.string.coolyou_http_loacal_path_error);
				Log.d(TAG, "uploadFile filePath is : " + currentPath);
				return result;
			}

			File file = new File(currentPath);

			// 3.检测图片是否存在，并且是文件
			if (!file.exists() || !file.isFile()) {
				result = new UploadResult();
				result.code = 1207;
				result.message = context.getResources().getString(
						R.string.coolyou_http_not_exist_error);
				Log.d(TAG, "uploadFile File is not exist or "
						+ "is not a file , filePath is" + currentPath);
				return result;
			}

			long imageSize = file.length();
			Log.d(TAG, "image of upload size is:" + imageSize);

			// 4.检测图片大小是否大于0
			if (imageSize == 0) {
				result = new UploadResult();
				result.code = 1208;
				result.message = context.getResources().getString(
						R.string.coolyou_http_file_size_is_zero);
				Log.d(TAG, "filePath.length is 0!");
				return result;
			}

			// 5.检测图片是否需要压缩，不需压缩，mImagePath = filePath
			String mImagePath = currentPath;

			if (NetworkUtils.needsCompress(imageSize)) { // 压缩图片
				// Compress
				TimeLogger.addMessage("Request-ReplyPost", "picture compress begin!");
				File mCacheFilePath = StorageUtils.a(context, "");
				String newImagePath = NetworkUtils.compressImage(context,
						currentPath, mCacheFilePath.toString());
				Log.d(TAG, "image of upload has been"
						+ "compress size:" + currentPath.length());
				TimeLogger.addMessage("Request-ReplyPost", "picture compress end!");

				// 判断是否压缩成功
				if (!(newImagePath.equals(currentPath))) {
					mImagePath = newImagePath;
					this.compressed = true;
				}
			}

			// 6.在请求地址后追加文件后缀
			String fileUrl = requestURL + "&filetype="
					+ mImagePath.substring(mImagePath.lastIndexOf("."));
			Log.d(TAG, "requestUrl:" + fileUrl + " ,mImagePath:"
					+ mImagePath);
			// 7.上传本次图片
			result = postFile(fileUrl, mImagePath, cookie,
					compressed, flag);
			// Only code 1 counts as success; any other code returns at once, and tags from earlier
			// images stay in attachmentText and idText.
			if (result.code == 1) {
				attachmentText += attachTag(result.id);
				idText += idSeparator(result.id);
			} else {
				return result;
			}
		}
		}
		else{
			result = new UploadResult();
			result.code = 1209;
			result.message = "未知错误";
		}
		return result;
	}

	/**
	 * Submits one task per uri, then blocks until the latch reaches zero. The pool is shut down in
	 * finally, so after an interrupt too it accepts no new tasks while running ones continue. Does
	 * nothing when uris is null.
	 */
	public void awaitUploads() {
		if (null != uris) {
			int size = uris.size();
			for (int i = 0; i < size; ++i) {
				submitTask(i);
			}

			try {
				latch.await(); // wait for completion
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				executor.shutdown();
			}
		}
	}

	/**
	 * Returns the live map, not a copy; read it after awaitUploads returns to see every finished
	 * task.
	 */
	public ConcurrentHashMap<String, UploadResult> getResults() {
		return results;
	}

}
