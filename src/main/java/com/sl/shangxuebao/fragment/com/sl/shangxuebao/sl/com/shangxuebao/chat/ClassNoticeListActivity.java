/*
 * Shows the notices of one class, whose id comes from the launching intent, in a paged list with
 * pull-to-refresh and load-more. The first load, a refresh and each load-more post the same
 * findClassNoticeList action to one endpoint. They differ only in the start offset, which
 * fristLoadParams resets to 0 and moreLoadParams advances by one page of 10. Every reply becomes
 * maps with the same five keys, kept in the shared list that backs the adapter and that the item
 * click handler reads to open the detail screen. setFristLoadData runs first from onCreate because
 * it creates the dialog the other loaders dismiss.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.bean.ClassNoticeListBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.ClassNoticeListAdapter;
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
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 班级公告界面
 */

public class ClassNoticeListActivity  extends BaseActivity implements LoadListView.ILoadListener{
   /**
    * The adapter wraps this same instance, so the loaders change it in place and then call
    * notifyDataSetChanged rather than handing the adapter a new list.
    */
   private  ArrayList<HashMap<String, Object>> list;//存放listview的数据
    private ImageView iv_return;//返回键
    /**
     * Hidden in onCreate and by a first load that returns rows; made visible only when the first
     * load's reply holds no notices.
     */
    private ImageView iv_heads;//图片
    private ClassNoticeListAdapter classNoticeListAdapter;//班级公告列表的适配器
    private LoadListView listView;
    /**
     * Read once from the class_id intent extra and sent unchanged in every request's JSON params.
     */
    private  String classId;//获取classId
    /**
     * Page counter: set to 0 by fristLoadParams, raised by one in each moreLoadParams call,
     * lowered by one when a load-more request fails. The offset sent is start times 10.
     */
    private int start = 0;
    private CustomProgressDialog dialog;
   private SwipeRefreshLayout swipeLayout;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_notice_list);
        classId = getIntent().getStringExtra("class_id");
        initView();
        iv_heads.setVisibility(View.GONE);
        // Must exist before setFristLoadData runs, since its reply appends rows here and hands
        // this list to the adapter.
        list = new ArrayList<>();
        setFristLoadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                listView.setFooterDividersEnabled(false);
                                // The row is looked up by the position the list view reports. Its
                                // id must be the String stored under class_notice_id by the
                                // loaders, and it is passed on as the id extra of the detail
                                // screen.
                                String ids = (String) list.get(position).get("class_notice_id");
                                Intent intent = new Intent(ClassNoticeListActivity.this,ClassNoticeDetailActivity.class);
                                intent.putExtra("id",ids);
                                startActivity(intent);
                            }
      });
        //返回键的点击事件
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 执行下拉刷新的操作，延时1s后运行
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // setRefreshData only sends the request, so the toast and
                        // setRefreshing(false) below run right after it returns, without waiting
                        // for the reply.
                        setRefreshData();

                        Toast.makeText(ClassNoticeListActivity.this, "刷新数据完成", Toast.LENGTH_SHORT).show();


                        // 这里要调用这个方法停止更新，否则一直处于更新状态
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }
    /*
     *加载更多
     */
    @Override
    public void onLoad() {
        // Called by LoadListView when more rows are wanted. After a 2 s delay one load-more
        // request is sent, and loadComplete runs as soon as it is sent, not when the reply comes.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // list is assigned in onCreate and never set back to null, so after onCreate this
                // branch is the one taken.
                if (list != null) {
                    setLoadmoreData();
                } else {
                    Toast.makeText(ClassNoticeListActivity.this, "数据加载完毕！", Toast.LENGTH_SHORT).show();
                }

                listView.loadComplete();
            }
        }, 2000);

    }

    private void initView(){
        iv_heads = (ImageView) findViewById(R.id.iv_heads);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        listView = (LoadListView) findViewById(R.id.listview);
        // Registers this activity as the listener whose onLoad the list view calls to fetch the
        // next page.
        listView.setInterface(this);

       swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // Drag distance, in pixels, the user must pull before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(100);
        //设置下拉进度的背景颜色，默认就是白色的
        swipeLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(android.R.color.holo_blue_light));
        //设置下拉进度的主题颜色
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
    }
    /**
     * The first load shows a progress dialog. It is dismissed once a reply or an error arrives.
     * Refresh and load-more dismiss this same dialog instead of creating their own.
     */
    private void setFristLoadData() {
        dialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "findClassNoticeList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // 添加json参数
        params.put("params", fristLoadParams());
        System.out.println("第一次进公告的参数"+params.toString());

        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Notice_List,
                params, new VolleyInterface(this, VolleyInterface.mListener,
                        VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("得到公告数据"+result);
                        // When this returns null the dialog is still dismissed, but no adapter is
                        // set and the placeholder image stays hidden.
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, ClassNoticeListActivity.this);
                        dialog.dismiss();
                        if (commonResultBean != null) {
                            // The image domain from the reply is stored in every row of the page
                            // under class_notice_images.
                            String images = commonResultBean.getHttpImgDomain();
                            ClassNoticeListBean classNoticeListBean = JsonParser
                                    .getJsonToBean(commonResultBean.getRtnValues(),
                                            ClassNoticeListBean.class);
                            List<ClassNoticeListBean.DataList> dataLists = classNoticeListBean.dataList;

                            // Rows are appended to list, which is still empty at first load; a
                            // null or empty page shows the placeholder image instead.
                            if (dataLists != null&& dataLists.size()!=0) {
                                iv_heads.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                List<HashMap<String, Object>> listFristData = new ArrayList<HashMap<String, Object>>();
                                for (int i = 0; i < dataLists.size(); i++) {
                                    HashMap<String, Object> map = new HashMap();
                                    map.put("class_notice_images",images);
                                    map.put("class_notice_title", dataLists.get(i).getTitle());
                                    map.put("class_notice_time", dataLists.get(i).getCreateTime());
                                    map.put("class_notice_content", dataLists.get(i).getComments());
                                    map.put("class_notice_id",dataLists.get(i).getId());
                                    listFristData.add(map);
                                }
                               list.addAll(listFristData);

                            }else {
                                iv_heads.setVisibility(View.VISIBLE);
                            }
                            // The adapter is created on every first-load result, even with no
                            // rows. Refresh and load-more call notifyDataSetChanged on it and
                            // create one themselves only when no first-load result came.
                            classNoticeListAdapter = new ClassNoticeListAdapter(ClassNoticeListActivity.this,list);
                            // setAdapter replaces any earlier adapter; the new one wraps the same
                            // list instance.
                            listView.setAdapter(classNoticeListAdapter);
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println ("" + error.toString());
                        dialog.dismiss();
                    }

                });
    }
    /*
                     *下拉刷新最新数据
                     */
    private void setRefreshData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "findClassNoticeList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // 添加json参数
        params.put("params", fristLoadParams());
        System.out.println("刷新时公告的参数"+params.toString());

        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Notice_List,
                params, new VolleyInterface(this, VolleyInterface.mListener,
                        VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("得到刷新时公告数据"+result);
                        // A null result changes nothing: list, adapter and dialog are left as they
                        // are.
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, ClassNoticeListActivity.this);
                        if (commonResultBean != null){
                            String images = commonResultBean.getHttpImgDomain();
                            ClassNoticeListBean classNoticeListBean = JsonParser
                                    .getJsonToBean(commonResultBean.getRtnValues(),
                                            ClassNoticeListBean.class);
                            List<ClassNoticeListBean.DataList> dataLists = classNoticeListBean.dataList;
                            dialog.dismiss();
                            List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            // Each notice becomes a map whose keys must match those read by the
                            // adapter and by the item click handler. No data list gives no rows.
                            for (int i = 0; dataLists != null && i < dataLists.size(); i++) {
                                HashMap<String, Object> map = new HashMap();
                                map.put("class_notice_images",images);
                                map.put("class_notice_title", dataLists.get(i).getTitle());
                                map.put("class_notice_time", dataLists.get(i).getCreateTime());
                                map.put("class_notice_content", dataLists.get(i).getComments());
                                map.put("class_notice_id",dataLists.get(i).getId());
                                listData.add(map);
                            }
                               // Taken together, these steps leave list holding only this reply's
                               // rows. The addAll here is undone by the clear on the next line,
                               // and the rows are added back below once the adapter exists.
                               list.addAll(listData);
                            list.clear();
                            // The adapter is built from list at first load, or here when the first
                            // load failed. Refresh and load-more change list in place and then
                            // call notifyDataSetChanged on that adapter, also for an empty page.
                            if (classNoticeListAdapter == null) {
                                classNoticeListAdapter = new ClassNoticeListAdapter(ClassNoticeListActivity.this, list);
                                listView.setAdapter(classNoticeListAdapter);
                            }
                            // With an empty reply list stays cleared, so a refresh that returns
                            // nothing empties the screen.
                            if (listData != null && listData.size() > 0) {
                                list.addAll(listData);
                                listData.clear();
                            }
                            classNoticeListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("网络异常" + error.toString());
                        dialog.dismiss();
                    }

                });
    }

    /*
                      *加载更多数据
                      */
    private void setLoadmoreData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "findClassNoticeList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        // 添加json参数
        params.put("params", moreLoadParams());
        System.out.println("加载更多公告的参数"+params.toString());

        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Notice_List,
                params, new VolleyInterface(this, VolleyInterface.mListener,
                        VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("得到加载出来的公告数据" + result);
                        // A null result leaves list and start unchanged, so the next load-more
                        // asks for the page after this one.
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, ClassNoticeListActivity.this);
                        if (commonResultBean != null) {
                            String images = commonResultBean.getHttpImgDomain();
                            ClassNoticeListBean classNoticeListBean = JsonParser
                                    .getJsonToBean(commonResultBean.getRtnValues(),
                                            ClassNoticeListBean.class);
                            List<ClassNoticeListBean.DataList> dataLists = classNoticeListBean.dataList;
                            dialog.dismiss();
                            // An empty page, or none, leaves list unchanged and only shows the "no
                            // more data" toast.
                            if (dataLists != null && dataLists.size() != 0 && (!dataLists.isEmpty())) {
                                List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                                for (int i = 0; i < dataLists.size(); i++) {
                                    HashMap<String, Object> map = new HashMap();
                                    map.put("class_notice_images", images);
                                    map.put("class_notice_title", dataLists.get(i).getTitle());
                                    map.put("class_notice_time", dataLists.get(i).getCreateTime());
                                    map.put("class_notice_content", dataLists.get(i).getComments());
                                    map.put("class_notice_id", dataLists.get(i).getId());
                                    // Rows are kept only while the running count stays below
                                    // totalCount. Example: totalCount 23, 20 rows in list and a
                                    // page of 10 returned: the first 3 pass the check and the
                                    // other 7 are dropped. parseInt throws if totalCount is not a
                                    // decimal integer.
                                    if ((list.size() + listData.size()) < Integer.parseInt(classNoticeListBean.getTotalCount()))
                                        listData.add(map);
                                }

                              // When the cap drops every row of a non-empty page, nothing changes
                              // and no toast is shown.
                              if (listData != null && listData.size() > 0) {
                                list.addAll(listData);
                                // Covers the case where the first load produced no adapter; later
                                // pages then reuse the one created here.
                                if (classNoticeListAdapter == null) {
                                    classNoticeListAdapter = new ClassNoticeListAdapter(ClassNoticeListActivity.this, list);
                                    listView.setAdapter(classNoticeListAdapter);
                                }
                                classNoticeListAdapter.notifyDataSetChanged();
                                listData.clear();
                            }
                            }else {
                                Toast.makeText(ClassNoticeListActivity.this, "数据加载完毕,暂无更多数据", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("网络异常" + error.toString());
                        dialog.dismiss();
                        // The page that failed is asked for again by the next load-more.
                        start--;
                    }

                });
    }
    /**
     * 第一次加载数据封装json参数
     */
    private String fristLoadParams() {
        // Builds the JSON object {classId, start} with start reset to 0, the offset of the first
        // page; both the first load and a refresh use it.
        Map<String, Object> map = new HashMap<>();
        start = 0;
        map.put("classId",classId);
        map.put("start",start);
        // fastjson turns the map into a JSON object string, which is sent as the params form field
        // beside action and commonParams.
        String params = JSON.toJSONString(map);
        return params;
    }
    /**
     * 加载更多时封装json参数
     *
     */
    private String moreLoadParams() {
        // start is incremented before it is used, so each call moves one page further than the
        // last one that did not fail.
        Map<String, Object> map = new HashMap<>();
        start++;
        // Offset is start times a page size of 10: start 1 gives 10, start 2 gives 20. After a
        // failure start is lowered again, so the next call sends the same offset.
        int offset = start * 10;
        map.put("classId",classId);
        map.put("start",offset);
        String params = JSON.toJSONString(map);
        return params;
    }
}
