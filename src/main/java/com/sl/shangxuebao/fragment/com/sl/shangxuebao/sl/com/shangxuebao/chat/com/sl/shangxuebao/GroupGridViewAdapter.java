/*
 * Grid adapter for group members, each a map with isActive, group_name and group_icon keys.
 * getView reuses holders and sets each cell's name and colour. It loads an active member's head
 * through Volley and shows a local image for an inactive member.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;

import java.util.List;
import java.util.Map;

public class GroupGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list object itself, so the caller and this adapter see the same maps.
     */
    private List<Map<String, String>> list;
    private LayoutInflater mInflater;

    public GroupGridViewAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_gridview_item, parent, false);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new ViewHolder();
            holder.iv_group_icon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_names);
            // The inflated colours are saved once per cell, so an inactive member bound to a
            // recycled cell gets the layout colour back instead of the colour left from an active
            // member.
            holder.nameColors = holder.tv_group_name.getTextColors();
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        String isActive=list.get(position).get("isActive");
        // Inactive members ("0") get a fixed local head, the plain name colour and no network
        // request. Any other value, including null, loads group_icon. A recycled cell's earlier
        // request is cancelled either way.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        if ("0".equals(isActive)){
            // The local head replaces whatever the cancelled request or an earlier bind left in
            // the image view.
            holder.iv_group_icon.setImageResource(R.mipmap.houtai_head);
            holder.tv_group_name.setTextColor(holder.nameColors);
            holder.tv_group_name.setText(list.get(position).get("group_name"));
        }else {
            holder.tv_group_name.setTextColor(Color.rgb(134,432,121));
            holder.tv_group_name.setText(list.get(position).get("group_name"));
            // Each bind of an active member builds a new ImageLoader with its own BitmapCache on
            // the application's shared request queue.
            ImageLoader imageLoader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_group_icon, R.mipmap.morenload, R.mipmap.error);
            // The container is stored so that the next bind of this cell can cancel it before
            // anything else is shown.
            holder.imageRequest = imageLoader.get(list.get(position).get("group_icon"), listener);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_group_icon;
        TextView tv_group_name;
        ColorStateList nameColors;
        /**
         * Pending head request for the cell; it stays null until an active member is bound.
         */
        ImageLoader.ImageContainer imageRequest;
    }
}
