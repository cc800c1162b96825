/*
 * Grid adapter that shows one network image for each entry of a string array, loaded from
 * image_head joined with that entry. getView reuses a recycled cell's holder, cancels the cell's
 * pending request, and starts a Volley ImageLoader request that shows a placeholder while loading
 * and an error image on failure.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;

public class ChatDetailsImagesAdapter extends BaseAdapter {

    /**
     * Its length sets the item count, and each entry is appended to image_head to build the URL.
     */
    private String[] image_arry;
    private LayoutInflater mInflater;
    private Context context;
    private String image_head;//图片头部url


    public ChatDetailsImagesAdapter(Context context, String[] image_arry, String image_head) {
        this.context = context;
        this.image_arry = image_arry;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.image_head = image_head;

    }

    @Override
    public int getCount() {
        return image_arry.length;
    }

    @Override
    public Object getItem(int position) {
        return image_arry[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        System.out.println("得到个人空间的发布的图片" + image_arry.toString());
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_details_images_grid_item, parent, false);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder = new ViewHolder();
            holder.iv_personal_images = (ImageView) convertView.findViewById(R.id.iv_personal_images);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // For example, head H and entry "p/1.jpg" give H + "p/1.jpg".
        String url = image_head + image_arry[position];
        System.out.println("得到个人空间的发布的图片" + url);
        System.out.println("如果有网络的话，再通过vollery调用");
        // A new ImageLoader with its own BitmapCache is built on every call and uses the
        // application's shared request queue.
        ImageLoader imageLoader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());
        // Shows moren_load while loading and error on failure. The listener binds to this holder's
        // view, and the cell's earlier request is cancelled, so a recycled cell shows the image for
        // its new position.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_personal_images, R.mipmap.moren_load, R.mipmap.error);
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        holder.imageRequest = imageLoader.get(url, listener);
        return convertView;

    }

    static class ViewHolder {
        ImageView iv_personal_images;
        /**
         * The cell's in-flight image request, kept so the next bind of this cell can cancel it.
         */
        ImageLoader.ImageContainer imageRequest;
    }
}
