/*
 * Form for booking a visit: init sets the title and records today's date as the picker's starting
 * point. Tapping the date field opens a DatePickerDialog that writes the chosen date into that
 * field as year-month-day text. Submit reads all eight inputs, checks them in a fixed order and
 * stops at the first failure with a toast. When every check passes, the values go to
 * UrlUtils.BOOK, and FanFuEducationBaseHandler receives the response.
 */
package com.dormerex.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.handler.FanFuEducationBaseHandler;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 反腐倡廉执行Activity
 * 
 */
@ContentView(R.layout.activity_fanfu_education_base)
public class FanFuEducationBaseActivity extends BaseActivity {
	@ViewInject(R.id.back)
	private ImageView backIv;//返回按钮
	@ViewInject(R.id.title_top_bar)
	private TextView titleTv;//显示当前界面名称
	@ViewInject(R.id.et_item1)
	private EditText unitNameEt;//输入单位名称
	@ViewInject(R.id.et_item2)
	private EditText leaderNameEt;//输入领队姓名
	@ViewInject(R.id.et_item3)
	private EditText positionEt;//输入职务
	@ViewInject(R.id.et_item4)
	private EditText contactNameEt;//输入联系人姓名
	@ViewInject(R.id.et_item5)
	private EditText contactEt;//输入联系方式
	@ViewInject(R.id.et_item6)
	private EditText joinNumEt;//输入参观人数
	@ViewInject(R.id.tv_item7)
	private TextView joinDateTv;//输入参观日期
	@ViewInject(R.id.et_item8)
	private EditText contentEt;//输入参观内容
	//日期选择框的初始年月日
	private int year, month, day;

	/**
	 * Holds the same text as joinDateTv after a date is picked; stays "0" until then.
	 */
	private String start_time = "0";

	@Override
	public void init() {
		titleTv.setText("反腐倡廉教育基地");
		backIv.setBackgroundResource(R.drawable.back);
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		// These fields are set only here, so the picker always reopens at today, not at the last
		// chosen date.
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
	}

	//设置点击事件
	@OnClick({ R.id.back, R.id.tv_item7, R.id.btn_commit })
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			//添加返回按钮后退事件
			onBackPressed();
		} else if (v.getId() == R.id.tv_item7) {
			//设置输入日期
			DatePickerDialog startDate = new DatePickerDialog(
					FanFuEducationBaseActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based, so it gets 1 added and there is no zero
							// padding: monthOfYear 2 with day 5 ends in "-3-5".
							joinDateTv.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);

							start_time = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
						}
					}, year, month, day);
			startDate.show();
		} else if (v.getId() == R.id.btn_commit) {
			//添加提交点击事件
			applyData();
		}
	}

	/**
	 * 获取输入信息并判断是否合法，上传信息到服务器
	 */
	public void applyData() {
		//获取输入信息
		String unitNameStr = unitNameEt.getText().toString();
		String leaderNameStr = leaderNameEt.getText().toString();
		String positionStr = positionEt.getText().toString();
		String contactNameStr = contactNameEt.getText().toString();
		String contactStr = contactEt.getText().toString();
		String joinNumStr = joinNumEt.getText().toString();
		String joinDateStr = joinDateTv.getText().toString();
		String contentStr = contentEt.getText().toString();
		//判断获取信息是否合法
		if (StringUtils.isEmpty(unitNameStr)) {
			Toast.makeText(this, "单位名称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(leaderNameStr)) {
			Toast.makeText(this, "领队姓名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(positionStr)) {
			Toast.makeText(this, "职务不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(contactNameStr)) {
			Toast.makeText(this, "联系人姓名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(contactStr)) {
			Toast.makeText(this, "联系方式不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isMobileNO(contactStr)
				&& !CommonUtils.isPhone(contactStr)) {
			Toast.makeText(this, "联系方式不合法！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(joinNumStr)) {
			Toast.makeText(this, "参观人数不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(joinDateStr)) {
			Toast.makeText(this, "参观时间不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(contentStr)) {
			Toast.makeText(this, "参观内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			//设置请求参数值
			ArrayList<HttpParamHelp> params = new ArrayList<HttpParamHelp>();
			params.add(new HttpParamHelp("company_name", unitNameStr));
			params.add(new HttpParamHelp("leader", leaderNameStr));
			params.add(new HttpParamHelp("leader_position", positionStr));
			params.add(new HttpParamHelp("contact", contactNameStr));
			params.add(new HttpParamHelp("contact_info", contactStr));
			// The visitor count is sent as the raw text; the only check is that it is not empty.
			params.add(new HttpParamHelp("visitors_num", joinNumStr));
			params.add(new HttpParamHelp("visit_time", joinDateStr));
			params.add(new HttpParamHelp("visit_content", contentStr));
			//向服务器发送请求
			new HttpConnection(new FanFuEducationBaseHandler(
					FanFuEducationBaseActivity.this, WaitInfoUtils.WAITING_INFO),
					UrlUtils.BOOK,
					RequestParamsHelp.getRequestParams(params)).send();
		}

	}
}
