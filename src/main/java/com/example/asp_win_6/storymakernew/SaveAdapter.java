/*
 * Shows each path in the given list as a row with a thumbnail, a numbered label, a delete button
 * and a share button. Glide loads each thumbnail straight from the file path. Delete removes the
 * file and then has SaveActivity rescan the folder and install a new adapter, so this adapter is
 * replaced rather than updated. Share sends the file as a FileProvider content URI.
 */
package com.example.asp_win_6.storymakernew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.MyViewHolder> {

    private static final String TAG = "SaveAdapter";
    /**
     * This is the same list object the caller passes in; the constructor keeps the reference
     * without copying.
     */
    ArrayList<String> savevideos;
    Context context;
    Bitmap bitmap;


    public SaveAdapter(Context context, ArrayList<String> savevideos) {
        this.context = context;
        this.savevideos = savevideos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.savelist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Labels are zero-based, so the first row reads "Save Video 0".
        String num = String.valueOf(position);

        String filePath = savevideos.get(position);
        Log.e(TAG, "onBindViewHoldernumm: " + num);
        Glide.with(context).load(filePath).into(holder.thumbvideo);
        holder.txt_savevid.setText("Save Video " + num);
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                final File sdFileDel = new File(savevideos.get(position));
                final boolean aBooleanDel = sdFileDel.delete();
                if (aBooleanDel) {
                    Toast.makeText(context, "Video deleted Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Deletion failed", Toast.LENGTH_SHORT).show();
                }

                // getspiltsvideos also assigns a new list and rescans the folder. The deleted file
                // therefore disappears, while a file that failed to delete is listed again.
                SaveActivity.savevideos = new ArrayList<>();
                SaveActivity.getspiltsvideos();



            }
        });
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // The clip goes out as a content URI that the receiving app may read.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                // getUriForFile throws unless this authority matches a FileProvider in the
                // manifest and the file lies in a path that provider exposes.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.example.asp_win_6.storymakernew.fileprovider", new File(savevideos.get(position))));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    Intent chooser = Intent.createChooser(share, "Share via");
                    // NEW_TASK allows startActivity to work even when context is not an Activity.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list on each call.
        return savevideos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbvideo, img_share, img_close;
        TextView txt_savevid;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbvideo = itemView.findViewById(R.id.videothumb);

            img_close = itemView.findViewById(R.id.img_close);
            img_share = itemView.findViewById(R.id.img_share);
            txt_savevid = itemView.findViewById(R.id.txt_savevid);
        }
    }
}
