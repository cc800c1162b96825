/*
 * First step of account activation. The user picks a role with one of two buttons, and the choice
 * is saved as the "type" string in the private "activation_type" preferences before this screen
 * moves to ActivationActivityTwo and closes. onCreate must bind the buttons in initView before
 * setOnclickListener registers this activity as their shared listener, because the listener step
 * dereferences those fields. Both buttons are dispatched by view id in a single onClick.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ActivationActivityOne extends Activity implements View.OnClickListener {
    private Button bt_stu_and_parents;
    private Button bt_teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_one);
        initView();
        setOnclickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_stu_and_parents:
                //跳转界面
                Intent intent = new Intent(ActivationActivityOne.this, ActivationActivityTwo.class);
                //用户标示数据互传
                SharedPreferences spPreferences = getSharedPreferences("activation_type", MODE_PRIVATE);
                SharedPreferences.Editor edit = spPreferences.edit();
                // ActivationActivityThree compares against this exact string to pick its
                // student/parent layout, so the two must stay spelled alike.
                edit.putString("type", "is_stu_and_parents");
                edit.commit();
                startActivity(intent);
                // Closes this chooser so it leaves the back stack.
                finish();
                break;
            case R.id.bt_teacher:
                //跳转界面
                Intent intent_teacher = new Intent(ActivationActivityOne.this, ActivationActivityTwo.class);
                //用户标示数据互传
                SharedPreferences spPreferencess = getSharedPreferences("activation_type", MODE_PRIVATE);
                SharedPreferences.Editor edits = spPreferencess.edit();
                // The teacher value, matched literally in the same way by ActivationActivityThree.
                edits.putString("type", "is_teacher");
                edits.commit();
                startActivity(intent_teacher);
                finish();
                break;
        }


    }

    /**
     * 加载UI
     */
    private void initView() {
        bt_stu_and_parents = (Button) findViewById(R.id.bt_stu_and_parents);
        bt_teacher = (Button) findViewById(R.id.bt_teacher);
    }

    /**
     * 添加监听器
     */
    private void setOnclickListener() {
        bt_stu_and_parents.setOnClickListener(this);
        bt_teacher.setOnClickListener(this);
    }

}
