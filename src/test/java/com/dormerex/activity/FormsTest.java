/*
 * Drives three screens under Robolectric against the server of ServerTestCase: the study list's
 * paging, refresh and article launch, and the booking and report forms. The forms are checked
 * field by field through send, which fills the fields, clicks submit and returns the toast, so
 * each call's values stop just before the field whose check should fail. Successful sends are then
 * compared with what the server kept under the action's name.
 */
package com.dormerex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.ServerTestCase;
import com.dormerex.qdsupervisorybureauapp.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FormsTest extends ServerTestCase {

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, so any
	 * position can be read whether or not it is on screen.
	 */
	private static String titleAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText()
				.toString();
	}

	/** Fills the form's fields in order, then sends it; returns the toast it answers with. */
	private static String send(Activity form, int button, int[] fields, String... values) throws Exception {
		// Fields past the given values are cleared, so a call with no values empties the whole
		// form and nothing from an earlier call counts.
		for (int i = 0; i < fields.length; i++) {
			((TextView) form.findViewById(fields[i])).setText(i < values.length ? values[i] : "");
		}
		// Resetting before the click means only a toast raised by this click can end the wait;
		// otherwise the previous call's toast would satisfy it at once.
		ShadowToast.reset();
		form.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void studyListLoadsPagesRefreshesAndOpensItsArticles() throws Exception {
		EducationActivity study = Robolectric.buildActivity(EducationActivity.class).setup().get();
		final ListView list = (ListView) study.findViewById(R.id.plv_listview);
		// 22 rows are the refresh header, a first page of 20 articles and the footer, so position
		// 1 is the first article.
		waitFor(() -> list.getCount() == 22);
		assertEquals("学习文章22", titleAt(list, 1));
		scroll(list, 1);
		pull(list, 400, 100);
		// Pulling up past the end appends two articles: 24 rows, with the last two at 21 and 22
		// and the footer at 23.
		waitFor(() -> list.getCount() == 24);
		assertEquals("学习文章2", titleAt(list, 21));
		assertEquals("学习文章1", titleAt(list, 22));
		assertEquals("没有更多了", ((TextView) list.getAdapter().getView(23, null, list).findViewById(R.id.footer_text))
				.getText().toString());
		scroll(list, -1);
		pull(list, 100, 400);
		waitFor(() -> list.getCount() == 22);
		list.performItemClick(null, 1, 1);
		Intent article = shadowOf(study).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(522, article.getIntExtra("aid", 0));
	}

	@Test
	public void bookingChecksEachFieldPicksTheDateAndIsAnsweredByTheServer() throws Exception {
		FanFuEducationBaseActivity form = Robolectric.buildActivity(FanFuEducationBaseActivity.class).setup().get();
		int[] fields = { R.id.et_item1, R.id.et_item2, R.id.et_item3, R.id.et_item4, R.id.et_item5, R.id.et_item6 };
		assertEquals("单位名称不能为空！", send(form, R.id.btn_commit, fields));
		assertEquals("职务不能为空！", send(form, R.id.btn_commit, fields, "市财政局", "张三"));
		assertEquals("联系方式不合法！", send(form, R.id.btn_commit, fields, "市财政局", "张三", "处长", "李四", "12345"));
		// A landline passes the contact check, so the next empty field, the visit time, is the one
		// reported.
		assertEquals("参观时间不能为空！", send(form, R.id.btn_commit, fields, "市财政局", "张三", "处长", "李四",
				"0532-88888888", "30"));

		form.findViewById(R.id.tv_item7).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from zero, so month 11 shows as 12 in the field.
		picker.updateDate(2026, 11, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView date = (TextView) form.findViewById(R.id.tv_item7);
		waitFor(() -> date.getText().length() > 0);
		assertEquals("2026-12-20", date.getText().toString());

		// The date view is not in this array, so send leaves the picked date in place while
		// filling the rest.
		int[] all = { R.id.et_item1, R.id.et_item2, R.id.et_item3, R.id.et_item4, R.id.et_item5, R.id.et_item6,
				R.id.et_item8 };
		assertEquals("预约成功", send(form, R.id.btn_commit, all, "市财政局", "张三", "处长", "李四", "13912345678", "30",
				"参观学习"));
		// The last entry kept under the action is the booking just sent.
		Map<String, String> kept = server.getKept("book").get(server.getKept("book").size() - 1);
		assertEquals("市财政局", kept.get("company_name"));
		assertEquals("2026-12-20", kept.get("visit_time"));
		// A blank-looking purpose gets past the form's own checks, and the answer is the failure
		// toast.
		assertEquals("预约失败", send(form, R.id.btn_commit, all, "市财政局", "张三", "处长", "李四", "13912345678", "30",
				" "));
	}

	@Test
	public void reportChecksItsFieldsAndIsAnsweredByTheServer() throws Exception {
		TanWuReportActivity form = Robolectric.buildActivity(TanWuReportActivity.class).setup().get();
		int[] fields = { R.id.et_item1, R.id.et_item2, R.id.et_item3, R.id.et_item4 };
		assertEquals("网站不能为空！", send(form, R.id.btn_submit, fields));
		// Unlike the booking form, this one takes only a mobile number, so a landline is refused.
		assertEquals("手机号码不正确！", send(form, R.id.btn_submit, fields, "www.example.com", "0532-88888888"));
		assertEquals("邮箱格式不正确！", send(form, R.id.btn_submit, fields, "www.example.com", "13912345678", "abc"));
		assertEquals("备注不能为空！", send(form, R.id.btn_submit, fields, "www.example.com", "13912345678",
				"a@example.com"));
		assertEquals("举报成功", send(form, R.id.btn_submit, fields, "www.example.com", "13912345678", "a@example.com",
				"冒用纪委名义"));
		assertEquals("冒用纪委名义", server.getKept("report").get(server.getKept("report").size() - 1).get("remark"));
		assertEquals("举报失败", send(form, R.id.btn_submit, fields, "www.example.com", "13912345678", "a@example.com",
				" "));
	}
}
