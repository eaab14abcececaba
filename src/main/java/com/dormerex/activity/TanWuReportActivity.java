/*
 * Collects a website name, mobile number, email address and remark, checks them in a fixed order,
 * and sends them as a report request. init sets the title bar text and the back icon. The
 * annotated onClick sends the back button to onBackPressed and the submit button to applyData.
 * applyData stops at the first failed check and shows one toast, so each tap reports a single
 * problem. When every check passes, it posts four named parameters to UrlUtils.REPORT, and
 * TanWuReportHandler receives the response.
 */
package com.dormerex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.handler.TanWuReportHandler;
import com.dormerex.http.HttpConnection;
import com.dormerex.http.HttpParamHelp;
import com.dormerex.http.RequestParamsHelp;
import com.dormerex.qdsupervisorybureauapp.R;
import com.dormerex.utils.CommonUtils;
import com.dormerex.utils.UrlUtils;
import com.dormerex.utils.WaitInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

@ContentView(R.layout.activity_tanwu_report)
public class TanWuReportActivity extends BaseActivity{
	@ViewInject(R.id.et_item1)
	private EditText webNameEt;
	@ViewInject(R.id.et_item2)
	private EditText phoneEt;
	@ViewInject(R.id.et_item3)
	private EditText mailEt;
	@ViewInject(R.id.et_item4)
	private EditText remarkEt;
	@ViewInject(R.id.title_top_bar)
	private TextView titleTv;
	@ViewInject(R.id.back)
	private ImageView backIv;
	
	@Override
	public void init() {
		titleTv.setText("信访举报");
		backIv.setBackgroundResource(R.drawable.back);
	}
	/**
	 * Only these two ids are wired, so any click that is not back is treated as submit.
	 */
	@OnClick({R.id.back,R.id.btn_submit})
	public void onClick(View v){
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else {
			applyData();
		}
	}
	
	public void applyData(){
		String webnameStr= webNameEt.getText().toString();
		String phoneStr= phoneEt.getText().toString();
		String mailStr= mailEt.getText().toString();
		String remark= remarkEt.getText().toString();
		// StringUtils.isEmpty only rejects null or zero-length text, so a field holding just
		// spaces passes this check.
		if(StringUtils.isEmpty(webnameStr)){
			Toast.makeText(this, "网站不能为空！", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(phoneStr)){
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		}else if(!CommonUtils.isMobileNO(phoneStr)){
			Toast.makeText(this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(mailStr)){
			Toast.makeText(this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
		}else if(!CommonUtils.isEmail(mailStr)){
			Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(remark)){
			Toast.makeText(this, "备注不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			// These parameter names are the keys the request carries to the server; renaming one
			// changes what the server receives.
			ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
			params.add(new HttpParamHelp("website", webnameStr));
			params.add(new HttpParamHelp("telephone", phoneStr));
			params.add(new HttpParamHelp("email", mailStr));
			params.add(new HttpParamHelp("remark", remark));
			new HttpConnection(
					new TanWuReportHandler(this, WaitInfoUtils.WAITING_INFO),
					UrlUtils.REPORT,
					RequestParamsHelp.getRequestParams(params)).send();
		}
		
	}

}
