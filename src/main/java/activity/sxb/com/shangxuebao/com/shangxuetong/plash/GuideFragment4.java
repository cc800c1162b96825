/*
 * Final page of the guide pager. Tapping its one button writes isinto=true into the private
 * "config" preferences, then starts WelcomeActivity and finishes the host activity, so Back cannot
 * return to the guide.
 */
package activity.sxb.com.shangxuebao.com.shangxuetong.plash;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

//欢迎界面碎片4
public class GuideFragment4 extends Fragment {
    private Button bt_into;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = View.inflate(getActivity(), R.layout.guide_view033, null);
		
		bt_into = (Button) view.findViewById(R.id.bt_into);
		bt_into.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//点击存入数据
				SharedPreferences sp = getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				
				boolean isGuide = true;//点击进入之后，从此不会再进入欢迎界面
				editor.putBoolean("isinto",isGuide);
				// commit() writes synchronously, so the flag is on disk before the activity switch
				// below runs.
				editor.commit();//提交修改
				
				//做一个界面跳转
				Intent intent = new Intent(getActivity(),WelcomeActivity.class);
				getActivity().startActivity(intent);
				// Finishing the host removes the whole guide from the back stack.
				getActivity().finish();
				
			}
		});
		return view;
	}
}
