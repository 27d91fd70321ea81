/*
 * An ArrayAdapter that shows each FileItem as an icon and a name row. Each row stores a view
 * holder in its tag, so recycled rows skip the findViewById lookups. The list given to the
 * constructor is the same object the superclass reads. Because of that, swapFileList replaces its
 * contents in place instead of replacing the reference.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileItem> {

    private Context context;
    private List<FileItem> fileList = new ArrayList<>();

    public FileListAdapter(Context context, int resource, List<FileItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.fileList = objects;
    }

    /**
     * The list must be mutated, not reassigned, because the superclass reads this same object.
     * Passing the adapter's own list empties it before copying, and a list that does not support
     * clear throws.
     */
    public void swapFileList(List<FileItem> list) {
        fileList.clear();
        fileList.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileItem item = getItem(position);
        FileItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.file_picker_list_item_layout, null);
            viewHolder = new FileItemViewHolder(convertView);
        } else {
            // A recycled row already carries the holder set when it was inflated, so its child
            // views are reused without another lookup.
            viewHolder = (FileItemViewHolder)convertView.getTag();
        }
        convertView.setTag(viewHolder);

        viewHolder.fileIconView.setImageResource(item.getIconResId());
        viewHolder.fileNameView.setText(item.getName());

        return convertView;
    }

    static class FileItemViewHolder {
        private ImageView fileIconView;
        private TextView fileNameView;

        public FileItemViewHolder(View view) {
            this.fileIconView = (ImageView)view.findViewById(R.id.fileIconView);
            this.fileNameView = (TextView)view.findViewById(R.id.fileNameView);
        }
    }
}
