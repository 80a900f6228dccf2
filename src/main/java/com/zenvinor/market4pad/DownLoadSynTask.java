/*
 * Downloads one app package in the background, reporting its state to Home.handler and its percent
 * to a progress bar and label. doInBackground posts the ready state, then either reuses the URL
 * cached on the DownLoadTask or asks the server for it through getDownLoad. It then hands off to
 * SetNextDown, which picks the resume offset and calls downLoad. downLoad streams the response
 * into a preallocated local file from that offset, saving size and percent to the task and to
 * DownLoadHelper after every chunk. The worker and the UI thread share finish, neterror and
 * progress, which onPostExecute reads to choose between the install and error messages.
 */
package com.zenvinor.market4pad;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvinor.market4pad.dao.DownLoadHelper;
import com.zenvinor.market4pad.model.DownLoadTask;
import com.zenvinor.market4pad.network.GetData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步下载任务
 * */
public class DownLoadSynTask extends AsyncTask<String, Integer, String> {
	private String netpath;// 应用最新下载路径
	private int fileSize = 0;
	private DownLoadTask task;
	private String appid;
	private DownLoadHelper helper;
	/**
	 * Counts null server replies in getDownLoad; the second one ends the retries.
	 */
	private int error_num = 0;
	/**
	 * Set only when a server reply was parsed into netpath; doInBackground checks it before
	 * downloading.
	 */
	private boolean isnetsucced = false;
	private int progress = 0;
	/**
	 * Written by the worker and read by onPostExecute on the UI thread to send the error state
	 * after the worker ends.
	 */
	private boolean neterror = false;
	InputStream inStream;
	private RandomAccessFile threadfile;
	private Message msg;
	private TextView txt_pg;
	private ProgressBar pb;
	/**
	 * Cleared from another thread by setDownLoadTaskStop; volatile so the copy loop in downLoad
	 * sees the change on its next pass.
	 */
	private volatile boolean finish = true;
	private File saveFile;
	private String filename;
	private HttpURLConnection conn;

	public DownLoadSynTask(ProgressBar pb, DownLoadTask task, TextView txt_pg) {
		this.pb = pb;
		this.task = task;
		// appid is the key for the server query and for every DownLoadHelper update.
		appid = task.getId();
		helper = new DownLoadHelper();
		this.txt_pg = txt_pg;
	}

	/**
	 * Swaps the widgets onProgressUpdate draws into; if either is null, only
	 * SaveDownLoadState.currDownProgress is updated.
	 */
	public void setProgressBar(ProgressBar pb, TextView txt_pg) {
		this.pb = pb;
		this.txt_pg = txt_pg;
	}

	@Override
	protected String doInBackground(String... params) {
		Log.v("cancel", "doInBackground1 ");
		Message msg = Home.handler.obtainMessage();
		msg.what = SaveDownLoadState.Status_Ready;
		Home.handler.sendMessage(msg);
		task.setState(SaveDownLoadState.Status_Ready);
		if(GetData.isNetWorkAvailable(Home.home)){
			// A URL found on an earlier run is reused, skipping the server query.
			if (task.getUrl_net() != null) {
				netpath = task.getUrl_net();
				Log.v("id", "task.getUrl_net()!=null " + netpath);
				SetNextDown();
			} else {
				getDownLoad();
				Log.v("id", "netpath " + netpath);
				if (isnetsucced && netpath != null) {
					SetNextDown();
				} else {
					Log.v("neterror", "doInBackground");
					sendErrorMessage();
				}
			}
		}else{
			sendErrorMessage();
		}
		Log.v("cancel", "doInBackground2 ");
		return null;
	}
	private void SetNextDown(){
		int  downedsize = 0; // 已经下载的大小
		// A zero size on the in-memory task means nothing is recorded yet, so the offset
		// DownLoadHelper saved for appid is loaded and copied back to the task.
		if (task.getDown_size() == 0) {
			downedsize = helper.getDownLoadedSize(appid);
			Log.e("id", "task.getDown_size()==0 " + task.getApp_name()
					+ " 已经下载的大小 " + downedsize);
			task.setDown_size(downedsize);
		} else {
			downedsize = task.getDown_size();
			Log.e("id", "task.getDown_size() not 0 " + task.getApp_name()
					+ " 已经下载的大小 " + downedsize);
		}
		downLoad(netpath, downedsize);
	}
	/**
	 * Called from both the worker and onPostExecute; it posts the error state to Home.handler and
	 * marks the task.
	 */
	private void sendErrorMessage() {
		Message msg = Home.handler.obtainMessage();
		msg.what = SaveDownLoadState.Status_Error;
		Home.handler.sendMessage(msg);
		task.setState(SaveDownLoadState.Status_Error);
	}

	/**
	 * 取得服务器上的下载路径
	 * 
	 * */
	private void getDownLoad() {
		String urlpath;
		try {
			urlpath = GetData.getData(Home.home, SaveDownLoadState.downloadurl
					+ appid);
			Log.v("fileSize", "doInBackground urlpath" + urlpath + " error_num "
					);
			if (urlpath != null) {
				JSONObject j = new JSONObject(urlpath);
				netpath = j.getString("downpath");
				task.setUrl_net(netpath);
				isnetsucced = true;
				neterror = false;
			} else {
				isnetsucced = false;
				neterror = true;
				error_num++;
				if (error_num > 1) {
					sendErrorMessage();
				} else {
					getDownLoad();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行下载动作
	 * 
	 * @param downpath
	 *            下载的路径
	 * @param downedsize
	 *            已经下载的大小
	 */
	private void downLoad(String downpath, int downedsize) {
		Log.e("id", task.getApp_name() + " 已经下载的大小 " + downedsize);
		try {
			URL url = new URL(downpath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", downpath);
			conn.setRequestProperty("Charset", "UTF-8");
			// Asks only for bytes from the resume offset on, e.g. bytes=1000- after 1000 bytes
			// were saved.
			conn.setRequestProperty("Range", "bytes=" + downedsize + "-");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			int code = conn.getResponseCode();
			Log.e("id", "返回的状态码   " + code);
			// && binds tighter than ||, so a 206 partial reply is accepted at any offset but a
			// plain 200 only when starting from zero; any other code except 416 sets neterror.
			if (code == 206 || code == 200 && downedsize == 0) {// 200: 不支持断点的服务器从头发来整个文件
				if (task.getTotal_size() == 0) {
					// For a ranged reply the content length counts only the remaining bytes, so
					// the saved offset is added back: 1000 saved plus 4000 remaining gives 5000. A
					// total already stored on the task is reused instead.
					fileSize = conn.getContentLength() + downedsize;
					task.setTotal_size(fileSize);
				} else {
					fileSize = task.getTotal_size();
				}
				Log.e("fileSize", "文件大小 fileSize " + fileSize);
				// A size under one means no usable length, so nothing is written and neterror is
				// set.
				if (fileSize >= 1) {
					filename = getFileName(conn);
					Log.e("fileSize", "文件名称  " + filename);
					task.setDownload_name(filename);
					helper.UpdateDownInfoFileName(appid, filename);
					// 创建本地文件
					saveFile = new File(SaveDownLoadState.downloadpath, filename);
					// Extends the file to the full size up front so chunks can be written at any
					// offset within it.
					RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
					if (fileSize > 0) {
						randOut.setLength(fileSize);
					}
					randOut.close();
					inStream = conn.getInputStream();
					byte[] buffer = new byte[8192];
					// In rwd mode each write reaches storage before returning, so the size saved
					// after it refers to bytes already on disk.
					threadfile = new RandomAccessFile(saveFile, "rwd");// 设置可读写，并设置同步
					threadfile.seek(downedsize);
					Log.v("id", "异步任务中 发送消息 调整状态为 正在下载");
					Message msg = Home.handler.obtainMessage();
					msg.what = SaveDownLoadState.Status_Downing;
					Home.handler.sendMessage(msg);
					task.setState(SaveDownLoadState.Status_Downing);
					// Each pass copies up to 8192 bytes and saves the new size and percent, so an
					// interrupted download resumes from the last saved chunk; 2500 of 5000 bytes
					// gives progress 50.
					while (finish) {
						int offset = inStream.read(buffer, 0, buffer.length); // 每次写入的大小
						if (offset != -1) {
							threadfile.write(buffer, 0, offset);
							downedsize += offset;
							Log.v("downsize", "downedsize " + downedsize);
							task.setDown_size(downedsize);
							progress = (int) (((float) downedsize /  fileSize) * 100);
							helper.UpdateProgress(appid, downedsize, progress);
							task.setProgress(progress);
							this.publishProgress(progress);
						} else {
							break;
						}
					}
					Log.e("id", "name " + task.getApp_name() + " progress "
							+ progress + " downedsize " + downedsize);
					inStream.close();
					threadfile.close();
					conn.disconnect();
				} else {
					neterror = true;
					Log.v("id", "异步任务 网络资源文件大小为0");
				}
			} else if (code == 416) {// 超过范围回到正常的状态
				Log.e("id", "返回的状态码   " + code + " downedsize " + downedsize
						+ " taotal  " + fileSize);
				Message msg = Home.handler.obtainMessage();
				msg.what = SaveDownLoadState.Down_Status_ErrorDownData;
				Home.handler.sendMessage(msg);
				conn.disconnect();
				downLoad(downpath, 0);
			} else {
				neterror = true;
			}
			Log.v("cancel", "downLoad2 ");
		} catch (ProtocolException e) {
			Log.v("id", "ProtocolException " + e.getLocalizedMessage());
			sendErrorMessage();
		} catch (MalformedURLException e) {
			Log.v("id", "MalformedURLException " + e.getLocalizedMessage());
			sendErrorMessage();
		} catch (Exception e) {
			Log.v("id", "Exception " + e.getLocalizedMessage());
			sendErrorMessage();
		}finally {
			if (inStream != null) {
				try {
					inStream.close();
					if (threadfile != null) {
						threadfile.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}

	/**
	 * Uses the text after the last slash of netpath; only when that is blank does it scan response
	 * headers by index until getHeaderField returns null. From a content-disposition header it
	 * takes everything after the last filename=, lowercased and stripped of any directory part,
	 * rejecting blank, . and .. names. With no usable header a random UUID name ending in .tmp is
	 * used.
	 */
	private String getFileName(HttpURLConnection conn) {
		String filename = netpath.substring(netpath.lastIndexOf('/') + 1);
		// 获取文件名称
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			for (int i = 0;; i++) {
				String mine = conn.getHeaderField(i);
				if (mine == null)
					break;
				if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
							mine.toLowerCase());
					if (m.find()) {
						String name = m.group(1);
						name = name.substring(Math.max(name.lastIndexOf('/'),
								name.lastIndexOf('\\')) + 1);
						if (!"".equals(name.trim()) && !".".equals(name)
								&& !"..".equals(name)) {
							return name;
						}
					}
				}
			}
			filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
		}
		return filename;
	}

	/**
	 * Called from outside the worker; the copy loop stops after its current chunk, and
	 * onPostExecute then skips the install message because finish is false.
	 */
	public void setDownLoadTaskStop() {
		this.finish = false;
	}

	@Override
	protected void onCancelled() {
		Log.v("cancel", "onCancelled");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!neterror) {
			if (finish && progress == 100) {
				Log.e("id", "异步任务中 发送消息 调整状态为下载完");
				Message msg = Home.handler.obtainMessage();
				msg.what = SaveDownLoadState.Down_State_install;
				msg.arg1 = Integer.valueOf(appid);
				task.setState(SaveDownLoadState.Down_State_install);
				Home.handler.sendMessage(msg);
			}
		} else {
			Log.v("neterror", "onPostExecute");
			sendErrorMessage();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (pb != null && txt_pg != null) {
			pb.setProgress(values[0]);
			txt_pg.setText(values[0] + "%");

		}
		SaveDownLoadState.currDownProgress = values[0];
	}

}
