/*
 * Step four shows the phone number and an image captcha from BPUtil, and moves to step five with
 * that number once the typed text matches. The intent action picks the number's source:
 * "Found_Teacher" reads "tel" from the "teacher_id" prefs, and "Found_Student" reads the
 * "student_tel" extra. With any other action, tel stays null and the view keeps its layout text.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tool.BPUtil;
import tool.BaseActivity;

/**
 *激活（第四步）
 */
public class FoundPwdActivityFour extends BaseActivity {

    private ImageView iv_verify_code;
    private Button bt_next;
    private EditText ev_verify;
    /**
     * Text of the captcha currently shown. It is replaced on every refresh, and bt_next compares
     * against it.
     */
    private String code;
    private String tel;
    private ImageView iv_return;
    private TextView tv_tel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foud_pwd_four);
        initView();
        Intent intent = getIntent();
        String found_type = intent.getAction();
        if ("Found_Teacher".equals(found_type)){
            SharedPreferences  sp_teacher= getSharedPreferences("teacher_id", MODE_PRIVATE);
            tel = sp_teacher.getString("tel", "");
            tv_tel.setText(tel);
        }else if ("Found_Student".equals(found_type)){
            tel = intent.getStringExtra("student_tel");
            tv_tel.setText(tel);
        }
        // The image is created first, then the code is read from the same BPUtil instance. Tapping
        // the image repeats both steps.
        iv_verify_code.setImageBitmap(BPUtil.getInstance().createBitmap());
         code = BPUtil.getInstance().getCode();
        iv_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_verify_code.setImageBitmap(BPUtil.getInstance().createBitmap());
                code = BPUtil.getInstance().getCode();

            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed and case-insensitive, so typing "ab3D " passes for the code "aB3d".
                if(code.equalsIgnoreCase(ev_verify.getText().toString().trim())){
                    Intent intents = new Intent(FoundPwdActivityFour.this, FoundPwdActivityFive.class);
                    // Passes the displayed text rather than the tel field. Step five reads it as
                    // the "tel" extra.
                    intents.putExtra("tel",tv_tel.getText().toString().trim());
                    startActivity(intents);
                    finish();
                }else{
                    Toast.makeText(FoundPwdActivityFour.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to step three with no extras. Step three rebuilds itself from the stored
                // type.
                Intent intent = new Intent(FoundPwdActivityFour.this, FoundPwdActivityThree.class);
                startActivity(intent);
                finish();
            }
        });
    }
    private void initView() {
        tv_tel = (TextView) findViewById(R.id.tv_tel);
      iv_verify_code = (ImageView) findViewById(R.id.iv_verify_code);
      bt_next = (Button) findViewById(R.id.bt_next);
      ev_verify = (EditText) findViewById(R.id.ev_verify);
        iv_return = (ImageView) findViewById(R.id.iv_return);
    }
}
