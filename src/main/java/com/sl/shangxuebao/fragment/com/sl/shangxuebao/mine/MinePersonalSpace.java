/*
 * Shows the user's personal space: a header with avatar and nickname above a pull-to-refresh,
 * load-more list of posts, with buttons to go back and to open the publish screen. onCreate
 * requests the profile first, and only a successful reply fills the header and starts the first
 * list request. Refresh asks for the first page again and replaces the rows. Load-more asks for
 * the next offset of ten and appends rows, capped at the server's total count. The three list
 * requests turn server entries into maps in one shared list that the adapter reads, and an ACTION
 * broadcast closes the screen.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.shangxuebao.publish.PublishActivity;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCacheer;
import com.ls.shangxuebao.volley.tool.ComTools;
import com.sl.shangxuebao.bean.MinePersonalSpaceBean;
import com.sl.shangxuebao.bean.PersonalInformationBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.PersonalSpaceAdapter;
import com.sl.shangxuebao.http.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.JsonParser;
import tool.RoundImageView;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * Implements the list's load listener, so the list reaching its end calls onLoad.
 */
public class MinePersonalSpace extends BaseActivity implements LoadListView.ILoadListener {
    private ImageView iv_return, iv_apply;
    private CustomProgressDialog dialog;
    private LoadListView listView;
    private PersonalSpaceAdapter adapter;
    private View header;
    private TextView tv_nickname;
    /**
     * One list object serves for the activity's whole life. The adapter is built over it, and
     * every load changes it in place and then notifies.
     */
    private ArrayList<HashMap<String, Object>> list;
    private RoundImageView iv_head_images;
    private SwipeRefreshLayout swipeLayout;
    private Bitmap bitmap;
    protected static final int Load = 1;
    private Receiver receiver;
    /**
     * Page counter for load-more. First-page requests reset it to 0, and each load-more request
     * sends start times ten as the offset.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_space);
        initView();
        // The nickname and avatar views live in the inflated header, not in the activity layout,
        // so initView must run first to create the header.
        tv_nickname = (TextView) header.findViewById(R.id.tv_nicknames);
        iv_head_images = (RoundImageView) header.findViewById(R.id.iv_head_images);

        iv_return = (ImageView) findViewById(R.id.iv_return);

        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MinePersonalSpace.this, PublishActivity.class);
                startActivity(intent);
            }
        });
        // The list is created before any request is sent, so every reply callback has a list to
        // add to.
        list = new ArrayList<HashMap<String, Object>>();

        // Starts the request chain: profile first, then the first page of posts.
        loadPersonalInfor();
        // The profile request replies later, and the adapter is only set from a reply callback, so
        // the header is added before any adapter. Passing false makes the header row not
        // selectable.
        listView.addHeaderView(header, null, false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
    }

    private void initView() {

        listView = (LoadListView) findViewById(R.id.listview);
        listView.setInterface(this);// 注册接口
        header = getLayoutInflater().inflate(R.layout.personal_space_head, null);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        iv_apply = (ImageView) findViewById(R.id.iv_apply);
        swipeLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(
                android.R.color.holo_blue_light)); // 设定下拉圆圈的背景
        swipeLayout.setColorSchemeColors(getResources().getColor(
                android.R.color.holo_blue_bright), getResources().getColor(
                android.R.color.holo_orange_light), getResources().getColor(
                android.R.color.holo_green_light));

        // 下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            // 下拉时触发
            public void onRefresh() {
                // After a one-second delay the refresh request is sent. The toast and the stopped
                // spinner follow at once, before the reply arrives, and the list changes only when
                // the reply comes.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshData();
                        Toast.makeText(MinePersonalSpace.this, "刷新数据完成", Toast.LENGTH_SHORT).show();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Runs only after the profile request succeeds. The adapter is created here, or by the first
     * refresh or load-more that brings rows when this load never completed.
     */
    private void setFristLoadData() {

        // This is the only progress dialog this screen shows. The refresh and load-more error
        // handlers also dismiss it when it exists.
        dialog = new CustomProgressDialog(MinePersonalSpace.this, "正在加载中", R.anim.frame);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("action", "searchPersonalSpaceList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // mineFristLoadParams resets start to 0, so the next load-more asks for offset 10.
        params.put("params", mineFristLoadParams());
        System.out.print("个人空间第一次进入界面时传入的参数" + params.toString());
        VolleyRequest.RequestPost(MinePersonalSpace.this, "abcs", Constant.Class_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("得到第一次进入个人空间数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, MinePersonalSpace.this);
                // Any reply or error closes the dialog, a null result too.
                dialog.dismiss();
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    MinePersonalSpaceBean bean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), MinePersonalSpaceBean.class);
                    if (bean != null) {
                        List<MinePersonalSpaceBean.DataList> dataLists = bean.getDataList();
                        List<HashMap<String, Object>> listFristData = new ArrayList<HashMap<String, Object>>();
                        dialog.dismiss();
                        // Each server entry becomes one row map. personal_head is the image domain
                        // plus the entry's head path, head is the domain alone, and
                        // personal_images is the image URL string or an empty string when absent.
                        for (int i = 0; i < dataLists.size(); i++) {

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("personal_head", images + dataLists.get(i).getHeadImgUrl());
                            map.put("personal_name", dataLists.get(i).getPublishName());
                            map.put("personal_content", dataLists.get(i).getContent());
                            map.put("personal_time", dataLists.get(i).publishTime);
                            map.put("head", images);
                            map.put("personal_images", dataLists.get(i).getImgUrls() == null ? "" : dataLists.get(i).getImgUrls());
                            listFristData.add(map);
                        }

                        // Rows are appended to the shared list before the adapter is built over
                        // that same object.
                        list.addAll(listFristData);
                        // A successful first load always builds a new adapter. If a refresh or
                        // load-more made one earlier, this new adapter replaces it.
                        adapter = new PersonalSpaceAdapter(MinePersonalSpace.this, list, listView);
                        listView.setAdapter(adapter);
                    } else {

                        // Reached when the reply's return values do not parse into the bean. The
                        // list stays empty.
                        dialog.dismiss();
                        Toast.makeText(MinePersonalSpace.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the list stays empty and no adapter is set. The first refresh
                // or load-more that brings rows then creates one.
                dialog.dismiss();
            }
        });
    }


    private void setRefreshData() {

        Map<String, String> params = new HashMap<>();
        params.put("action", "searchPersonalSpaceList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // The same first-page parameters are sent, which also resets start to 0, so a load-more
        // after a refresh continues from offset 10.
        params.put("params", mineFristLoadParams());
        System.out.print("下拉刷新时得到个人空间的传入参数" + params.toString());
        VolleyRequest.RequestPost(MinePersonalSpace.this, "abcs", Constant.Class_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("得到个人空间刷新出来的数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, MinePersonalSpace.this);
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    MinePersonalSpaceBean bean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), MinePersonalSpaceBean.class);
                    if (bean != null) {
                        List<MinePersonalSpaceBean.DataList> dataLists = bean.getDataList();
                        // Rows are built only when the reply has entries. An empty page leaves the
                        // current rows and adapter untouched.
                        if (!(dataLists.size() <= 0) || !dataLists.isEmpty()) {
                            List<HashMap<String, Object>> newList = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < dataLists.size(); i++) {

                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("personal_head", images + dataLists.get(i).getHeadImgUrl());
                                map.put("personal_name", dataLists.get(i).getPublishName());
                                map.put("personal_content", dataLists.get(i).getContent());
                                map.put("personal_time", dataLists.get(i).publishTime);
                                map.put("head", images);
                                map.put("personal_images", dataLists.get(i).getImgUrls() == null ? "" : dataLists.get(i).getImgUrls());
                                // Unlike first-load rows, refresh and load-more rows also carry
                                // head_images, with the same value as personal_head.
                                map.put("head_images", images + dataLists.get(i).getHeadImgUrl());
                                newList.add(map);
                            }

                            list.addAll(newList);

                            // After these steps the list holds only this reply's rows, replacing
                            // whatever the first load and earlier pages added.
                            list.clear();
                            if (newList != null && newList.size() > 0) {
                                list.addAll(newList);
                                // The list object is reused, so notifying the first load's adapter
                                // is enough; a first load that failed or was cancelled left none,
                                // and it is made here as the first load makes it.
                                if (adapter == null) {
                                    adapter = new PersonalSpaceAdapter(MinePersonalSpace.this, list, listView);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                // newList is local and its rows were already copied into list, so
                                // clearing it leaves the displayed rows intact.
                                newList.clear();
                            }

                        }
                    } else {

                        Toast.makeText(MinePersonalSpace.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // dialog is only assigned by setFristLoadData, so it is null until a first load
                // has started.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(MinePersonalSpace.this, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setLoadmoreData() {

        Map<String, String> params = new HashMap<>();
        params.put("action", "searchPersonalSpaceList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // mineLoadMoreParams advances start before it builds the offset.
        params.put("params", mineLoadMoreParams());
        System.out.print("得到个人空间加载时传入的参数" + params.toString());
        VolleyRequest.RequestPost(MinePersonalSpace.this, "abcs", Constant.Class_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("得到个人空间加载出来的数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, MinePersonalSpace.this);
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    MinePersonalSpaceBean bean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), MinePersonalSpaceBean.class);
                    if (bean != null) {
                        List<MinePersonalSpaceBean.DataList> dataLists = bean.getDataList();
                        if (!(dataLists.size() <= 0) || !dataLists.isEmpty()) {
                            List<HashMap<String, Object>> newList = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < dataLists.size(); i++) {

                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("personal_head", images + dataLists.get(i).getHeadImgUrl());
                                map.put("personal_name", dataLists.get(i).getPublishName());
                                map.put("personal_content", dataLists.get(i).getContent());
                                map.put("personal_time", dataLists.get(i).publishTime);
                                map.put("head", images);
                                map.put("personal_images", dataLists.get(i).getImgUrls() == null ? "" : dataLists.get(i).getImgUrls());
                                map.put("head_images", images + dataLists.get(i).getHeadImgUrl());

                                // A row is added only while the shown rows plus the new ones stay
                                // under the server's total count. Example: with 25 rows shown, a
                                // total of 30 and a reply of 10 entries, 5 are added and the rest
                                // skipped. A total count that is not numeric makes parseInt throw
                                // NumberFormatException.
                                if (list.size() + newList.size() < Integer.parseInt(bean.getTotalCount())) {
                                    newList.add(map);
                                }
                            }

                            // When the cap leaves no new rows, nothing is appended and no toast is
                            // shown.
                            if (newList != null && newList.size() > 0) {
                                list.addAll(newList);
                                if (adapter == null) {
                                    adapter = new PersonalSpaceAdapter(MinePersonalSpace.this, list, listView);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                newList.clear();
                            }

                        } else {

                            // Shown only when the server returned no entries for this offset.
                            // start keeps its advanced value here.
                            Toast.makeText(MinePersonalSpace.this, "数据加载完毕！", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(MinePersonalSpace.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(MinePersonalSpace.this, "网络异常", Toast.LENGTH_SHORT).show();
                // The page that failed is asked for again by the next load-more.
                start--;

            }
        });
    }

    /**
     * 刚进入界面时候传入的参数
     */
    private String mineFristLoadParams() {
        Map<String, Object> map = new HashMap<>();
        // Resetting start here ties every first-page request, first load and refresh alike, to
        // page zero.
        start = 0;
        map.put("start", start);
        String params = JSON.toJSONString(map);
        return params;
    }

    /**
     * 加载更多数据时传入的参数
     */
    private String mineLoadMoreParams() {
        Map<String, Object> map = new HashMap<>();
        // start is advanced before use. From 0 it becomes 1 and sends offset 10, and the next call
        // sends 20. A failed request has to step it back, which the load-more error handler does.
        start = start + 1;
        map.put("start", start * 10);
        String params = JSON.toJSONString(map);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once, on the first resume, and unregistered in onDestroy; any "ACTION"
        // broadcast closes this screen.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION");
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onLoad() {

        Handler handler = new Handler();
        // The request is sent two seconds after the list reports its end. loadComplete is called
        // as soon as the request is sent, not in its reply callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取更多数据
                if (list != null) {
                    // The runnable runs at least two seconds after onLoad, by which time onCreate
                    // has assigned list.
                    setLoadmoreData();
                } else {

                    Toast.makeText(MinePersonalSpace.this, "ssss", Toast.LENGTH_SHORT).show();
                }

                // 加载更多完成
                listView.loadComplete();
            }

        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver exists only after onResume has registered it, so the guard avoids unregistering
        // one that never was.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 得到个人资料信息
     */
    private void loadPersonalInfor() {

        Map<String, String> params = new HashMap<>();
        params.put("action", "searchPersonalInfo");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // Only a non-null result fills the header and starts the first list load. A null result or
        // a network error leaves the header and the list empty.
        VolleyRequest.RequestPost(MinePersonalSpace.this, "abcs", Constant.Class_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("得到个人资料信息" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, MinePersonalSpace.this);
                if (commonResultBean != null) {

                    // The image domain is put before the logo path to form the full image URL
                    // below.
                    String head_image = commonResultBean.getHttpImgDomain();

                    PersonalInformationBean personalInformationBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), PersonalInformationBean.class);
                    // A profile that cannot be parsed, a null and an empty logo path all fall back
                    // to the same built-in image.
                    if (personalInformationBean == null || personalInformationBean.getLogoImgUrl() == null) {

                        iv_head_images.setImageResource(R.mipmap.class_clear_09);

                    } else {
                        String head = personalInformationBean.getLogoImgUrl();
                        if (("").equals(head)) {
                            iv_head_images.setImageResource(R.mipmap.class_clear_09);
                        } else {
                            String images = head_image + head;
                            // When ComTools reports a local copy for this full URL, that copy is
                            // read. Otherwise the image is fetched over the network.
                            boolean isFileExist = ComTools.isFileExist(images, MinePersonalSpace.this);
                            System.out.println("得到是不是有本地数据" + isFileExist);

                            if (isFileExist) {

                                System.out.println("本地有数据了,加载本地图片");
                                Bitmap bitmap = ComTools.getBitmap2(images, MinePersonalSpace.this);

                                // A local entry that yields no bitmap shows the default portrait,
                                // which is a different fallback from the missing-logo image above.
                                if (bitmap == null) {
                                    System.out.println("Bitmap为空");
                                    iv_head_images.setImageResource(R.drawable.default_portrait);
                                } else {
                                    System.out.println("Bitmap不为空");
                                    iv_head_images.setImageBitmap(bitmap);
                                }

                            } else {
                                System.out.println("如果有网络的话，再通过vollery调用");
                                // A new ImageLoader is built for each profile reply over the
                                // application's request queue. The listener shows moren_load while
                                // loading and the error image if the fetch fails.
                                ImageLoader loader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCacheer(MinePersonalSpace.this));
                                final ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_head_images, R.mipmap.moren_load, R.mipmap.error);
                                loader.get(images, listener);

                            }
                        }
                    }

                    // A profile that does not parse leaves the nickname blank.
                    String nickName = personalInformationBean == null ? "" : personalInformationBean.getName();
                    tv_nickname.setText(nickName);

                    // The post list is requested only here, so it always follows a non-null
                    // profile result.
                    setFristLoadData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("网络异常" + error.toString());
                Toast.makeText(MinePersonalSpace.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An inner, non-static class, so onReceive can call the enclosing activity's finish.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION")) {
                finish();
                System.out.println("收到广播，执行操作");
            }
        }
    }
}
