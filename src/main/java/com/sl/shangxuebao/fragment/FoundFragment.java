/*
 * Shows a paged feed of education news items and a horizontal strip of recommended apps, both
 * fetched by POST requests to Constant.Found_Url. onCreateView binds the views and starts the
 * first load. When that load succeeds, it fills the shared row list, attaches FoundAdapter and
 * then requests the recommendations. Pull-to-refresh refills the list from offset 0 after a 1 s
 * delay. LoadListView calls onLoad, which appends the next page of ten after a 2 s delay. The
 * start counter is shared: fristLoadParams resets it, moreLoadParams advances it, and a failed
 * load-more steps it back. The dialog made by the first load is the one every callback dismisses.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.bean.DisCoverBean;
import com.sl.shangxuebao.bean.EducationNewsListBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.FoundAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.FoundRecommendAdapter;
import com.sl.shangxuebao.http.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

//发现
public class FoundFragment extends Fragment implements LoadListView.ILoadListener {
    private View view,emptyView;
    /**
     * Backing rows for FoundAdapter, one map per item with keys found_images, found_title,
     * found_time, found_content and id. The adapter holds this same instance, so callbacks change
     * it in place and then call notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> list;
    private LoadListView listView;
    private FoundAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Page counter; the offset sent to the server is start * 10 for load-more and 0 for first
     * load, refresh and recommendations.
     */
    private int start = 0;
    private GridView gv_recommend_grid;
    /**
     * Created only in setFristLoadData; refresh, load-more and recommendation callbacks dismiss
     * this same instance.
     */
    private CustomProgressDialog dialog;
    /**
     * iv_heads is shown when the first load returns no items, iv_bottn when the recommendation
     * list is empty.
     */
    private ImageView iv_bottn, iv_heads;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.found_fragment, null);
        initView();
        // Both placeholders stay hidden until a response reports an empty result.
        iv_heads.setVisibility(View.GONE);
        iv_bottn.setVisibility(View.GONE);
        // Created before the first request so callbacks and clicks can read and append to it.
        list = new ArrayList<>();
        setFristLoadData();   //第一次进来
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setFooterDividersEnabled(false);
                // position indexes list directly; the cast requires the stored id to be a String.
                String ids = (String) list.get(position).get("id");
                Intent intent = new Intent(getActivity(), FoundDetailActivity.class);
                intent.putExtra("id", ids);
                getActivity().startActivity(intent);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The toast and setRefreshing(false) run right after setRefreshData sends its
                // request, not when the response arrives.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshData();
                        Toast.makeText(getActivity(), "刷新数据完成", Toast.LENGTH_SHORT).show();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        return view;

    }

    private void initView() {
        iv_bottn = (ImageView) view.findViewById(R.id.iv_bottn);
        iv_heads = (ImageView) view.findViewById(R.id.iv_heads);
        listView = (LoadListView) view.findViewById(R.id.listview);
        listView.setInterface(this);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // A pull of 100 (in the layout's distance units) is needed to trigger onRefresh.
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(android.R.color.holo_blue_light));
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        gv_recommend_grid = (GridView) view.findViewById(R.id.gv_recommend_grid);
    }


    //第一次加载数据
    private void setFristLoadData() {
        dialog = new CustomProgressDialog(getActivity(), "正在加载中", R.anim.frame);
        dialog.show();
        Map<String, String> params = new HashMap<>(); //请求参数
        params.put("action", "searchEduMsgList");
        // Shared client parameters are sent under commonParams; paging goes in params as a JSON
        // string.
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
        // Also resets start to 0, so the next load-more asks for offset 10.
        params.put("params", fristLoadParams());
        System.out.println("第一次进来的参数" + params.toString());
        VolleyRequest.RequestPost(getActivity(), "abcs", Constant.Found_Url, params, new VolleyInterface(getActivity(), VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到发现数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
                // Dismissed before the null check so the dialog closes even when the result cannot
                // be used.
                dialog.dismiss();
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    EducationNewsListBean bean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), EducationNewsListBean.class);//EducationNewsListBean 里面有totalCount  dataList[]
                    List<EducationNewsListBean.DataList> dataLists = bean.dataList;                                                  //把dataList[] json数组 转成集合
                    if (dataLists != null && dataLists.size() != 0) {
                        iv_heads.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                     /*显示数据*/
                        List<HashMap<String, Object>> listFristData = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < dataLists.size(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // The image URL is the domain string joined directly to the item's
                            // relative path, with no separator added.
                            map.put("found_images", images + dataLists.get(i).getTitleImgUrl());
                            map.put("found_title", dataLists.get(i).getTitle());
                            map.put("found_time", dataLists.get(i).getCreateTime());
                            map.put("found_content", dataLists.get(i).getSummary());       //内容
                            map.put("id", dataLists.get(i).getId());
                            listFristData.add(map);
                        }
                        // Appended rather than replacing, so list grows by the size of this page.
                        list.addAll(listFristData);
                    } else {
                        // The list is left as it is; only the placeholder image signals that there
                        // are no items.
                        iv_heads.setVisibility(View.VISIBLE);
                    }
                    // Made in both branches, so an empty first page still attaches an adapter that
                    // later refreshes and load-more can notify.
                    adapter = new FoundAdapter(getActivity(), list);
                    listView.setAdapter(adapter);
                    // Recommendations are requested only after a first load whose result is
                    // non-null, so a failed first load leaves the grid unfilled.
                    setRecommendData();

                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("ssssssssssssssss" + error.toString());
                dialog.dismiss();
                // The error view is added beside the refresh layout, which lays out only the list,
                // so it fills the same space as the list.
                emptyView = View.inflate(getActivity(), R.layout.emtmp_try, null);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Starts hidden. Because no adapter has been set, setEmptyView makes the
                // AdapterView show it at once in place of the list.
                emptyView.setVisibility(View.GONE);
                ((ViewGroup)swipeLayout.getParent()).addView(emptyView);
                listView.setEmptyView(emptyView);            }
        });
    }

    //刷新数据
    private void setRefreshData() {
        Map<String, String> params = new HashMap<>(); //请求参数
        params.put("action", "searchEduMsgList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
        // Resets start to 0, so load-more after a refresh continues from offset 10 again.
        params.put("params", fristLoadParams());
        System.out.println("刷新进来的参数" + params.toString());
        VolleyRequest.RequestPost(getActivity(), "abcs", Constant.Found_Url, params, new VolleyInterface(getActivity(), VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到发现数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    EducationNewsListBean bean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), EducationNewsListBean.class);//EducationNewsListBean 里面有totalCount  dataList[]
                    List<EducationNewsListBean.DataList> dataLists = bean.dataList;                                                  //把dataList[] json数组 转成集合
                    // Dismissing a dialog that is no longer showing has no effect, so this is
                    // harmless after the first load.
                    dialog.dismiss();
                    /*显示数据*/
                    List<HashMap<String, Object>> newList = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < dataLists.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("found_images", images + dataLists.get(i).getTitleImgUrl());
                        map.put("found_title", dataLists.get(i).getTitle());
                        map.put("found_time", dataLists.get(i).getCreateTime());
                        map.put("found_content", dataLists.get(i).getSummary());       //内容
                        map.put("id", dataLists.get(i).getId());
                        newList.add(map);
                    }
                    list.addAll(newList);
                    // After the clear, the list holds only this response. A failed first load left
                    // no adapter, so it is made here the way the first load makes it.
                    list.clear();
                    if (adapter == null) {
                        adapter = new FoundAdapter(getActivity(), list);
                        listView.setAdapter(adapter);
                    }
                    // Redraws the now-empty list before the new rows are added back.
                    adapter.notifyDataSetChanged();
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        adapter.notifyDataSetChanged();
                        // Clearing newList does not affect list, because addAll copied its
                        // references.
                        newList.clear();
                    }

                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("网络异常" + error.toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载更多的数据
     */
    private void setLoadmoreData() {
        Map<String, String> params = new HashMap<>(); //请求参数
        params.put("action", "searchEduMsgList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
        // moreLoadParams increments start before building the request, so each call asks for the
        // next page.
        params.put("params", moreLoadParams());
        System.out.println("加载更多的参数" + params.toString());
        VolleyRequest.RequestPost(getActivity(), "abcs", Constant.Found_Url, params, new VolleyInterface(getActivity(), VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到加载出来的发现数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    EducationNewsListBean bean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), EducationNewsListBean.class);//EducationNewsListBean 里面有totalCount  dataList[]
                    List<EducationNewsListBean.DataList> dataLists = bean.dataList;                                                  //把dataList[] json数组 转成集合
                    dialog.dismiss();
                    if (dataLists.size() != 0 && !dataLists.isEmpty()) {
                        /*加载rsultlist数据*/
                        List<HashMap<String, Object>> newList = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < dataLists.size(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("found_images", images + dataLists.get(i).getTitleImgUrl());
                            map.put("found_title", dataLists.get(i).getTitle());
                            map.put("found_time", dataLists.get(i).getCreateTime());
                            map.put("found_content", dataLists.get(i).getSummary());       //内容
                            map.put("id", dataLists.get(i).getId());
                            // Caps the list at totalCount. For example, with 25 rows held,
                            // totalCount 28 and a page of 10, only 3 rows are added. A non-numeric
                            // totalCount makes parseInt throw NumberFormatException.
                            if (list.size() + newList.size() < Integer.parseInt(bean.getTotalCount())) {
                                newList.add(map);
                            }
                        }

                        if (newList != null && newList.size() > 0) {
                            list.addAll(newList);
                            adapter.notifyDataSetChanged();
                            newList.clear();
                        }
                    } else {
                        // start is not stepped back here, so the next load-more asks for the
                        // offset after this empty page.
                        Toast.makeText(getActivity(), "数据加载完毕,暂无更多数据", Toast.LENGTH_SHORT).show();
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

    //推荐数据
    private void setRecommendData() {
        Map<String, String> params = new HashMap<>(); //请求参数
        // Same endpoint as the feed, with a different action; the answer is a JSON array rather
        // than a paged object.
        params.put("action", "searchThirdAppRecomList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
        // fristLoadParams sets start back to 0 as a side effect.
        params.put("params", fristLoadParams());
        System.out.println("推荐的参数" + params.toString());
        VolleyRequest.RequestPost(getActivity(), "abcs", Constant.Found_Url, params, new VolleyInterface(getActivity(), VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到推荐的数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
                if (commonResultBean != null) {
                    String images = commonResultBean.getHttpImgDomain();
                    List<DisCoverBean> dataLists = JsonParser.getJsonToList(commonResultBean.getRtnValues(), DisCoverBean.class);
                    dialog.dismiss();
                    if (dataLists.size() != 0 && !dataLists.isEmpty()) {
                        iv_bottn.setVisibility(View.GONE);
                        gv_recommend_grid.setVisibility(View.VISIBLE);
                        gv_recommend_grid.setVisibility(View.VISIBLE);
                        int size = dataLists.size();
                        // Column width in dp.
                        int length = 88;

                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        float density = dm.density;
                        // Widths are in pixels: size * (88 + 4) dp for the grid and 88 dp per
                        // column. For example, 5 items at density 2.0 give 920 px and 176 px,
                        // which leaves 4 dp per column spare.
                        int gridviewWidth = (int) (size * (length + 4) * density);
                        int itemWidth = (int) (length * density);

                        // The grid is given LinearLayout parameters, so its parent must be a
                        // LinearLayout for this width to apply.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        gv_recommend_grid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                        gv_recommend_grid.setColumnWidth(itemWidth); // 设置列表项宽
                        // NO_STRETCH keeps every column at itemWidth instead of spreading the
                        // columns over the grid width.
                        gv_recommend_grid.setStretchMode(GridView.NO_STRETCH);
                        // One column per item puts every recommendation in a single row.
                        gv_recommend_grid.setNumColumns(size); // 设置列数量=列表集合数
                        // This local adapter hides the field of the same name; the feed's adapter
                        // is unaffected.
                        FoundRecommendAdapter adapter = new FoundRecommendAdapter(getActivity(), dataLists, images);
                        gv_recommend_grid.setAdapter(adapter);
                        gv_recommend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // dataLists is captured from the enclosing callback, so position
                                // maps straight to the item shown in that column.
                                String downloadUrl = dataLists.get(position).getDownloadUrl();   //下载地址
                                Intent intent = new Intent(getActivity(), AppDownLoadUrlActivity.class);
                                intent.putExtra("downloadUrl", downloadUrl);
                                getActivity().startActivity(intent);
                            }
                        });

                    } else {
                        iv_bottn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("网络异常" + error.toString());
                dialog.dismiss();

            }
        });
    }


    /* 第一次加载的参数*/
    private String fristLoadParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Every caller of this method resets the shared counter, including setRecommendData.
        start = 0;
        map.put("start", start);
        String params = JSON.toJSONString(map);
        return params;
    }

    /* 加载更多参数*/
    private String moreLoadParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each call advances the shared counter by one and sends start * 10, so after a reset to 0
        // the first call sends 10 and the next sends 20.
        start = start + 1;
        // The offset is the page number times the page size of ten.
        map.put("start", start * 10);
        String params = JSON.toJSONString(map);
        return params;
    }

    //上拉加载更多
    @Override
    public void onLoad() {
        Handler handler = new Handler();
        // The request starts 2000 ms after LoadListView asks for more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // list is assigned in onCreateView and never set back to null in this class, so
                // once the view exists this branch is the one taken.
                if (list != null) {
                    setLoadmoreData();
                } else {
                    Toast.makeText(getActivity(), "数据加载完毕！", Toast.LENGTH_SHORT).show();
                }
                // Called right after the request is sent, so the footer resets before the new page
                // arrives.
                listView.loadComplete();
            }
        }, 2000);
    }
}
