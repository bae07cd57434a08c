/*
 * Binds each video path and its preformatted duration label to a grid cell, taking both from two
 * lists that share positions. Glide loads the thumbnail from the path. The item count comes from
 * videolist, so durationlist must be at least as long.
 */
package com.example.asp_win_6.storymakernew;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.MyViewHolder> {
    /**
     * These are the same list objects SelectVideoActivity fills; index i in both describes one
     * video.
     */
    ArrayList<String> videolist, durationlist;
    Context context;
    Bitmap bitmap;

    public SelectVideoAdapter(Context context, ArrayList<String> videolist, ArrayList<String> durationlist) {
        this.context = context;
        this.videolist = videolist;
        this.durationlist = durationlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectvideolist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The label is shown exactly as getDuration produced it; no formatting happens here.
        holder.textduration.setText(durationlist.get(position));
        Glide.with(context).load(videolist.get(position)).into(holder.thumbvideo);


    }

    @Override
    public int getItemCount() {
        return videolist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbvideo;
        TextView textduration;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbvideo = itemView.findViewById(R.id.thumbvideo);
            textduration = itemView.findViewById(R.id.timeduration);
        }
    }


}
