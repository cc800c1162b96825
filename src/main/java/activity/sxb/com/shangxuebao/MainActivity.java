/*
 * Hosts the four main tabs in one container. The radio group's checked id is matched against
 * tabIds to get an index, and showTab runs one transaction that hides every fragment created so
 * far, then either adds the selected one on first use or shows it again. Fragments are kept in the
 * fragments array at the same index as their button, so a tab keeps its state while others are
 * shown. The timetable button opens MyClassTableListActivity and is visible only on the class tab
 * (index 1).
 */
package activity.sxb.com.shangxuebao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.sl.shangxuebao.fragment.FoundFragment;
import com.sl.shangxuebao.fragment.MessageFragment;
import com.sl.shangxuebao.fragment.MineFragment;
import com.sl.shangxuebao.fragment.MyClassTableListActivity;
import com.sl.shangxuebao.fragment.StudentFragment;

import tool.DatabaseTool;

//主界面：消息、班级、发现、我的四个标签，每个碎片在第一次选中时创建
public class MainActivity extends FragmentActivity {

	private final int[] tabIds = { R.id.rb_message, R.id.rb_class, R.id.rb_found, R.id.rb_mine };
	/**
	 * Slot i holds the fragment for tabIds[i]; it stays null until that tab is first selected.
	 */
	private final Fragment[] fragments = new Fragment[4];
	private View bt_timetable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		DatabaseTool.prepareDatabase(this);
		bt_timetable = findViewById(R.id.bt_timetable);
		bt_timetable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyClassTableListActivity.class));
			}
		});
		RadioGroup rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < tabIds.length; i++) {
					if (tabIds[i] == checkedId) {
						showTab(i);
					}
				}
			}
		});
		// Checking the message button fires the listener above, so the first tab is built through
		// showTab(0) like any other.
		rg_tabs.check(R.id.rb_message);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			if (f != null) {
				ft.hide(f);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new MessageFragment() : index == 1 ? new StudentFragment()
					: index == 2 ? new FoundFragment() : new MineFragment();
			ft.add(R.id.fl_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		bt_timetable.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
	}
}
