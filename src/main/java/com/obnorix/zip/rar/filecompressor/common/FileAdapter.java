/*
 * Draws a FileInfo list as rows of a name and an icon, and forwards taps and long presses to an
 * optional OnItemClickListener. It keeps the caller's list itself, so callers change that list and
 * then call refresh to redraw.
 */
package com.obnorix.zip.rar.filecompressor.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fotoart.unzipfileextractor.R;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ItemHolder> {
    private final Context context;
    private final ArrayList<FileInfo> items;
    private OnItemClickListener onItemClickListener;

    public FileAdapter(Context context, ArrayList<FileInfo> items) {
        // The context is used only to inflate row layouts.
        this.context = context;
        this.items = items;
    }

    /**
     * Redraws every row from the shared list; there is no finer-grained update.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        FileInfo item = items.get(position);
        holder.name.setText(item.getName());
        holder.icon.setImageResource(iconOf(item.getFileType()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null gets the plain file icon; default covers fileAudio, the one constant without its own
     * case, and any constant added later.
     */
    private static int iconOf(FileType type) {
        if (type == null)
            return R.drawable.ic_file;
        switch (type) {
            case folderEmpty:
                return R.drawable.ic_folder_empty;
            case folderFull:
                return R.drawable.ic_folder_full;
            case filearchive:
                return R.drawable.ic_archive;
            case fileImage:
                return R.drawable.ic_image;
            default:
                return R.drawable.ic_audio;
        }
    }

    public interface OnItemClickListener {
        /**
         * onItemClick receives the holder and its current adapter position; onItemLongClick
         * receives the position and the pressed row view.
         */
        void onItemClick(ItemHolder itemHolder, int position);

        void onItemLongClick(int position, View view);
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView icon;
        final TextView name;

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(this, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null)
                onItemClickListener.onItemLongClick(getAdapterPosition(), v);
            // The long press counts as consumed even with no listener, so it never also fires as a
            // tap.
            return true;
        }
    }
}
