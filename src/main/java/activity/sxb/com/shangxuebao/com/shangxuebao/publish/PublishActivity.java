/*
 * Sends the text of et_content as a personal-space post through the shared POST helper. A progress
 * dialog covers the request and is dismissed on both outcomes. The request uses the common
 * envelope of an action name, commonParams and one JSON params object.
 */
package activity.sxb.com.shangxuebao.com.shangxuebao.publish;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.MinePersonalSpace;

import java.util.HashMap;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * Writes a personal-space post and sends it (publishPersonalSpace). On success the open personal
 * space is closed by the "ACTION" broadcast and opened again, so it shows the new post first.
 */
public class PublishActivity extends BaseActivity {
	private EditText et_content;
	private Button bt_publish;
	private ImageView iv_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish);
		et_content = (EditText) findViewById(R.id.et_content);
		bt_publish = (Button) findViewById(R.id.bt_publish);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	private void publish() {
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "正在发布", R.anim.frame);
		dialog.show();
		// The post body is JSON-encoded into the single "params" field, e.g. typing hello sends
		// {"content":"hello"}.
		Map<String, String> content = new HashMap<String, String>();
		content.put("content", et_content.getText().toString());
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "publishPersonalSpace");
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
		params.put("params", JSON.toJSONString(content));
		VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, params, new VolleyInterface(this,
				VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
			@Override
			public void onMySuccess(String result) {
				dialog.dismiss();
				CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, PublishActivity.this);
				// Only a non-null result counts as published; otherwise the screen stays open and
				// the typed text is kept.
				if (commonResultBean != null) {
					Toast.makeText(PublishActivity.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
					// The broadcast goes out before the new personal space starts, so the old one
					// closes first and only the fresh one, with the new post, remains; this screen
					// then finishes.
					sendBroadcast(new Intent("ACTION"));
					startActivity(new Intent(PublishActivity.this, MinePersonalSpace.class));
					finish();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				dialog.dismiss();
				// The typed text stays in place, so the user can send it again.
				Toast.makeText(PublishActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
