/*
 * Downloads a named .apk from a fixed server root into a folder on external storage on a
 * background thread, then opens the system installer on the saved file. Callers set a Handler with
 * setDownLoadMsgHandle and then call downFileByName. Progress reaches that handler as message
 * codes 0 (started), 1 (bytes received), 2 (finished) and -1 (failed). curDownFileSize,
 * curDownTotalSize and isDownLoading are public: the worker thread writes them and the UI reads
 * them, and isDownLoading is what refuses a second concurrent download.
 */
package cn.lanbedor.iptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CzDownLoadManager
{
	/**
	 * Bytes written so far; it is set equal to the total once a copy completes.
	 */
	public int curDownFileSize=0;
	/**
	 * Taken from the Content-Length header; HttpURLConnection reports -1 when the server omits it.
	 */
	public int curDownTotalSize= 0;
	/**
	 * Set true on the calling thread before the worker starts and cleared when the worker ends, so
	 * calls in between return at once.
	 */
	public boolean isDownLoading=false;
	private Activity baseContext=null;
	/**
	 * 声明变量
	 */
	private static final String serverRoot="http://downloads.example/";
	/**
	 * Evaluated once, when the class is loaded.
	 */
	private static final String saveDir= Environment.getExternalStorageDirectory() + "/LanbedorKids/tvUpdate/";
	private Handler handler;
	
	/**
	 * mkdir creates one level at a time, so LanbedorKids is made first. tvUpdate is only created
	 * here when LanbedorKids was also missing; otherwise downLoadPackage creates it.
	 */
	public CzDownLoadManager(Activity act){
		setActivityPoint(act);
		//判断 指定文件夹是否存在
		File sddir = new File(Environment.getExternalStorageDirectory() + "/LanbedorKids/");
		if (sddir.exists() == false) {
			boolean createSuccess = sddir.mkdir();
			if (createSuccess != true) {
				Log.e("DirCreateFail",Environment.getExternalStorageDirectory() + "/LanbedorKids/");
				return;
			}
			sddir = new File(Environment.getExternalStorageDirectory() + "/LanbedorKids/tvUpdate/");
			if (sddir.exists() == false) {
				createSuccess = sddir.mkdir();
				if (createSuccess != true) {
					Log.e("DirCreateFail",Environment.getExternalStorageDirectory() + "/LanbedorKids/tvUpdate/");
				}
			}
		}
	}
	public static String getServerRoot(){
		return serverRoot;
	}
	public static String getSaveDir(){
		return saveDir;
	}
	
	/**
	 * 设置 Activity 句柄
	 * @param act
	 */
	public void setActivityPoint(Activity act){
		baseContext = act;
	}
	
	/**
	 * Returns whether saveDir + packName + "/" exists on disk.
	 */
	public boolean isFileExise(String packName){
		File f=new File(saveDir+packName+"/");
		return f.exists();
	}
	
	public void setDownLoadMsgHandle(Handler h){
		handler = h;
	}
	
	/**
	 * Returns 0 when there is no active connected network and 2 otherwise.
	 */
	private int checkNetworkInfo() { 
		ConnectivityManager conMan = (ConnectivityManager) baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conMan.getActiveNetworkInfo();
		int state = 2;
		if (netinfo != null && netinfo.isConnected()) { 
			if(netinfo.isRoaming()) {  
			}        
		}else{
			//没有网络
			state = 0;
		}
		
		return state;
	}
	public void downFileByName(final String packageName) {
		// Returns silently while a download is running, and logs and returns if no activity was
		// set.
		if (isDownLoading==true) return;
		if (baseContext==null){
			Log.e("DOWN_ERROR","Error:Please Set Context...");
			return;
		}
		int netState=checkNetworkInfo();
		switch (netState){
		case 0:
			Log.e("DOWN_ERROR","Error:Please Check the Network...");
			// The toast and the -1 message are sent on the calling thread, before any worker is
			// started.
			Toast.makeText(baseContext.getApplicationContext(),"下载失败,请检查网络", Toast.LENGTH_LONG).show();
			sendMsg(-1,0,0);
			return;
		case 1:
			Toast.makeText(baseContext.getApplicationContext(),"当前使用的是3G网络,请注意流量", Toast.LENGTH_LONG).show();
			break;
		case 2:
			break;
		}
		// Set before the thread starts so that a second call cannot slip in before the worker
		// runs.
		isDownLoading=true;
		Thread thread = new Thread() {
			  public void run() {
			   try {
					downLoadPackage(packageName);
			   } catch (Exception error) {
					// Any exception thrown out of downLoadPackage resets the flag and reports -1,
					// so the UI removes its progress views.
					isDownLoading=false;
					sendMsg(-1,0,0);
			   }
			  }
		};
		thread.start();
	}
	/**
	 * 根据包名下载安装包
	 * @param packageName - 包名
	 */
	private void downLoadPackage(String packageName){
		// 创建文件夹，用于存储下载的安装包
		File sddir = new File(saveDir);
		// Prepares the target file before sending message 0, which tells the handler the transfer
		// is starting.
		if (sddir.exists() == false) {
			sddir.mkdir();
		}
		// 创建下载文件目标文件--apk包
		String savePathString = saveDir+packageName+".apk";
		File saveFile = new File(savePathString);
		if (saveFile.exists() == false) {
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//向handler 发送消息
		sendMsg(0,0,0);
		
		//返回值 1:失败 0:成功
		int result=downloadFile(serverRoot+packageName+".apk", saveFile);
		
		if(0==result){
			//向handler 发送消息
			sendMsg(2,curDownFileSize,curDownTotalSize);
			File installFile=new File(savePathString);
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
			// ACTION_VIEW with the package-archive MIME type passes the saved file to the system
			// installer.
			intent.setDataAndType(Uri.fromFile(installFile),"application/vnd.android.package-archive");
			baseContext.startActivity(intent);  
		}
		else{
			sendMsg(-1,0,0);
		}
		// Cleared on both the success and the failure path.
		isDownLoading=false;
	}
	/** 
	 * 下载文件 
	 * @param urlPath 
	 * @param outputFile 
	 * @return  1:失败 0:成功
	 */  
	private int downloadFile(String urlPath,File outputFile) {
		// Stays 0 unless the status is not 200 or an I/O error occurs.
		int result=0;
		URL url=null;
		HttpURLConnection conn=null;
		InputStream input=null;
		FileOutputStream output=null;
		
		try {
			url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			//不使用压缩传输
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				output = new FileOutputStream(outputFile);
				// 读取大文件  
				byte[] buffer = new byte[1024];
				int count = 0;
				curDownTotalSize=conn.getContentLength();
				curDownFileSize=0;
				// read returns -1 at end of stream; one progress message is sent per chunk of up
				// to 1024 bytes.
				while ((count = input.read(buffer)) > 0) {  
					output.write(buffer, 0, count);
					curDownFileSize+=count;
					//向handler 发送消息
					sendMsg(1,0,0);
				}
				output.flush();
				output.close();
				input.close();
				curDownFileSize=curDownTotalSize;
			}else {
				result=1;
			}
		}  catch (FileNotFoundException e) {
			result=1;
		} catch (IOException e2) {
			result=1;
		} finally {
			// Closes the streams again in case an exception skipped the normal close; errors while
			// closing are ignored.
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (IOException e3) { }
			if (conn != null) conn.disconnect();
		}
		return result;
	}
	
	/**
	 * 向Handler 发送消息
	 */
	private void sendMsg(int flag,long arg1,long arg2){
		// Messages are dropped when no handler is set; the long arguments are cast to int.
		if(handler!=null){
			Message msg=new Message();
			msg.what=flag;
			msg.arg1=(int)arg1;
			msg.arg2=(int)arg2;
			handler.sendMessage(msg);
		}
	}
}
