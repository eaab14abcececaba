/*
 * Base for handlers that receive request progress as messages: what 0 shows the optional waiting
 * dialog, 1 passes the response string to onSucceed, and 2 passes an exception to onError.
 * Subclasses call super.onSucceed first to dismiss the dialog and log the reply, then parse it.
 * Anything they throw is routed to onError, which turns the failure into a toast.
 */
package com.dormerex.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseHttpHandler<T extends Activity> extends Handler {

	protected final T activity;
	public ProgressDialog progressDialog;
	
	public BaseHttpHandler(T activity, String waitingMsg) {
		this.activity = activity;
		// The dialog is created only for a non-blank message; otherwise onStart and dismissal do
		// nothing.
		if(StringUtils.isNotBlank(waitingMsg)) {
			this.progressDialog = new ProgressDialog(activity);
			this.progressDialog.setMessage(waitingMsg);
			this.progressDialog.setCancelable(true);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		// 0: start, 1: success, 2: error
		switch (message.what) {
		case 0:
			onStart();
			break;
		case 1:
			// Catching here sends failures from subclass parsing, such as a JsonSyntaxException
			// from Gson, to onError.
			try {
				String responseInfo = (String)message.obj;
				onSucceed(responseInfo);
			} catch (Exception e) {
				onError(e);			
			}
			break;
		case 2:
			Exception e = (Exception)message.obj;
			onError(e);
			break;
		default :
			onError(new Exception("Unkown status."));
		}
	}

	public void onStart(){
		try {
			if(progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
	}
	
	public void onSucceed(String responseInfo) {

		dismissProgressDialog();
		Log.i("return_info", responseInfo);
	}

	public void onError(Exception e) {
		Log.e("--error--", e.getMessage(),e);
		dismissProgressDialog();
		// A failure whose message is null is logged but gets no toast, even if its type is listed
		// below.
		if(e.getMessage()!=null){
			// Each case also matches the class name inside the message, so a wrapping exception
			// that names the cause picks the same toast. The first match wins, and anything
			// unmatched gets the server-maintenance text.
			if(e instanceof SocketTimeoutException||e.getMessage().indexOf("SocketTimeoutException")!=-1){
				Toast.makeText(activity, "请求超时,请稍后重试！", Toast.LENGTH_SHORT).show();
			}else if(e instanceof JsonSyntaxException||e.getMessage().indexOf("JsonSyntaxException")!=-1){
				Toast.makeText(activity, "暂无内容", Toast.LENGTH_SHORT).show();
			}else if(e instanceof XmlPullParserException||e.getMessage().indexOf("XmlPullParserException")!=-1){
				Toast.makeText(activity, "数据推送失败！", Toast.LENGTH_SHORT).show();
			}else if(e instanceof FileNotFoundException||e.getMessage().indexOf("FileNotFoundException")!=-1){
				Toast.makeText(activity, "文件不存在！", Toast.LENGTH_SHORT).show(); 
			}else if(e instanceof UnknownHostException||e.getMessage().indexOf("UnknownHostException")!=-1){
				Toast.makeText(activity, "网络连接失败，请检查网络！", Toast.LENGTH_SHORT).show();	
			}
			else{
				Toast.makeText(activity, "服务器维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}		
	}

	protected void dismissProgressDialog() {
		try {
			// Failures while dismissing are logged rather than propagated, so error handling still
			// finishes.
			if(progressDialog != null && progressDialog.isShowing() && activity != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
	}
	
}
