/*
 * Shows another user's personal page: the name, account and head image passed in the intent, plus
 * a grid of images gathered from that user's articles, fetched with a POST whose params JSON
 * carries the account. The head image is read from a local file when one exists and otherwise
 * fetched through Volley's ImageLoader. Tapping send message resolves a chat session for the
 * account, from the local database when a row is stored and otherwise through
 * DatabaseTool.loadSessionData; the callback then opens ChatActivity and closes this page.
 * chat_account is shared state, so it must be read from the intent before the image request builds
 * its params.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCacheer;
import com.ls.shangxuebao.volley.tool.ComTools;
import com.ls.shangxuebao.volley.tool.SxtMsgCallBack;
import com.sl.shangxuebao.bean.ChatDetailsImageBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.ChatDetailsImagesAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.DatabaseTool;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 个人空间
 */
public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_head_image,iv_return;
    private TextView tv_account,tv_name;
    private GridView gv_personal_images;
    private Button bt_send_message;

    /**
     * Account of the user being viewed, from the chat_account extra; used as the id in the image
     * request and as the target of the session lookup.
     */
    private String chat_account;
    private ChatDetailsImagesAdapter adapter;
    /**
     * Logged-in account from the login preferences, or an empty string when none is stored; paired
     * with chat_account to look up the stored session.
     */
    private String loginId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_detail);
        //1.读取登录账号
        SharedPreferences spf = getSharedPreferences("login",MODE_PRIVATE);
        loginId = spf.getString("loginId", "");
        //2.准备数据库
        DatabaseTool.prepareDatabase(this);
        // Views must be bound before the image request callback and the head image code below use
        // iv_head_image and the grid.
        initView();
        //3.加载第一次进入页面图片数据
        Intent intent = getIntent();
        String chat_name = intent.getStringExtra("chat_name");
        chat_account = intent.getStringExtra("chat_account");
        String chat_image = intent.getStringExtra("chat_image");
        // Runs after chat_account is read, because FristLoadParams puts it into the request; the
        // grid is filled later, when the reply arrives.
        LoadFristImages();
        if (chat_image == null){
            iv_head_image.setImageResource(R.drawable.default_portrait);
        }else {
            boolean isFileExist = ComTools.isFileExist(chat_image, this);
            if (isFileExist){//如果本地有数据，则加载本地图片
                System.out.println("本地有数据了,加载本地图片");
                Bitmap bitmap = ComTools.getBitmap2(chat_image, this);
                iv_head_image.setImageBitmap(bitmap);
            }else {   //本地没有则通过volley加载
                System.out.println("如果有网络的话，再通过vollery调用");
                // A new loader is built on each visit, on the app-wide request queue with a
                // BitmapCacheer cache; the listener shows moren_load while the request runs and
                // error if it fails.
                ImageLoader loader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCacheer(this));
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_head_image, R.mipmap.moren_load, R.mipmap.error);
                loader.get(chat_image, listener);
            }
        }
        // A missing extra gives null, and setText then shows empty text.
        tv_name.setText(chat_name);
        tv_account.setText(chat_account);
    }

    private void initView() {
        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        gv_personal_images = (GridView) findViewById(R.id.gv_personal_images);
        bt_send_message = (Button) findViewById(R.id.bt_send_message);
        iv_return.setOnClickListener(this);
        bt_send_message.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_send_message:
                // The flag "0" is passed straight through to the database lookup and the network
                // load. The callback runs from a stored row, or from DatabaseTool.loadSessionData
                // when no row is stored.
                loadTargetSession(chat_account, "0", new SxtMsgCallBack() {
                    @Override
                    public void callSuccess(Object obj) {
                        SessionBean sessionBean = (SessionBean) obj;
                        Intent intent = new Intent(ChatDetailActivity.this, ChatActivity.class);
                        intent.setAction("ChatDetail");
                        intent.putExtra("sessionId",sessionBean.getSessionId());
                        intent.putExtra("name",sessionBean.getName());
                        System.out.println("saaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+sessionBean.getSessionId()+"ddddddddd"+sessionBean.getName());
                        startActivity(intent);
                        // Closing this page after starting ChatActivity keeps it off the back
                        // stack, so going back from the chat skips the profile.
                        finish();
                    }

                    @Override
                    public void callFailed(Object obj) {

                    }
                });

                break;
            default:
                break;
        }
    }

    private void LoadFristImages() {
        //1.构建请求参数map
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "findArticleListByUid");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        params.put("params", FristLoadParams());
        System.out.print("第一次进入界面时传入的参数"+ params.toString());
        //2.发起网络请求
        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("得到第一次进入个人空间数据"+result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,ChatDetailActivity.this);
                // A null result leaves the grid empty with no message; only a null parsed bean
                // shows the no-data toast.
                if (commonResultBean != null) {
                    String head_images = commonResultBean.getHttpImgDomain();
                    //封装了chatDetailBean列表
                    ChatDetailsImageBean chatDetailBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), ChatDetailsImageBean.class);
                    if (chatDetailBean != null){
                        List<ChatDetailsImageBean.ResultList> dataLists = chatDetailBean.getDataList();
                        // A null data list also leaves the grid empty, and articles with no
                        // imgUrls add nothing, so the grid can end up with zero cells.
                        if (dataLists != null ){
                            List<String> image_arry = new ArrayList<String>();
                            for (int i = 0 ; i < dataLists.size(); i++){
                                if(dataLists.get(i).getImgUrls() != null) {
                                    // imgUrls is comma-separated, e.g. "a.jpg,b.jpg" gives two
                                    // grid cells. Every article's images go into the grid.
                                    image_arry.addAll(Arrays.asList(dataLists.get(i).getImgUrls().split(",")));
                                }

                            }
                            // The adapter gets the flattened file names as an array together with
                            // the reply's image domain, and a new adapter replaces the old one on
                            // each reply.
                            adapter =  new ChatDetailsImagesAdapter(ChatDetailActivity.this,image_arry.toArray(new String[0]),head_images);
                            gv_personal_images.setAdapter(adapter);
                        }
                    }else {
                        Toast.makeText(ChatDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });

    }


    private String FristLoadParams() {
        //使用fastjson工具方案
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("start", 0);
        map.put("id", chat_account);
        // For chat_account "1001" the string holds start 0 and id "1001"; start is always 0 here.
        String params = JSON.toJSONString(map);
        return params;
    }

    /**
     * Resolves the session for target: stored rows answer the callback at once on the calling
     * thread; otherwise DatabaseTool.loadSessionData receives the same callback.
     */
    private void loadTargetSession(String target,String flag,SxtMsgCallBack callBack){
        //本地数据库没有会话时从网络加载，否则直接使用本地会话
            Cursor c = DatabaseTool.getCursor(loginId,target,flag);
            if (c.getCount() == 0){
                DatabaseTool.loadSessionData(this,target,loginId,flag,callBack);
            }else{
                while(c.moveToNext()){
                    // Column 0 is the session id and column 1 the name, the two values
                    // ChatActivity later receives as extras; each row found calls callSuccess
                    // once.
                    String sessionId = c.getString(0);
                    String name = c.getString(1);
                    callBack.callSuccess(new SessionBean(sessionId,name));
                }
            }
            // Closed in both branches; in the network branch the cursor is empty and only the load
            // request outlives it.
            c.close();
    }


}
