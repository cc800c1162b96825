/*
 * Builds the personal tab: a profile header filled from a server reply, and rows that each open
 * another screen. onCreateView opens the database, binds the views, sends the searchPersonalInfo
 * request and wires the click listener. The reply loads the head image, stores its address in the
 * local database and sets the name and the account line. A broadcast receiver for the action "PER"
 * is registered once in onResume and removed in onDestroy; each broadcast repeats the request. The
 * logout button clears three preference files, starts LoginActivity and finishes the host
 * activity.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;
import com.ls.shangxuebao.volley.tool.StringUtil;
import com.sl.shangxuebao.bean.PersonalInformationBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.CommonProblem;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.MineAboutMine;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.MinePersonalSpace;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.MoreSeting;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.PersonalInformation;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.UpgradedVersion;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.DatabaseTool;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 我的设置
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Stays null until the first onResume, and onDestroy checks for that.
     */
    private Receiver receiver;
    private Button bt_rest;
    private TextView tv_mine_name, tv_mine_count;
    private ImageView iv_mine_images;
    private RelativeLayout
            rl_personal_space,
            rl_about_mine,
            rl_common_problem,
            rl_upgraded_version,
            rl_more_seting;
    private LinearLayout ll_personal_infor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_fragment, null);

        // Opened before the reply handler writes the head-image row.
        DatabaseTool.prepareDatabase(getActivity());

        initView();
        // The request is asynchronous, so the header stays as laid out until the reply arrives.
        setInforData();
        // Must follow initView because it uses the fields that initView sets.
        setClickListener();

        return view;
    }

    private void initView() {
        bt_rest = (Button) view.findViewById(R.id.bt_rest);
        tv_mine_name = (TextView) view.findViewById(R.id.tv_mine_name);
        tv_mine_count = (TextView) view.findViewById(R.id.tv_mine_count);

        iv_mine_images = (ImageView)view.findViewById(R.id.iv_mine_images);
        rl_personal_space = (RelativeLayout) view.findViewById(R.id.rl_personal_space);
        rl_about_mine = (RelativeLayout) view.findViewById(R.id.rl_about_mine);
        rl_common_problem = (RelativeLayout) view.findViewById(R.id.rl_common_problem);
        rl_upgraded_version = (RelativeLayout) view.findViewById(R.id.rl_upgraded_version);
        rl_more_seting = (RelativeLayout) view.findViewById(R.id.rl_more_seting);

        ll_personal_infor = (LinearLayout) view.findViewById(R.id.ll_personal_infor);
    }

    private void setClickListener() {
        rl_personal_space.setOnClickListener(this);
        rl_about_mine.setOnClickListener(this);
        rl_common_problem.setOnClickListener(this);
        rl_upgraded_version.setOnClickListener(this);
        rl_more_seting.setOnClickListener(this);
        ll_personal_infor.setOnClickListener(this);

        bt_rest.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each row id starts one activity; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.bt_rest:
                Intent intent_rest = new Intent(getActivity(), LoginActivity.class);
//                清除登录信息
                SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                // The "login" edits are committed only after "login_infor" is cleared, and all
                // three files are empty before LoginActivity starts.
                ed.clear();

                SharedPreferences spe = getActivity().getSharedPreferences("login_infor", Context.MODE_PRIVATE);
                SharedPreferences.Editor edss = spe.edit();
                edss.clear();
                edss.commit();

                ed.commit();
//                清除账号信息
                SharedPreferences sps = getActivity().getSharedPreferences("account_infor", Context.MODE_PRIVATE);
                SharedPreferences.Editor eds = sps.edit();
                eds.clear();
                eds.commit();
                getActivity().startActivity(intent_rest);
                // Finishing the host activity means back from the login screen does not return to
                // this tab.
                getActivity().finish();
                break;
            case R.id.ll_personal_infor:
                Intent intent_infor = new Intent(getActivity(), PersonalInformation.class);
                getActivity().startActivity(intent_infor);
                break;
            case R.id.rl_personal_space:
                Intent intent = new Intent(getActivity(), MinePersonalSpace.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_about_mine:
                Intent intent_about = new Intent(getActivity(), MineAboutMine.class);
                getActivity().startActivity(intent_about);
                break;
            case R.id.rl_common_problem:
                Intent intent_problem = new Intent(getActivity(), CommonProblem.class);
                getActivity().startActivity(intent_problem);
                break;
            case R.id.rl_upgraded_version:
                Intent intent_version = new Intent(getActivity(), UpgradedVersion.class);
                getActivity().startActivity(intent_version);
                break;
            case R.id.rl_more_seting:
                Intent intent_seting = new Intent(getActivity(), MoreSeting.class);
                getActivity().startActivity(intent_seting);
                break;
        }

    }

    /**
     * 设置个人信息数据
     */
    private void setInforData() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "searchPersonalInfo");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
        VolleyRequest.RequestPost(getActivity(), "abcs", Constant.Class_Url, params, new VolleyInterface(getActivity(),
                VolleyInterface.mListener, VolleyInterface.mErrorLisener) {


            @Override
            public void onMySuccess(String result) {
                System.out.println("得到个人资料信息" + result);
                // The reply may come after the fragment left its activity (logged out or left).
                if (getActivity() == null) {
                    return;
                }

                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
                if (commonResultBean != null) {
                    // Prefixed to the logo path; for example, domain "D/" and path "p.png" give
                    // "D/p.png".
                    String head_image = commonResultBean.getHttpImgDomain();
                    PersonalInformationBean personalInformationBean =
                            JsonParser.getJsonToBean(commonResultBean.getRtnValues(), PersonalInformationBean.class);
                    // A profile that cannot be parsed leaves the header as it is.
                    if (personalInformationBean == null) {
                        return;
                    }
                    // Each reply creates a new loader and a new BitmapCache, so cached bitmaps are
                    // not shared between calls.
                    ImageLoader loader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());
                    // Shows houtai_head while loading and the error drawable if the image fails.
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_mine_images, R.mipmap.houtai_head, R.mipmap.error);

                    String images = head_image+personalInformationBean.getLogoImgUrl();
                    String createTimes = commonResultBean.getSysTime();
                    // sysTime is parsed as epoch milliseconds; a null or non-numeric value throws
                    // from Long.valueOf.
                    Date date = new Date(Long.valueOf(createTimes));
                    String createTime = StringUtil.getInstance().getDate(date,
                            "yyyy-MM-dd HH:mm:ss");
                    // The full image address is stored against the user id, with the server time
                    // formatted as yyyy-MM-dd HH:mm:ss.
                    DatabaseTool.insert_chat_head_image(images,personalInformationBean.getUserId(),createTime);
                    loader.get(images,listener);
               // A missing name shows as blank instead of being passed to setText as null.
               if (personalInformationBean.getName()==null){
                   tv_mine_name.setText("");
               }else {
                   tv_mine_name.setText(personalInformationBean.getName());
               }

                    SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                    String loginId = sp.getString("loginId", "");
                    // The account line comes from the saved loginId, not from the reply, and is
                    // blank after logout has cleared it.
                    tv_mine_count.setText("账号： "+loginId);
                }
            }


            @Override
            public void onMyError(VolleyError error) {
                // Errors are only logged, and the header keeps its current contents.
                System.out.println("ssssssssssssssss" + error.toString());
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Unregistered from the activity because registration was done on the activity, not on
            // the fragment.
            getActivity().unregisterReceiver(receiver);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // 只注册一次，由onDestroy注销
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PER");
            // Registered on the host activity with a filter that holds the single action "PER".
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }


    //    创建动态注册的广播接收器
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PER")) {
                // Sends the profile request again so the header shows the latest server data.
                setInforData();
            }
        }
    }

}
