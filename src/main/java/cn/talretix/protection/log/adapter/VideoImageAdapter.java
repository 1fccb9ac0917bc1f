/*
 * Shows a grid of videos and photos plus an add cell, and handles removing entries. Each item is
 * the add placeholder, a video (type 1) drawn as a play icon on a dark background, or a photo
 * loaded from its absolute URI. Tapping the add cell notifies the listener, and tapping a media
 * cell opens the video player or the image viewer. Deleting an entry removes it and appends a new
 * add cell if none remains. The JSON getters serialise the relative URIs of real items, optionally
 * filtered by type.
 */
package cn.talretix.protection.log.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.body.VideoImageBody;
import cn.talretix.protection.log.index.ImageAty;
import cn.talretix.protection.log.index.VideoPlayAty;
import cn.talretix.protection.log.listener.OnVideoImageItemClickListener;
import cn.talretix.protection.log.utils.ImageLoader;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.json.JsonParser;
import com.android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频、照片网格：添加按钮与已上传的条目
 */
public class VideoImageAdapter extends Adapter<VideoImageBody, VideoImageAdapter.ViewHolder> {

    /**
     * Copied into the add cell that delete creates, so the placeholder keeps the grid's media
     * type.
     */
    private int type;// 1：视频，2：照片
    private int order;// 3：维修前，4：维修后
    /**
     * Defaults to 3; callers read it back through getLimit.
     */
    private int limit = 3;
    /**
     * When true, the delete icon is hidden on all cells.
     */
    private boolean onlyShow;
    private int addResId = R.mipmap.ic_img_add_2;
    private int deleteResId = R.mipmap.ic_img_close_2;
    private OnVideoImageItemClickListener listener;

    public VideoImageAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_video_image, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        final VideoImageBody body = getItem(position);
        holder.iv_delete.setImageResource(deleteResId);
        // The delete icon is hidden on the add cell and whenever the grid is view-only.
        holder.iv_delete.setVisibility(body.isAdd() || onlyShow ? View.GONE : View.VISIBLE);
        // Background and scale type are reset first because a recycled view may still carry the
        // dark video background or another scale mode.
        holder.iv_img.setBackgroundColor(Color.TRANSPARENT);
        holder.iv_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (body.isAdd()) {
            holder.iv_img.setImageResource(addResId);
        } else if (body.getType() == 1) {
            holder.iv_img.setBackgroundColor(Color.parseColor("#333333"));
            holder.iv_img.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv_img.setImageResource(android.R.drawable.ic_media_play);
        } else {
            holder.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Photos are displayed from the absolute URI, while the JSON getters return the
            // relative URI from getUri.
            ImageLoader.show(body.getAbsoluteUri(), holder.iv_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add cell only notifies the listener; with no listener set, the tap does
                // nothing.
                if (body.isAdd()) {
                    if (listener != null) {
                        listener.onVideoImageItemClick(VideoImageAdapter.this, position);
                    }
                    return;
                }
                Bundle bundle = new Bundle();
                // Any type other than 1 opens the image viewer.
                if (body.getType() == 1) {
                    bundle.putString(VideoPlayAty.VIDEO_URL, body.getAbsoluteUri());
                    getActivity().startActivity(VideoPlayAty.class, bundle);
                } else {
                    bundle.putString(ImageAty.IMAGE_URL, body.getAbsoluteUri());
                    getActivity().startActivity(ImageAty.class, bundle);
                }
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(body);
            }
        });
    }

    /**
     * 删除条目，并恢复添加按钮
     */
    private void delete(VideoImageBody body) {
        // Edits the list returned by getItems in place, then refreshes the grid.
        List<VideoImageBody> items = getItems();
        items.remove(body);
        boolean hasAdd = false;
        for (VideoImageBody item : items) {
            hasAdd = hasAdd || item.isAdd();
        }
        // An add cell is appended only when none remains. For example, deleting one of three
        // photos that have no add cell leaves two photos followed by a new add cell.
        if (!hasAdd) {
            VideoImageBody add = new VideoImageBody();
            add.setAdd(true);
            add.setType(type);
            items.add(add);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除添加按钮
     */
    public void removeAdd() {
        List<VideoImageBody> items = getItems();
        // Iterating backwards keeps the remaining indices valid during removal, so consecutive add
        // cells are all removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isAdd()) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 已上传的数量（不含添加按钮）
     */
    public int getRealCount() {
        // Counts the items that are not the add cell, across both media types.
        return real(0).size();
    }

    /**
     * 已上传条目的相对路径JSON数组
     */
    public String getJson() {
        return JsonParser.parseObject(real(0));
    }

    public String getImageJson() {
        return JsonParser.parseObject(real(2));
    }

    public String getVideoJson() {
        return JsonParser.parseObject(real(1));
    }

    // 指定类型（0为全部）已上传条目的相对路径
    private List<String> real(int type) {
        List<String> uris = new ArrayList<>();
        List<VideoImageBody> items = getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            VideoImageBody item = items.get(i);
            if (!item.isAdd() && (type == 0 || item.getType() == type)) {
                uris.add(item.getUri());
            }
        }
        return uris;
    }

    public void setOnVideoImageItemClickListener(OnVideoImageItemClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
    }

    public void setAddResId(int addResId) {
        this.addResId = addResId;
    }

    public void setDeleteResId(int deleteResId) {
        this.deleteResId = deleteResId;
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.iv_img)
        private ImageView iv_img;

        @ViewInject(R.id.iv_delete)
        private ImageView iv_delete;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
